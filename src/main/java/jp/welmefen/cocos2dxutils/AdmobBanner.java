/*
 * Each instance creates one banner, centred at the bottom of the screen, and starts loading it at
 * once. The constructor only stores its fields and posts the view work to the UI thread, so it
 * returns before the banner exists. The view is added on top of the Cocos2d-x activity's existing
 * content. Nothing here hides, removes or reloads it.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobBanner
{
	/**
	 * This field is public so that AdmobManager can use it as the key of its banner map.
	 */
	public int adId;
	private Activity activity;
	private AdView adView;
	private String unitId;
	
	public AdmobBanner(String unitId, int adId)
	{
		this.adId = adId;
		// The cast throws ClassCastException if the Cocos2d-x context is not an Activity.
		this.activity = (Activity)Cocos2dxActivity.getContext();
		this.unitId = unitId;
		// UIスレッドで実行
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				adView = new AdView(activity);
				adView.setAdUnitId(unitId);
				adView.setAdSize(AdSize.BANNER);
				// レイアウトパラメータを設定
				FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				adParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
				// addContentView layers the banner over the current content view instead of
				// replacing it, so the game view stays underneath.
				activity.addContentView(adView, adParams);

				adView.setVisibility(View.VISIBLE);
				adView.bringToFront();
				// 広告をロードする
				final AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				// リスナーを設定
				adView.setAdListener(new AdListener()
				{
					@Override
					public void onAdFailedToLoad(LoadAdError errorCode)
					{
						Log.d("My Ads", "errorCode is " + errorCode);
					}

					@Override
					public void onAdLoaded()
					{
						Log.d("My Ads", "onAdLoaded");
					}
				});
			}
		});
	}
}
