// Stand-in for i-mobile's FailNotificationReason (jp.co.imobile.sdkads.android): why a spot failed.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
    PARAM_ERROR
}
