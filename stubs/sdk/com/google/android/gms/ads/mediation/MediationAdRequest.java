// Stand-in for AdMob mediation's MediationAdRequest (com.google.android.gms.ads.mediation): the
// host's request details; custom events read nothing from it.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
