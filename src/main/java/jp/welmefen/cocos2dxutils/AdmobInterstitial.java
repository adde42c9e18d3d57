package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobInterstitial
{
	final public static int BILLING_RESPONSE_RESULT_OK = 0;

	public int adId;
	private Activity mActivity;
	private InterstitialAd interstitial;
	private String mUnitId;

	public boolean mDidLoadAd = false;//インタースティシャル広告が正常に受信できたときにフラグを立てる

	public AdmobInterstitial(String unitId, int adId)
	{
		this.adId = adId;
		this.mUnitId = unitId;
		mActivity = (Activity)Cocos2dxActivity.getContext();
		// Leaves interstitial null, so show() reports adIsNotActive until a load succeeds.
		initInterstitial();
	}

	//インタースティシャル広告の初期化
	private void initInterstitial()
	{
		this.interstitial = null;
	}

	//インタースティシャル広告のロードが正常に完了しているかを返す
	public boolean didLoadAd()
	{
		return mDidLoadAd;
	}

	//インタースティシャル広告のロード
	public void load()
	{
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d("Ads", "AdmobInterstitial loadAd adId:" + adId);
				AdRequest adRequest = new AdRequest.Builder().build();
				// Each call requests a new ad; on success the callback replaces interstitial and
				// sends didLoadAd to native code again.
				InterstitialAd.load(mActivity, AdmobInterstitial.this.mUnitId, adRequest, new InterstitialAdLoadCallback()
				{
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd)
					{
						super.onAdLoaded(interstitialAd);
						mDidLoadAd = true;
						// Assigned before native code is told, so a show() from its didLoadAd
						// handler finds the ad.
						interstitial = interstitialAd;

						interstitial.setFullScreenContentCallback(new FullScreenContentCallback()
						{
							@Override
							public void onAdDismissedFullScreenContent()
							{
								// Called when fullscreen content is dismissed.
								super.onAdDismissedFullScreenContent();
								// This is the only close signal sent to native code. The shown ad is
								// used up and no new load starts here, so load() must be called again
								// before the next show.
								mDidLoadAd = false;
								interstitial = null;
								didDismissAd(adId);
								Log.d("Ads", "AdmobInterstitial onAdClosed");
							}
						});
						didLoadAd(adId);
						Log.d("Ads", "AdmobInterstitial onAdLoaded adId:" + adId);
					}
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError)
					{
						// Native code is not notified of a failure; canShowInterstitial just stays
						// false.
						super.onAdFailedToLoad(loadAdError);
					}
				});

				mDidLoadAd = false;
			}
		});
	}

	//インタースティシャル広告が閉じられた際の処理
	private static native void didDismissAd(int adId);

	//インタースティシャル広告のロードが完了した際の処理
	private static native void didLoadAd(int adId);

	//インタースティシャル広告の表示
	public void show()
	{
		Log.d("Ads", "AdmobInterstitial show");
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Otherwise native code gets adIsNotActive in place of a show.
				if(interstitial != null && mDidLoadAd == true)
				{
					interstitial.show(mActivity);
				}else{
					adIsNotActive(adId);
					Log.d("Ads", "AdmobInterstitial.show() called but ad is not active.");
				}
			}
		});
	}

	//課金処理の実行
	public static native void requestPurchase(String itemCode);

	private static native void adIsNotActive(int adId);
}
