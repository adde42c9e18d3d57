/*
 * Wraps a Tapjoy offerwall placement and virtual-currency calls for Cocos2d-x native code.
 * Constructing it connects the SDK and creates the placement; a successful connect then requests
 * offerwall content, and the placement listener reports readiness through didLoad. Closing the
 * wall starts a balance check that passes any positive balance to earnCurrency, and also sends
 * wallClosed. All static methods rely on the static placement and instance that the constructor
 * sets.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TapjoyManager implements TJPlacementListener {
	private static TJPlacement placement;
	private static Activity activity;

    private static TapjoyManager instance;

	/**
	 * Does nothing unless content is both available and ready, the same test that canShow uses.
	 */
	public static void showOfferwall() {
		if (!placement.isContentAvailable()) return;
		if (!placement.isContentReady()) return;

		placement.showContent();
	}

	public static boolean canShow() {
		boolean result = true;
		if (!placement.isContentAvailable()) result = false;
		else if (!placement.isContentReady()) result = false;

		Log.d("TapjoyManager", "canShow is " + result);
		return result;
	}

	public static void check() {
		Log.d("TapjoyManager", "TapjoyManager check");

		// Only positive balances are forwarded to native code. The balance is not spent here;
		// spendCurrency is the separate call that lowers it.
		Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
        	@Override
        	public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
				Log.d("TapjoyManager", "getCurrencyBalance returned " + currencyName + ":" + balance);
				if (balance > 0) {
					instance.earnCurrency(balance);
				}
			}

			@Override
			public void onGetCurrencyBalanceResponseFailure(String error) {
				Log.d("TapjoyManager", "getCurrencyBalance error: " + error);
			}
		});
	}

	public static void loadOfferwall() {
		placement.requestContent();
	}

    //Tapjoy Spend Virtual Currency
	public static void spendCurrency(int spend) {
		// Only logs the new balance or the error; native code gets no result.
		Tapjoy.spendCurrency(spend, new TJSpendCurrencyListener() {
        	@Override
        	public void onSpendCurrencyResponse(String currencyName, int balance) {
				Log.d("TapjoyManager", "spendCurrency returned " + currencyName + ":" + balance);
			}

			@Override
			public void onSpendCurrencyResponseFailure(String errorMsg) {
				Log.d("TapjoyManager", "spendCurrency error: " + errorMsg);
			}
		});
	}

	public TapjoyManager() {
		activity = (Activity)Cocos2dxActivity.getContext();
        instance = this;

		connectTapjoy();

		// Created after the connect call is issued; nothing in this class requests content for it
		// except onConnectSuccess.
		placement = new TJPlacement(activity, "offerwall_in_diashop", this);
	}

	private void connectTapjoy() {
		//ログを出さない
		Hashtable<String, String> connectFlags = new Hashtable<String, String>();
		connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");

		Tapjoy.connect(activity, "YOUR_TAPJOY_SDK_KEY", connectFlags, new TJConnectListener() {
			@Override
			public void onConnectSuccess() {
				// Tapjoy has connected successfully
				instance.setDidConnected(true);

				// Content is requested only after a successful connect; on failure, only
				// setDidConnected(false) is reported.
				TapjoyManager.loadOfferwall();
			}

			@Override
			public void onConnectFailure() {
				// Tapjoy has not connected
				instance.setDidConnected(false);
			}
		});
	}

	/* TJPlacementListener callbacks */
	@Override
	public void onRequestSuccess(TJPlacement placement) {
		Log.d("TapjoyManager", "onRequestSuccess");
	}

	@Override
	public void onRequestFailure(TJPlacement placement, TJError error) {
	}

	@Override
	public void onContentReady(TJPlacement placement) {
		Log.d("TapjoyManager", "onContentReady");

		// Tells native code that the offerwall content is ready to be shown.
		instance.didLoad();
	}

	@Override
	public void onContentShow(TJPlacement placement) {
	}

	@Override
	public void onContentDismiss(TJPlacement placement) {
		// 閉じたとき
		check();

		// wallClosed is sent right after the balance request is issued, without waiting for its
		// listener, so it may reach native code before earnCurrency.
		instance.wallClosed();
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
	}

	@Override
	public void onClick(TJPlacement placement) {
	}

    /**
     * Callbacks into native code.
	 */
	private native void setDidConnected(boolean connected);
	private native void earnCurrency(int amount);
	private native void wallClosed();
	private native void didLoad();
}
