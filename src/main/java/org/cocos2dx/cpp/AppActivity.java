/*
 * Builds every native utility once when the activity is created, then passes it the activity
 * results, permission results and resume or pause events that those utilities cannot receive on
 * their own. Everything the game later calls through JNI depends on this creation order having run
 * first.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import jp.welmefen.cocos2dxutils.AppsFlyerUtils;
import jp.welmefen.cocos2dxutils.AwsForBackupManager;
import jp.welmefen.cocos2dxutils.AwsForPairingManager;
import jp.welmefen.cocos2dxutils.AwsManager;
import jp.welmefen.cocos2dxutils.ChartboostForwarder;
import jp.welmefen.cocos2dxutils.FacebookUtils;
import jp.welmefen.cocos2dxutils.GAUtils;
import jp.welmefen.cocos2dxutils.GooglePlusManager;
import jp.welmefen.cocos2dxutils.LocalNotificationReceiver;
import jp.welmefen.cocos2dxutils.PermissionManager;
import jp.welmefen.cocos2dxutils.PurchaseManager;
import jp.welmefen.cocos2dxutils.TapjoyManager;
import jp.welmefen.cocos2dxutils.UnityAdsForwarder;
import jp.welmefen.cocos2dxutils.VungleForwarder;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: creates the utilities that the game then calls through JNI, and hands them
 * the results and lifecycle events they wait for.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Only utilities that a later lifecycle callback forwards to are kept in fields; the others
     * are created and their references dropped at once.
     */
    private PurchaseManager purchaseManager;
    private FacebookUtils facebookUtils;
    private GooglePlusManager googlePlusManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate, and it must come before the utilities because each is
        // handed this activity or reads the game context.
        super.onCreate(savedInstanceState);

        // onResume and onPause dereference this field, so it must be set here; Android always runs
        // onCreate before either of them.
        purchaseManager = new PurchaseManager();
        facebookUtils = new FacebookUtils();
        googlePlusManager = new GooglePlusManager();
        new TapjoyManager();
        new AwsManager(this);
        new AwsForBackupManager(this);
        new AwsForPairingManager(this);
        new ChartboostForwarder(this);
        new VungleForwarder(this);
        new UnityAdsForwarder();
        new AppsFlyerUtils(this);
        GAUtils.initGA(this);
        LocalNotificationReceiver.CreateChannel(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both handlers, so each must ignore request codes that are not its
        // own, such as 9001 for the Play Games sign-in screen.
        facebookUtils.onActivityResult(requestCode, resultCode, data);
        googlePlusManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The storage request from ImageUtils.saveImage returns here, and PermissionManager is
        // what repeats the save.
        PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The billing connection follows the activity: resumed here and paused in onPause.
        purchaseManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        purchaseManager.onPause();
    }
}
