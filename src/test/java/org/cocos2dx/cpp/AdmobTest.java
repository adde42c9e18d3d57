/*
 * Checks, through the activity launched in AppTestBase, that banner, interstitial and rewarded ads
 * reach the game side in the right order. A load finishes only when the main looper is idled, so
 * each case loads, idles, then asserts. It also checks what the game is told when an ad is shown
 * before it has loaded.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import jp.welmefen.cocos2dxutils.AdmobManager;

import org.junit.Test;

/** AdmobManager is a static singleton: each test uses its own ad ids and leaves no load pending. */
public class AdmobTest extends AppTestBase {
    @Test
    public void bannerIsAddedAtTheBottomCentreAndLoads() {
        // The second argument is the id the game uses for later calls about this banner.
        AdmobManager.addBanner("banner-unit", 11);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the last view added to the content frame, so the newest child is taken.
        AdView banner = (AdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // A successful banner load can only be seen in the log under the "My Ads" tag; the game
        // side is not told.
        assertTrue(logs("My Ads").contains("onAdLoaded"));
    }

    @Test
    public void interstitialLoadsShowsAndIsDismissed() {
        GameSide.calls.clear();
        AdmobManager.addInterstitial("inter-unit", 21);
        AdmobManager.loadInterstitial(21);
        idle();
        assertTrue(AdmobManager.canShowInterstitial(21));
        AdmobManager.showInterstitial(21);
        idle();
        // A dismissed ad is used up: it is not shown again until the next load fills.
        assertFalse(AdmobManager.canShowInterstitial(21));
        AdmobManager.showInterstitial(21);
        idle();
        // The second show, made after the dismissal, reports adIsNotActive instead of opening
        // anything.
        assertEquals(asList("didLoadAd(21)", "didDismissAd(21)", "adIsNotActive(21)"), calls());
    }

    @Test
    public void rewardedVideoRewardsClosesAndLoadsAgain() {
        // The rewarded video has a single slot and takes no id.
        AdmobManager.loadRewardVideoNative();
        idle();
        assertTrue(AdmobManager.canShowRewardVideoNative());
        GameSide.calls.clear();
        AdmobManager.showRewardVideoNative();
        idle();
        assertEquals(asList("rewardAdCompleted()", "rewardAdClosed()"), calls());
        assertTrue(AdmobManager.canShowRewardVideoNative()); // the queued load has filled
    }

    @Test
    public void adsNotLoadedAreNotShown() {
        GameSide.calls.clear();
        AdmobManager.addInterstitial("inter-unit", 31);
        AdmobManager.showInterstitial(31);
        assertFalse(AdmobManager.canShowInterstitial(99));
        // An empty unit id starts a load that never fills and never reports back, so id 32 stays
        // unshowable and adds nothing to the record.
        AdmobManager.addInterstitial("", 32);
        AdmobManager.loadInterstitial(32);
        // A load starts (whatever was loaded before): nothing can be shown until it fills.
        AdmobManager.loadRewardVideoNative();
        assertFalse(AdmobManager.canShowRewardVideoNative());
        AdmobManager.showRewardVideoNative();
        idle();
        assertFalse(AdmobManager.canShowInterstitial(32));
        // The show on the unloaded 31 reports adIsNotActive, while canShowInterstitial(99) only
        // answers the question and tells the game nothing.
        assertEquals(asList("adIsNotActive(31)", "rewardAdError()"), calls());
    }
}
