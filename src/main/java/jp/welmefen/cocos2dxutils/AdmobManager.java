/*
 * A single shared instance keeps the banners and interstitials in SparseArrays keyed by adId. The
 * static methods look up or create entries through getInstance. The one rewarded ad is tracked by
 * mAd and two flags. loadRewardVideo sets the loading flag, and a successful load then sets
 * mCanShowRewardAd. showRewardVideo checks that flag and reports either an error or, later, the
 * reward and the close through the native methods.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobManager
{
	private static final AdmobManager instance = new AdmobManager();
	private SparseArray<AdmobInterstitial> mAdmobInterstitials;
	private SparseArray<AdmobBanner> mAdmobBanner;

	private final String TAG = "AdmobManager";

	/**
	 * mAd is assigned only in the load callback, just before mCanShowRewardAd becomes true.
	 */
	private RewardedAd mAd = null;
	private boolean mIsRewardedVideoLoading = false;
	private boolean mCanShowRewardAd = false;
	private final String REWARD_VIDEO_ID = "YOUR_REWARDED_AD_UNIT_ID";
	/**
	 * The lock guards the check of the loading flag and the start of a load, so only one load
	 * request is made while one is in progress.
	 */
	private final Object mLock = new Object();

	public AdmobManager()
	{
		mAdmobInterstitials = new SparseArray<AdmobInterstitial>();
		mAdmobBanner = new SparseArray<AdmobBanner>();
	}

	public static void addBanner(String unitId, int adId)
	{
		AdmobBanner banner = new AdmobBanner(unitId, adId);
		AdmobManager.getInstance().addBanner(banner);
	}

	public static void addInterstitial(String unitId, int adId)
	{
		AdmobInterstitial interstitial = new AdmobInterstitial(unitId, adId);
		AdmobManager.getInstance().addInterstitial(interstitial);
	}

	public static boolean canShowInterstitial(int adId)
	{
		AdmobInterstitial interstitial = AdmobManager.getInstance().getInterstitial(adId);
		// An unknown adId gives false instead of an exception.
		if(interstitial == null)
		{
			return false;
		}
		else
		{
			return interstitial.didLoadAd();
		}
	}

	public static boolean canShowRewardVideoNative()
	{
		return AdmobManager.getInstance().mCanShowRewardAd;
	}

	public static AdmobManager getInstance()
	{
		return instance;
	}

	public static void loadInterstitial(int adId)
	{
		// getInterstitial returns null for an adId that was never registered, and this call then
		// throws NullPointerException. addInterstitial must run first.
		AdmobManager.getInstance().getInterstitial(adId).load();
	}

	public static void loadRewardVideoNative()
	{
		AdmobManager.getInstance().loadRewardVideo();
	}

	public static void showInterstitial(int adId)
	{
		AdmobManager.getInstance().getInterstitial(adId).show();
	}

	public static void showRewardVideoNative()
	{
		AdmobManager.getInstance().showRewardVideo();
	}

	public static native void rewardAdClosed();
	public static native void rewardAdCompleted();
	public static native void rewardAdError();

	public void addBanner(AdmobBanner banner)
	{
		mAdmobBanner.put(banner.adId, banner);
	}

	public void addInterstitial(AdmobInterstitial interstitial)
	{
		// put replaces any interstitial already stored under the same adId.
		mAdmobInterstitials.put(interstitial.adId, interstitial);
	}

	public AdmobInterstitial getInterstitial(int adId)
	{
		return mAdmobInterstitials.get(adId);
	}

	public void loadRewardVideo()
	{
		final Activity activity = (Activity)Cocos2dxActivity.getContext();
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				synchronized (mLock)
				{
					if(mIsRewardedVideoLoading == false)
					{
						// Clearing the flag here means a show call reports rewardAdError until the
						// new ad arrives, even if an earlier ad was still unshown.
						mCanShowRewardAd = false;
						mIsRewardedVideoLoading = true;
						Bundle extras = new Bundle();
						extras.putBoolean("_noRefresh", true);
						AdRequest request = new AdRequest.Builder()
								.addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

						RewardedAd.load(activity, REWARD_VIDEO_ID, request, new RewardedAdLoadCallback()
						{
							@Override
							public void onAdLoaded(RewardedAd rewardedAd)
							{
								super.onAdLoaded(rewardedAd);
								mAd = rewardedAd;
								mIsRewardedVideoLoading = false;
								mCanShowRewardAd = true;
							}
							@Override
							public void onAdFailedToLoad(LoadAdError loadAdError)
							{
								super.onAdFailedToLoad(loadAdError);
								mIsRewardedVideoLoading = false;
								mCanShowRewardAd = false;
							}
						});
					}
				}
			}
		});
	}

	public void showRewardVideo()
	{
		final Activity activity = (Activity)Cocos2dxActivity.getContext();
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// mAd is non-null whenever this flag is true, because the flag is set only after
				// mAd has been assigned.
				if(mCanShowRewardAd == true)
				{

					mAd.setFullScreenContentCallback(new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							// Called when fullscreen content is dismissed.
							super.onAdDismissedFullScreenContent();
							// This posts the next load to the UI thread, so it runs after this
							// callback. rewardAdClosed is sent before that load starts.
							AdmobManager.getInstance().loadRewardVideo();
							AdmobManager.rewardAdClosed();
						}
					});
					mAd.show(activity, new OnUserEarnedRewardListener() {
						@Override
						public void onUserEarnedReward(RewardItem rewardItem) {
							Log.d(TAG, "onRewarded");
							// This fires only when the user earns the reward. A dismissal without
							// a reward sends only rewardAdClosed.
							rewardAdCompleted();
						}
					});

				}
				else
				{
					AdmobManager.rewardAdError();
				}
			}
		});
	}

}
