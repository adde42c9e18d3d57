// Stand-in for AdMob's own adapter class (com.google.ads.mediation.admob): only names whose
// network extras an AdRequest carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {}
}
