// Stand-in for the game's C++ side: Robolectric shadows of the `native` methods that the Java code calls.
// Each call is recorded as "name(args)" in one ordered list that tests read, and logged under the tag "Game".
package org.cocos2dx.cpp;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.welmefen.cocos2dxutils.AdmobInterstitial;
import jp.welmefen.cocos2dxutils.AdmobManager;
import jp.welmefen.cocos2dxutils.AwsForBackupManager;
import jp.welmefen.cocos2dxutils.AwsForPairingManager;
import jp.welmefen.cocos2dxutils.FacebookUtils;
import jp.welmefen.cocos2dxutils.GooglePlusManager;
import jp.welmefen.cocos2dxutils.PurchaseManager;
import jp.welmefen.cocos2dxutils.TapjoyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric swaps each native game callback below for a shadow, so a call from the Java code
 * adds one entry to calls and reaches no native code.
 */
public class GameSide {
    /**
     * Every shadow and every test in the same JVM share this list, and nothing in this class
     * clears it. Each single add is locked, but a reader that iterates the list must hold its
     * lock.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Each argument goes through StringBuilder.append(Object), so null reads "null", a boolean
     * reads "true" and a float reads like 120.0. For example, getPriceCallback("gem", "JPY", 120f)
     * is recorded as "getPriceCallback(gem, JPY, 120.0)".
     */
    static void record(String name, Object... args) {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            call.append(i == 0 ? "" : ", ").append(args[i]);
        }
        String text = call.append(')').toString();
        Log.d("Game", text);
        calls.add(text);
    }

    @Implements(AdmobManager.class)
    public static class ShadowAdmobManager {
        @Implementation protected static void rewardAdClosed() { record("rewardAdClosed"); }
        @Implementation protected static void rewardAdCompleted() { record("rewardAdCompleted"); }
        @Implementation protected static void rewardAdError() { record("rewardAdError"); }
    }

    @Implements(AdmobInterstitial.class)
    public static class ShadowAdmobInterstitial {
        @Implementation protected static void didDismissAd(int adId) { record("didDismissAd", adId); }
        @Implementation protected static void didLoadAd(int adId) { record("didLoadAd", adId); }
        @Implementation protected static void adIsNotActive(int adId) { record("adIsNotActive", adId); }
    }

    @Implements(AwsForBackupManager.class)
    public static class ShadowAwsForBackupManager {
        @Implementation protected static void didCheckBackupIdAndPassword(String result) { record("didCheckBackupIdAndPassword", result); }
        @Implementation protected static void didFailedCheckBackupIdAndPassword() { record("didFailedCheckBackupIdAndPassword"); }
        @Implementation protected static void didCheckBackupIdExist(String result) { record("didCheckBackupIdExist", result); }
        @Implementation protected static void didFailedCheckBackupIdExist() { record("didFailedCheckBackupIdExist"); }
        @Implementation protected static void didGetBackupURL(String url) { record("didGetBackupURL", url); }
        @Implementation protected static void didFailedToGetBackupURL() { record("didFailedToGetBackupURL"); }
        @Implementation protected static void didGetBackupRestoreURL(String url) { record("didGetBackupRestoreURL", url); }
        @Implementation protected static void didFailedGetBackupRestoreURL() { record("didFailedGetBackupRestoreURL"); }
        @Implementation protected static void didRegisterPassword() { record("didRegisterPassword"); }
        @Implementation protected static void didFailedRegisterPassword() { record("didFailedRegisterPassword"); }
    }

    @Implements(AwsForPairingManager.class)
    public static class ShadowAwsForPairingManager {
        @Implementation protected static void didGetPairingId(String pairId) { record("didGetPairingId", pairId); }
        @Implementation protected static void didGetPairingIdFailed() { record("didGetPairingIdFailed"); }
        @Implementation protected static void didRegisterUserData() { record("didRegisterUserData"); }
        @Implementation protected static void didRegisterUserDataFailed() { record("didRegisterUserDataFailed"); }
        @Implementation protected static void didRemoveFriend() { record("didRemoveFriend"); }
        @Implementation protected static void didRemoveFriendFailed() { record("didRemoveFriendFailed"); }
        @Implementation protected static void didGetFriendList(String json) { record("didGetFriendList", json); }
        @Implementation protected static void didGetFriendListFailed() { record("didGetFriendListFailed"); }
        @Implementation protected static void didGetPairingUserData(String userId) { record("didGetPairingUserData", userId); }
        @Implementation protected static void didGetPairingUserDataException() { record("didGetPairingUserDataException"); }
        @Implementation protected static void didGetPairingUserDataFailed(String error) { record("didGetPairingUserDataFailed", error); }
        @Implementation protected static void didUpdateUserData(String json) { record("didUpdateUserData", json); }
        @Implementation protected static void didUpdateUserDataFailed(String error) { record("didUpdateUserDataFailed", error); }
        @Implementation protected static void didUpdateUserDataException() { record("didUpdateUserDataException"); }
        @Implementation protected static void didCheckPairingStatus(boolean isUsed, String name) { record("didCheckPairingStatus", isUsed, name); }
        @Implementation protected static void didGetMyUserData(String json) { record("didGetMyUserData", json); }
        @Implementation protected static void didGetMyUserDataFailed() { record("didGetMyUserDataFailed"); }
    }

    @Implements(FacebookUtils.class)
    public static class ShadowFacebookUtils {
        @Implementation protected void shareCallback(int code) { record("shareCallback", code); }
    }

    @Implements(GooglePlusManager.class)
    public static class ShadowGooglePlusManager {
        @Implementation protected static void googlePlayGameServicesSignInCompleted(int status, int callbackId) {
            record("googlePlayGameServicesSignInCompleted", status, callbackId);
        }
    }

    @Implements(PurchaseManager.class)
    public static class ShadowPurchaseManager {
        @Implementation protected static void getPriceCallback(String productId, String currency, float price) {
            record("getPriceCallback", productId, currency, price);
        }
        @Implementation protected void purchaseCallback(boolean success) { record("purchaseCallback", success); }
        @Implementation protected void restoreCallback(String productId) { record("restoreCallback", productId); }
    }

    @Implements(TapjoyManager.class)
    public static class ShadowTapjoyManager {
        @Implementation protected void setDidConnected(boolean connected) { record("setDidConnected", connected); }
        @Implementation protected void earnCurrency(int amount) { record("earnCurrency", amount); }
        @Implementation protected void wallClosed() { record("wallClosed"); }
        @Implementation protected void didLoad() { record("didLoad"); }
    }
}
