/*
 * Wraps the Play Billing client for one-time in-app products. connect builds the client with this
 * object as the purchase listener and starts the connection. It sets the connected flag only when
 * setup returns OK. queryPurchases, consumePurchase, queryPrices and purchaseItem all return at
 * once while that flag is false, so none of them touches billingClient before connect has
 * succeeded. Results come back asynchronously: purchase updates and consume results go to the
 * stored OnPurchaseListener, and owned purchases and product details go to the listener passed
 * with each call.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

public class BillingImpl implements PurchasesUpdatedListener, ConsumeResponseListener {
	private static String logTag = "BillingImpl";

	private BillingClient billingClient;
	private Activity activity;
	/**
	 * Set true only by an OK setup result and cleared when the service disconnects. While it is
	 * false, every query, consume and purchase method returns without calling its listener.
	 */
	private boolean connected = false;

	/**
	 * Receives both purchase updates and consume results. It may be null, and then those results
	 * are only logged.
	 */
	public OnPurchaseListener purchaseListener;

	public interface OnPriceGetListener{
		void onPriceGet(ProductDetails skuDetail);
	};

	public interface OnBillingSetupFinishedListener{
		void onSetupFinished(BillingResult billingResult);
		void onBillingServiceDisconnected();
	}

	public interface OnPurchaseListener {
		void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
		void onConsumed(BillingResult billingResult, String purchaseToken);
	}

	public interface OnQueryPurchasesListener{
		void onQueryResult(BillingResult billingResult, List<Purchase> purchases);
	};

	@Override
	public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
		Log.d(logTag, "onConsumeResponse : " + billingResult.getResponseCode() + ", " + purchaseToken);
		if (purchaseListener != null){
			purchaseListener.onConsumed(billingResult, purchaseToken);
		}
	}

	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		Log.d(logTag, "onPurchasesUpdated : "+ billingResult.getResponseCode());
		if (purchaseListener != null){
			purchaseListener.onPurchasesUpdated(billingResult, purchases);
		}
	}

	/**
	 * The listener gets the client's list as returned, with no filtering by purchase state or
	 * acknowledgement.
	 */
	public void queryPurchases(final OnQueryPurchasesListener listener){
		if (connected == false) return;
		Log.d(logTag, "CheckNotConsumedItems. queryPurchases start");

		billingClient.queryPurchasesAsync(
				QueryPurchasesParams.newBuilder()
						.setProductType("inapp")
						.build(),
				new PurchasesResponseListener(){
					@Override
					public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
						listener.onQueryResult(billingResult, purchases);
					}
				});

	}

	/**
	 * The result returns through onConsumeResponse and then purchaseListener.onConsumed, carrying
	 * the same token.
	 */
	public void consumePurchase(String purchaseToken){
		if (connected == false) return;
		Log.d(logTag, "consumePurchase : " + purchaseToken);

		ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
		billingClient.consumeAsync(consumeParams, this);
	}


	// sku(product)をもとに値段を取得するメソッド
	public void queryPrices(final List<String> skuList, final OnPriceGetListener listener){
		// onPriceGet is called once for each product the store returns. An unknown or empty
		// skuList produces fewer calls than entries, or none, and nothing marks the end of the
		// batch.
		if (connected == false) return;

		//SKUから商品情報取る用パラメータ
		QueryProductDetailsParams.Product p = null;
		// One Product entry per sku, in list order; duplicates are passed on as they are.
		List<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
		for(String sku: skuList){
			p = QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType("inapp").build();
			productList.add(p);
		}

		QueryProductDetailsParams itemlist = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
		for(String sku: skuList){
			Log.d(logTag, "getPrices: " + sku);
		}

		//取得
		billingClient.queryProductDetailsAsync(
				itemlist,
				new ProductDetailsResponseListener() {
					@Override
					public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
						//SKU情報断片の取得
						for (ProductDetails skuDetails : skuDetailsList) {
							// Each detail object reaches the listener on its own; the result code
							// is not passed along.
							listener.onPriceGet(skuDetails);
						}
					}
				}
		);
	}

	/**
	 * Must run before any other method, since it sets billingClient and activity. setupListener is
	 * told the setup result whether or not it is OK.
	 */
	public void connect(Activity thisActivity, final OnBillingSetupFinishedListener setupListener, OnPurchaseListener purchaseListener){
		activity = thisActivity;
		this.purchaseListener = purchaseListener;

		billingClient = BillingClient
				.newBuilder(activity)
				.setListener(this)
				.enablePendingPurchases()
				.build();

		billingClient.startConnection(new BillingClientStateListener() {
			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				Log.d(logTag, "onBillingSetupFinished : " + billingResult.getResponseCode());
				// Any other response code leaves connected false, yet it is still reported to
				// setupListener.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					connected = true;
				}
				setupListener.onSetupFinished(billingResult);
			}

			@Override
			public void onBillingServiceDisconnected() {
				// No reconnect happens here. Only a later successful setup sets the flag again, so
				// the other methods do nothing until then.
				connected = false;
				setupListener.onBillingServiceDisconnected();
			}
		});
	}

	/**
	 * Works in two async steps: it fetches ProductDetails for the single sku, then launches the
	 * purchase screen with them. The purchase outcome arrives through onPurchasesUpdated, not
	 * through this method.
	 */
	public void purchaseItem(final String sku){

		if (connected == false) return;

		List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
		productList.add(
				QueryProductDetailsParams.Product.newBuilder()
						.setProductId(sku)
						.setProductType(BillingClient.ProductType.INAPP)
						.build()
		);

		QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
				.setProductList(productList)
				.build();

		billingClient.queryProductDetailsAsync(params,
				new ProductDetailsResponseListener() {
					@Override
					public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
						// Process the result.
						for (ProductDetails skuDetails : skuDetailsList) {
							// If the details list is empty, for example for an unknown sku, this
							// body never runs and no purchase screen opens.
							BillingFlowParams.ProductDetailsParams productParams =
									BillingFlowParams.ProductDetailsParams.newBuilder()
											.setProductDetails(skuDetails)
											.build();

							List<BillingFlowParams.ProductDetailsParams> productParamsList = new ArrayList<BillingFlowParams.ProductDetailsParams>();
                            productParamsList.add(productParams);

							BillingFlowParams flowParams = BillingFlowParams.newBuilder()
									.setProductDetailsParamsList(productParamsList)
									.build();
							// Launch the billing flow
							billingClient.launchBillingFlow(activity, flowParams).getResponseCode();

							// only the first product is purchased
							break;
						}
					}
				});

	}

}
