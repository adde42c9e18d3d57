// Stand-in for AdMob's RewardItem (com.google.android.gms.ads.rewarded): the reward a watched ad
// earns; the code reads nothing from it.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    RewardItem() {}
}
