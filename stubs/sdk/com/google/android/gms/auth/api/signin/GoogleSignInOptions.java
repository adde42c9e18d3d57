// Stand-in for Google sign-in's GoogleSignInOptions: games sign-in options, which change nothing here.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() { }

    public static class Builder {
        /**
         * Ignores its argument, unlike the real Builder, which copies those options.
         */
        public Builder(GoogleSignInOptions options) { }

        public GoogleSignInOptions build() { return new GoogleSignInOptions(); }
    }
}
