// Stand-in for AdMob's AdRequest (com.google.android.gms.ads): a plain request; the stand-in ads
// decide fill from their unit id alone.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;

    private AdRequest() {}

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            // Drops the extras and the adapter class, which AdMob would carry to that adapter with
            // the request.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
