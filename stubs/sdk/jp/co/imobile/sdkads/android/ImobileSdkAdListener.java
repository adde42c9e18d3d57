// Stand-in for i-mobile's ImobileSdkAdListener (jp.co.imobile.sdkads.android): spot events, empty
// by default (onAdCliclkCompleted is spelled as the code spells it).
package jp.co.imobile.sdkads.android;

public abstract class ImobileSdkAdListener {
    public void onAdReadyCompleted() {}
    public void onAdShowCompleted() {}
    public void onAdCloseCompleted() {}
    public void onAdCliclkCompleted() {}
    public void onFailed(FailNotificationReason reason) {}
}
