/*
 * Bridges Cocos2d-x game code to Google Play billing through BillingImpl, and to Tapjoy purchase
 * tracking. Static entry points queue purchase and consume requests onto a Handler, which calls
 * startPurchase or consumePurchase on the single instance. Results come back through listeners
 * registered in the constructor. They are passed to native code on the GL thread through
 * purchaseCallback and restoreCallback, while prices go to getPriceCallback. The purchase
 * listener, the startup purchase query and consumePurchase share currentPurchase and
 * restoredPurchases, which consumePurchase uses to find the token to consume. The constructor must
 * run before any static entry point is used.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PurchaseManager {
    /**
     * Set by the constructor, and every static entry point reaches the manager through it, so the
     * most recently constructed instance is the one used.
     */
    private static PurchaseManager instance;
    private static Activity currentActivity;
	private static Cocos2dxActivity cocos2dxActivity;

    /**
     * Product ids registered through addProduct, kept free of duplicates; getLocalePriceAll
     * queries prices for this whole list.
     */
    public List<String> productIds;

	private static boolean billingInProgress;

	BillingImpl billing;
	/**
	 * The purchase most recently seen in the purchased state by onPurchasesUpdated, or matched in
	 * consumePurchase; startPurchase clears it.
	 */
	private Purchase currentPurchase;
	/**
	 * Purchased items found at startup or returned with an already-owned result; consumePurchase
	 * searches it when currentPurchase does not match the requested product.
	 */
	private List<Purchase> restoredPurchases;
	private boolean restoreInProgress = false;

    public static void addProductId(String productId) {
        PurchaseManager purchaseManager = PurchaseManager.getPurchaseManager();
        purchaseManager.addProduct(productId);
    }

    /**
     * Does not start billing itself: it posts message 1, and NativeMsgHandler then calls
     * startPurchase on the handler's thread.
     */
    public static void requestPurchasing(String base) {
        billingInProgress = true;

        Log.d("PurchaseManager", "requestPurchasing:" + base);

        Message message = new Message();
        message.what = 1;
        message.obj = base;
		messageHandler.sendMessage(message);
    }

    /**
     * Posts message 2, which NativeMsgHandler turns into consumePurchase; the purchase listener
     * also calls this to consume an item that is already owned.
     */
    public static void requestConsuming(String base) {
        billingInProgress = true;

        Message message = new Message();
        message.what = 2;
        message.obj = base;
		messageHandler.sendMessage(message);
    }

    /**
     * The currency is always passed as JPY, whatever currency the store price is in; any exception
     * from the tracking call is swallowed, and only a successful call is logged.
     */
    public static void trackInAppBillingTapjoy(String productIdentifier, float price) {
        try {
            Tapjoy.trackPurchase(productIdentifier, "JPY", price, null);
            Log.d("PurchaseManager", "trackInAppBillingTapjoy");
        } catch (Exception ee) {
        }
    }

    public static void trackInAppBilling(String productIdentifier) {
    }

    /**
     * The linear contains check keeps the list free of duplicates, so adding the same id twice
     * leaves one entry.
     */
    public void addProduct(String productId) {
        if(!productIds.contains(productId))
            productIds.add(productId);
    }

    public List<String> getProductIds() {
        return productIds;
    }

    public PurchaseManager() {
        // Both static fields hold the same context object cast to two types; every hop to the GL
        // thread below goes through cocos2dxActivity.
        cocos2dxActivity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        currentActivity = (Activity)Cocos2dxActivity.getContext();
        instance = this;

        productIds = new ArrayList<String>();

        // A Handler built with no arguments binds to the Looper of the constructing thread, so
        // queued purchase and consume requests run on that thread.
        messageHandler = new NativeMsgHandler();

		billing = new BillingImpl();

		// Only a setup response code of 0 leads to queryPurchases; a failed setup or a disconnect
		// is only logged.
		billing.connect(currentActivity, new BillingImpl.OnBillingSetupFinishedListener() {
    		@Override
    		public void onSetupFinished(BillingResult results) {
        		Log.d("PurchaseManager", "------Setup finished------");

        		// 0: OK
        		if (results.getResponseCode() == 0) {
				    Log.d("PurchaseManager", "----Setup succeed in-app billing---: " + results);
                    queryPurchases();
        		} else {
 		            Log.d("PurchaseManager", "----Problem setting up in-app billing---: " + results);
                }
    		}

			@Override
            public void onBillingServiceDisconnected() {
                Log.d("PurchaseManager", "----Billing Service Disconnected in-app billing---: ");
            }
		}, new BillingImpl.OnPurchaseListener() {
            // Callback for signaling that consumption finished.
            @Override
            public void onConsumed(BillingResult results, String sku) {
				Log.d("PurchaseManager", "Consume response. sku: " + sku + ", result: " + results.getResponseCode());
            }

            // Callback for signaling that purchase finished.
            @Override
            public void onPurchasesUpdated(BillingResult results, List<Purchase> purchases) {
                Log.d("PurchaseManager", "onIabPurchaseFinished callback");

                if (billing == null) return;

                // 0: OK, 7: item already owned
                if (results.getResponseCode() != 0 && results.getResponseCode() != 7) {
                    // Any other response code reports failure to native code, with the call run on
                    // the GL thread.
                    cocos2dxActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
							PurchaseManager.this.purchaseCallback(false);
                        }
                    });

					return;
                } else if (purchases == null) {
					return;
				} else if (results.getResponseCode() == 7) {
                    // For an already-owned result, the first purchased entry is consumed instead
                    // of reported. The whole list is kept in restoredPurchases so consumePurchase
                    // can find its token, because currentPurchase is not set on this path.
                    for (Purchase purchase : purchases) {
                        // purchase state 1: purchased, 2: pending
                        if (purchase.getPurchaseState() == 1) {
                            // consume
							restoredPurchases = purchases;
                            // Only the first product of a purchase is used as its id, here and
                            // everywhere else in this class.
                            String sku = (String) purchase.getProducts().get(0);
							Log.d("PurchaseManager", "consume: " + sku);

                            // This goes through the handler, so consumption happens later on the
                            // handler thread. onConsumed only logs, so no purchaseCallback is sent
                            // on this path.
                            requestConsuming(sku);
                            break;
                        } else if (purchase.getPurchaseState() == 2) {
 		                    Log.d("PurchaseManager", "Pending: " + (String)purchase.getProducts().get(0));

                            cocos2dxActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                					PurchaseManager.this.purchaseCallback(false);
                                }
                            });
                            break;
                        }
                    }

					return;
                }

                // With code 0, the first entry that is purchased or pending decides the single
                // callback. Entries in any other state are skipped, and if none match, no callback
                // is sent.
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == 1) {
                        // Stored so that a later consume request, with an empty id or this
                        // product's id, can use its token.
                        currentPurchase = purchase;
            		    Log.d("PurchaseManager", "purchase finish: " + (String)purchase.getProducts().get(0));

						cocos2dxActivity.runOnGLThread(new Runnable() {
            				@Override
    	        			public void run() {
                                PurchaseManager.this.purchaseCallback(true);
                            }
                        });
                        break;
                    } else if (purchase.getPurchaseState() == 2) {
 		                Log.d("PurchaseManager", "Pending: " + (String)purchase.getProducts().get(0));

                        cocos2dxActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                    			PurchaseManager.this.purchaseCallback(false);
                            }
                        });
                        break;
                    }
                }
            }
        });
	}

	private static NativeMsgHandler messageHandler;
	/**
	 * Message 1 starts a purchase and message 2 consumes one; obj carries the product id as a
	 * String, and other codes are ignored.
	 */
	static class NativeMsgHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case 1:
            	String base = (String) msg.obj;
				PurchaseManager.instance.startPurchase(base);

            	break;
        	case 2:
            	PurchaseManager.instance.consumePurchase((String) msg.obj);
            	break;
			default:
        	}
    	}
	}

    /**
     * Called directly from the price listener, not through runOnGLThread.
     */
    public static native void getPriceCallback(String productIdentifier, String localePrice, float price);
	/**
	 * Receives true only when a purchase reaches the purchased state with response code 0; it
	 * receives false for other error codes and for pending purchases.
	 */
	public native void purchaseCallback(boolean success);

    public static native void purchaseCallbackFromAdmob(String productIdentifier);
    public static native void purchaseFailedCallback();

	/**
	 * Called on the GL thread by queryPurchases with the product id of a purchased item found at
	 * startup.
	 */
	public native void restoreCallback(String productIdentifier);


   public void onResume() {
            Log.d("PurchaseManager", "onResume");
    }

    public void onPause() {
            Log.d("PurchaseManager", "onPause");
    }

    private void queryPurchases() {
        billing.queryPurchases(new BillingImpl.OnQueryPurchasesListener() {
            @Override
            public void onQueryResult(BillingResult result, List<Purchase> purchaseList) {
                Log.d("PurchaseManager", "onQueryPurchases. result.getResponseCode(): " + result.getResponseCode() + ", result.getPurchasesList(): " + purchaseList);
                // A failed query or a null list leaves restoredPurchases as it was.
                if (result.getResponseCode() != 0 || purchaseList == null) {
					return;
                }

  				// The list is replaced, so items collected by an earlier query or an earlier
  				// already-owned result are dropped.
  				restoredPurchases = new ArrayList<Purchase>();
                for (final Purchase purchase : purchaseList) {
                	if (purchase.getPurchaseState() == 1) {
                        String productId = (String) purchase.getProducts().get(0);
                    	Log.d("PurchaseManager", "product id: " + productId);
                        restoredPurchases.add(purchase);

                        // native
            			cocos2dxActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
								PurchaseManager.this.restoreCallback(productId);
                            }
                        });
               		    // Stops after the first purchased entry, so each query collects at most
               		    // one item and sends at most one restoreCallback.
               		    break;
                	}
				}
            }
        });
    }

	/**
	 * Reads instance directly, so the constructor must have run before this is called.
	 */
	public static void getLocalePrice(String productId) {
        List<String> productIds = new ArrayList<String>();
        productIds.add(productId);

		instance.billing.queryPrices(productIds, new BillingImpl.OnPriceGetListener() {
            @Override
            public void onPriceGet(ProductDetails details) {
				String productId = details.getProductId();
				String currency = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
				// Micros are scaled to whole units, for example 120000000 micros becomes 120.0.
				// The currency code is passed in the localePrice argument, not a formatted price
				// string.
				float price = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1E06F;

				PurchaseManager.getPriceCallback(productId, currency, price);
            }
        });
	}

	public static void getLocalePriceAll() {
		// Queries every id registered so far through addProductId; ids added after this call are
		// not included.
		instance.billing.queryPrices(getPurchaseManager().getProductIds(), new BillingImpl.OnPriceGetListener() {
            @Override
            public void onPriceGet(ProductDetails details) {
                Log.d("PurchaseManager", "fetched getLocalePrice");

				String productId = details.getProductId();
				String currency = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
				float price = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1E06F;

				PurchaseManager.getPriceCallback(productId, currency, price);
            }
        });
	}

    public static PurchaseManager getPurchaseManager() {

        return instance;
    }

	/**
	 * Resets the shared purchase state before launching the flow, so an earlier purchase or
	 * startup query can no longer be matched by consumePurchase.
	 */
	public void startPurchase(String productId)
	{
		restoreInProgress = false;
		restoredPurchases = new ArrayList<Purchase>();
    	currentPurchase = null;

        billing.purchaseItem(productId);
	}

	/**
	 * An empty id means the current purchase. Otherwise it consumes currentPurchase if its first
	 * product matches, or else the first matching item in restoredPurchases, which also becomes
	 * currentPurchase. For example, after an already-owned result, currentPurchase is null, so the
	 * loop finds the item in restoredPurchases. If nothing matches, nothing is consumed.
	 */
	public void consumePurchase(String product_id) {
		if ("".equals(product_id))
		{
			// With no current purchase, the id stays empty and can only match an item whose first
			// product is also empty.
			if(currentPurchase != null)
				product_id = (String)this.currentPurchase.getProducts().get(0);
		}
		Log.d("PurchaseManager", "request consumeAsync, product="+product_id);
		if(currentPurchase != null && ((String)currentPurchase.getProducts().get(0)).equals(product_id)) {
			Log.d("PurchaseManager", "consumeAsync, product_id = " + product_id);
			billing.consumePurchase(currentPurchase.getPurchaseToken());
			return;
        } else {
        	Log.d("PurchaseManager", "restore process");
            for(int i=0; i<restoredPurchases.size(); ++i) {
            	Purchase item = restoredPurchases.get(i);
        		Log.d("PurchaseManager", "consumeAsync, product_id = " + product_id + ", item.getSku="+(String)item.getProducts().get(0));

                if(((String)item.getProducts().get(0)).equals(product_id)) {
        			Log.d("PurchaseManager", "equal!!");
                	currentPurchase = item;
					billing.consumePurchase(currentPurchase.getPurchaseToken());
        	        break;
                }
            }
        }
    }


}
