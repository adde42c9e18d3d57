/*
 * Receives Chartboost interstitial callbacks and passes the displayed, clicked and dismissed ones
 * to whichever ChartboostEventForwarder was last given to setForwarder. The constructor starts the
 * SDK, registers itself as the delegate and caches the "Default" location, so it must run before
 * any interstitial can be checked or shown. The receiver sits in a static field, so all instances
 * share one. Failure, close and cache events are only logged.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostForwarder extends ChartboostDelegate {

	private static ChartboostForwarder		instance;
	private static String			logTag = "ChartboostForwarder";
	private static ChartboostEventForwarder eventForwarder = null;

	public ChartboostForwarder( Activity activity ) {

		// Each construction replaces the static reference with the newest instance.
		instance	= this;
		
		// Create and initialize ChartBoost
		
		Chartboost.startWithAppId( activity,
								   "YOUR_CHARTBOOST_APP_ID",
								   "YOUR_CHARTBOOST_APP_SIGNATURE" );

		Chartboost.setDelegate( instance );
		Chartboost.onCreate( activity );
		// Starts caching the "Default" location that ChartboostInterstitial later checks with
		// hasInterstitial and then shows.
		Chartboost.cacheInterstitial( "Default" );
		Chartboost.setShouldHideSystemUI( false );
	}

	//------------------------------------------------------------------------------

	public static void setForwarder( ChartboostEventForwarder forwarder) {

		// Replaces any earlier receiver, and null turns forwarding off because every forwarding
		// callback checks for null first.
		eventForwarder = forwarder;
	}

	//------------------------------------------------------------------------------

	//----- Chartboost Delegate -----
	@Override
	public void didClickInterstitial( String location ) {

		super.didClickInterstitial( location );

		if( eventForwarder != null ) {
			eventForwarder.onInterstitialClicked();
		}

		Log.d( logTag, "didClickInterstitial" );
	}
	
	@Override
	public void didDisplayInterstitial( String location ) {

		super.didDisplayInterstitial( location );

		if( eventForwarder != null ) {
			eventForwarder.onInterstitialDisplayed();
		}

		Log.d( logTag, "didDisplayInterstitial" );
	}

	@Override
	public void didFailToLoadInterstitial( String location,
										   CBError.CBImpressionError error ) {

		// Not forwarded, so a failed load reaches no receiver.
		super.didFailToLoadInterstitial( location, error );

		Log.d( logTag, "didFailToLoadInterstitial" );
	}

	@Override
	public void didDismissInterstitial( String location ) {

		super.didDismissInterstitial( location );

		if( eventForwarder != null ) {
			eventForwarder.onInterstitialDismissed();
		}

		Log.d( logTag, "didDismissInterstitial" );
	}

	@Override
	public void didCloseInterstitial( String location ) {

		super.didCloseInterstitial( location );

		Log.d( logTag, "didCloseInterstitial" );
	}

	@Override
	public void didCacheInterstitial( String location ) {

		super.didCacheInterstitial( location );

		Log.d( logTag, "didCacheInterstitial" );
	}
}
