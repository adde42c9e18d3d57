/*
 * Checks each custom-event interstitial the way AdMob's mediation drives it: request with a
 * server-parameter string, then show, then assert the exact order of listener callbacks. The SDK
 * forwarders are static links to the adapters, so events sent through a fresh forwarder instance
 * still reach the listener of the latest request. Rewards are checked separately on the game-side
 * record.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.welmefen.cocos2dxutils.AdColonyCustomEventInterstitial;
import jp.welmefen.cocos2dxutils.ChartboostForwarder;
import jp.welmefen.cocos2dxutils.ChartboostInterstitial;
import jp.welmefen.cocos2dxutils.IMobileInterstitial;
import jp.welmefen.cocos2dxutils.UnityAdsCustomEventInterstitial;
import jp.welmefen.cocos2dxutils.UnityAdsForwarder;
import jp.welmefen.cocos2dxutils.VungleCustomEventInterstitial;
import jp.welmefen.cocos2dxutils.VungleForwarder;

import org.junit.Test;

/** Plays AdMob's mediation: request, then show, with a listener that records what it is told. */
public class MediationTest extends AppTestBase {
    /**
     * Each callback is stored as a short word, with the error code where there is one, so a whole
     * session compares as one list.
     */
    static class Listener implements CustomEventInterstitialListener {
        final List<String> got = new ArrayList<>();
        public void onAdLoaded() { got.add("loaded"); }
        public void onAdFailedToLoad(int code) { got.add("failed(" + code + ")"); }
        public void onAdOpened() { got.add("opened"); }
        public void onAdClosed() { got.add("closed"); }
        public void onAdClicked() { got.add("clicked"); }
        public void onAdLeftApplication() { got.add("left"); }
    }

    /**
     * The last two arguments are the mediation request and extras bundle, which these adapters are
     * given as null.
     */
    private Listener request(CustomEventInterstitial ad, String param) {
        Listener listener = new Listener();
        ad.requestInterstitialAd(activity, listener, param, null, null);
        return listener;
    }

    private static void assertGot(Listener listener, String... expected) {
        assertEquals(Arrays.asList(expected), listener.got);
    }

    @Test
    public void adColonyLoadsOpensAndCloses() {
        // With an empty parameter, the AdColony adapter loads during the request; opened and
        // closed arrive only after the show and an idle.
        AdColonyCustomEventInterstitial ad = new AdColonyCustomEventInterstitial();
        Listener listener = request(ad, "");
        ad.showInterstitial();
        idle();
        assertGot(listener, "loaded", "opened", "closed");
    }

    @Test
    public void chartboostShowsTheCachedDefaultAndPassesAClick() {
        ChartboostInterstitial ad = new ChartboostInterstitial();
        Listener listener = request(ad, "");
        ad.showInterstitial();
        idle();
        assertGot(listener, "loaded", "opened", "closed");
        // A click sent by a new forwarder for location "Default" reaches the existing listener,
        // and it comes after "closed".
        new ChartboostForwarder(activity).didClickInterstitial("Default");
        assertGot(listener, "loaded", "opened", "closed", "clicked");
    }

    @Test
    public void iMobileStartsTheSpotThenLoadsAtOnce() {
        IMobileInterstitial ad = new IMobileInterstitial();
        // The parameter is split on commas into publisher, media and spot; the first request loads
        // only after an idle.
        Listener first = request(ad, "publisher,media,spot");
        idle();
        assertGot(first, "loaded");
        // The spot is already started, so the second request reports loaded before any idle.
        Listener again = request(ad, "publisher,media,spot");
        assertGot(again, "loaded");
        ad.showInterstitial();
        idle();
        assertGot(again, "loaded", "opened", "closed");
    }

    @Test
    public void unityAdsFetchesShowsRewardsAndFailsAfterAFailedFetch() {
        // UnityAdsForwarder's loaded flag is never cleared, so every UnityAds case lives here.
        GameSide.calls.clear();
        UnityAdsCustomEventInterstitial ad = new UnityAdsCustomEventInterstitial();
        Listener first = request(ad, "game,zone");
        idle();
        assertGot(first, "loaded");
        Listener again = request(ad, "game,zone");
        assertGot(again, "loaded");
        ad.showInterstitial();
        idle();
        assertGot(again, "loaded", "opened", "closed");
        // A completed video also rewards the game, apart from the listener events.
        assertEquals(Arrays.asList("rewardAdCompleted()"), calls());

        // The user skips the next video: it closes without a reward.
        GameSide.calls.clear();
        UnityAdsForwarder sdk = new UnityAdsForwarder();
        sdk.onShow();
        // A completion with true as its second argument still opens and closes the ad but adds no
        // reward.
        sdk.onVideoCompleted("zone", true);
        sdk.onHide();
        assertGot(again, "loaded", "opened", "closed", "opened", "closed");
        assertEquals(Arrays.asList(), calls());

        // After a new init with an empty game id, the next request fails with code 0 instead of
        // loading.
        UnityAdsForwarder.init(activity, "", null);
        idle();
        assertGot(request(ad, "game,zone"), "failed(0)");
    }

    @Test
    public void vungleRewardsOnlyACompletedViewAndClosesAfterAClick() {
        GameSide.calls.clear();
        VungleCustomEventInterstitial ad = new VungleCustomEventInterstitial();
        Listener listener = request(ad, "");
        ad.showInterstitial();
        idle();
        // After the video the next ad becomes playable, which the forwarder reports as loaded.
        assertGot(listener, "loaded", "opened", "closed", "loaded");
        assertEquals(Arrays.asList("rewardAdCompleted()"), calls());

        // The user closes the next video early, then one after clicking its call to action.
        GameSide.calls.clear();
        VungleForwarder sdk = new VungleForwarder(activity);
        // A view that is not completed gives no reward; onAdEnd(false) then only closes, while
        // onAdEnd(true) reports clicked and left before closed.
        sdk.onVideoView(false, 3000, 15000);
        sdk.onAdEnd(false);
        sdk.onAdEnd(true);
        assertGot(listener, "loaded", "opened", "closed", "loaded", "closed", "clicked", "left", "closed");
        assertEquals(Arrays.asList(), calls());
    }

    @Test
    public void unavailableAdsFailAndShortParamsAreIgnored() {
        // After Default has been shown, a new Chartboost request fails with 0 instead of loading.
        Chartboost.showInterstitial("Default");
        idle();
        assertGot(request(new ChartboostInterstitial(), ""), "failed(0)");

        // After an unavailable ad is reported, Vungle fails with the internal error code, not 0.
        new VungleForwarder(activity).onAdUnavailable("no fill");
        assertGot(request(new VungleCustomEventInterstitial(), ""),
                "failed(" + AdRequest.ERROR_CODE_INTERNAL_ERROR + ")");

        // An empty media part fails with 0, while a parameter with only two parts is never
        // answered at all.
        Listener emptyMedia = request(new IMobileInterstitial(), "publisher,,spot2");
        Listener twoParts = request(new IMobileInterstitial(), "publisher,media");
        idle();
        assertGot(emptyMedia, "failed(0)");
        assertGot(twoParts);
    }
}
