/*
 * Adapts the Chartboost "Default" interstitial to the Google Mobile Ads custom-event mediation
 * interface. A request is answered at once from what Chartboost already has cached. Showing
 * registers an anonymous forwarder with ChartboostForwarder, so the SDK's display, dismiss and
 * click callbacks reach the mediation listener. requestInterstitialAd must run before
 * showInterstitial, because the forwarder reads the listener stored by the request.
 */
package jp.welmefen.cocos2dxutils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class ChartboostInterstitial implements CustomEventInterstitial {

	private static String logTag = "ChartboostInterstitial";

	private CustomEventInterstitialListener listener;

	//------------------------------------------------------------------------------

	@Override
	public void requestInterstitialAd( Context context,
									   CustomEventInterstitialListener listener,
									   String serverParameter,
									   MediationAdRequest mediationAdRequest,
									   Bundle customEventExtras) {

		this.listener = listener;

		// No load starts here. The result depends only on what is already cached, and the listener
		// is answered before returning.
		if( Chartboost.hasInterstitial( "Default" ) ){
			Log.d( logTag, "ChartboostInterstitialMediation onAdLoaded" );
			this.listener.onAdLoaded();
		}
		else{
			Log.d( logTag, "ChartboostInterstitialMediation onAdFailedToLoad" );
			this.listener.onAdFailedToLoad( AdRequest.ERROR_CODE_INTERNAL_ERROR );
		}
	}

	@Override
	public void showInterstitial() {

		// Captured so the anonymous forwarder can reach this object's listener when callbacks
		// arrive later.
		final ChartboostInterstitial interstitial = this;
		
		// Replaces the shared static receiver, so events from this show go to this instance's
		// listener and any forwarder from an earlier show is dropped.
		ChartboostForwarder.setForwarder( new ChartboostEventForwarder() {

				@Override
		        public final void onInterstitialDisplayed() {
					interstitial.listener.onAdOpened();
				}
				
				@Override
		        public final void onInterstitialDismissed() {
					interstitial.listener.onAdClosed();
				}
				
				@Override
				public final void onInterstitialClicked() {
					interstitial.listener.onAdClicked();
				}
		});

		Chartboost.showInterstitial( "Default" );
	}
	
	@Override
	public void onDestroy ( ) {

	}

	@Override
    public void onPause ( ) {

	}
	
	@Override
	public void onResume ( ) {

    }
}
