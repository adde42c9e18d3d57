/*
 * Callbacks for displayed, dismissed and clicked interstitial events, passed on to one registered
 * receiver.
 */
package jp.welmefen.cocos2dxutils;

public interface ChartboostEventForwarder {
	public void onInterstitialDisplayed();
	public void onInterstitialDismissed();
	public void onInterstitialClicked();
}
