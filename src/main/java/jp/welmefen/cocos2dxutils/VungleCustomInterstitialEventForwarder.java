package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Adapts Vungle video events to an AdMob custom-event interstitial listener. Every listener call
 * is posted to the UI thread, so the Cocos2dx context must be an Activity or the cast throws.
 */
public class VungleCustomInterstitialEventForwarder implements VungleForwarder.VungleEventsForwarder {

	private String tag = "AdsVungle";

	CustomEventInterstitialListener listener;

	// Set by onVideoView, which the SDK sends before onAdEnd.
	private boolean completedView = false;

	public VungleCustomInterstitialEventForwarder(CustomEventInterstitialListener listener) {
		Log.d(this.tag, "VungleCustomInterstitialEventForwarder");
		this.listener = listener;
	}

	@Override
	public final void onAdStart() {
		Log.d(this.tag, "VungleCustomInterstitialEventForwarder onAdStart");

		((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			public void run() {
				VungleCustomInterstitialEventForwarder.this.listener.onAdOpened();
			}
		});
	}

	@Override
	public final void onAdEnd(final boolean wasCallToActionClicked) {
		Log.d(this.tag, "VungleCustomInterstitialEventForwarder onAdEnd wasCallToActionClicked: " + wasCallToActionClicked);

		// After a click the listener gets onAdClicked, onAdLeftApplication and onAdClosed, and no
		// reward is granted.
		if (wasCallToActionClicked) {
			Log.d(this.tag, "VungleCustomInterstitialEventForwarder onAdEnd Leave Application");

			((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
				public void run() {
					VungleCustomInterstitialEventForwarder.this.listener.onAdClicked();
					VungleCustomInterstitialEventForwarder.this.listener.onAdLeftApplication();
					VungleCustomInterstitialEventForwarder.this.listener.onAdClosed();
				}
			});
		}
		else {
			Log.d(this.tag, "VungleCustomInterstitialEventForwarder onAdEnd onAdClosed");

			((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
				public void run() {
					VungleCustomInterstitialEventForwarder.this.listener.onAdClosed();

					// The reward is granted only when the ad ends without a click after a
					// completed view, and only after onAdClosed.
					if (completedView) {
						AdmobManager.rewardAdCompleted();
					}
				}
			});
		}
	}

	@Override
	public final void onAdUnavailable() {
		Log.d(this.tag, "VungleCustomInterstitialEventForwarder onAdUnavailable");

		((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
			public void run() {
				// Every unavailability reason becomes the same internal-error load failure,
				// because the reason string is not passed here.
				VungleCustomInterstitialEventForwarder.this.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
			}
		});
	}

	@Override
	public final void onAdPlayableChanged(boolean isAdPlayable) {
		Log.d(this.tag, "VungleCustomInterstitialEventForwarder onAdPlayableChanged isAdPlayable: " + isAdPlayable);

		// A change to not playable sends nothing to the listener.
		if (isAdPlayable) {
			((Activity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
				public void run() {
					VungleCustomInterstitialEventForwarder.this.listener.onAdLoaded();
				}
			});
		}
	}

	/**
	 * Nothing is forwarded to the listener; onAdEnd reads the completion flag for the reward.
	 */
	@Override
	public final void onVideoView(boolean isCompletedView) {
		Log.d(this.tag, "VungleCustomInterstitialEventForwarder onVideoView isCompletedView: " + isCompletedView);
		completedView = isCompletedView;
	}
}
