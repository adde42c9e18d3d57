/*
 * Drives the Facebook share and image-save flows of FacebookUtils, ImageUtils and
 * PermissionManager through the activity under Robolectric, and checks the screens started, the
 * dialogs shown and what reaches the game side. setUp writes a three-byte image and clears the
 * recorded game calls. ready grants storage and installs the Facebook app package. Each test then
 * steps a flow by feeding permission results and activity results back into the activity. started
 * pops the next activity started for a result and checks its action, and answer sends a result for
 * that same intent and runs the looper.
 */
package org.cocos2dx.cpp;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;

import com.facebook.AccessToken;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import jp.welmefen.cocos2dxutils.FacebookUtils;
import jp.welmefen.cocos2dxutils.ImageUtils;
import jp.welmefen.cocos2dxutils.PermissionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ShareTest extends AppTestBase {
    /**
     * Passed in this order to onRequestPermissionsResult; permissionResult gives one result per
     * entry.
     */
    private static final String[] PERMS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    /**
     * Three known bytes, so the copy in Pictures can be compared byte for byte with the source.
     */
    private static final byte[] BYTES = {1, 2, 3};
    private File image;

    @Before
    public void setUp() throws Exception {
        // Clears any token an earlier test set, so postSNS starts with the login screen unless a
        // test sets a token itself.
        AccessToken.setCurrentAccessToken(null);
        image = new File(activity.getCacheDir(), "dish.png");
        Files.write(image.toPath(), BYTES);
        // Drops what the game side got during launch, so each test compares only the calls its own
        // steps cause.
        GameSide.calls.clear();
    }

    /**
     * Both conditions the share needs before it goes on: granted storage, and an installed package
     * with this name; without the package, the share shows the store alert instead.
     */
    private void ready() {
        shadowOf(activity).grantPermissions(PERMS);
        PackageInfo fb = new PackageInfo();
        fb.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(fb);
    }

    private void permissionResult(int code, int result) {
        // The same result for both permissions: 0 is PackageManager's granted and -1 its denied.
        activity.onRequestPermissionsResult(code, PERMS, new int[] {result, result});
        idle();
    }

    /** Runs the main looper (the image copy posts back from a worker thread) until `action` was started. */
    private Intent started(String action) {
        // peek leaves the intent queued, so the get below takes that same one.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("not started: " + action, next);
        assertEquals(action, next.intent.getAction());
        return next.intent;
    }

    private void answer(Intent screen, int result, Intent data) {
        // Robolectric looks up the request code the activity used for screen and delivers result
        // and data to onActivityResult.
        shadowOf(activity).receiveResult(screen, result, data);
        idle();
    }

    /**
     * Where the tests expect the image to be copied, keeping its file name.
     */
    private static File picture() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "dish.png");
    }

    private Intent clickPositive() {
        // Runs the button's listener, then idles so posted work runs before the started activity
        // is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static CharSequence alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
    }

    @Test
    public void shareLogsInCopiesTheImageAndPostsAPhoto() throws Exception {
        ready();
        FacebookUtils.postSNS("Cooked!", image.getPath());
        // No token yet, so login comes first; an OK login goes on to the share.
        answer(started("com.facebook.LOGIN"), Activity.RESULT_OK, null);
        Intent share = started("com.facebook.SHARE");
        // One photo attached; by now the copy exists and the progress dialog shown during it is
        // closed.
        assertEquals(1, share.getIntExtra("photos", 0));
        assertArrayEquals(BYTES, Files.readAllBytes(picture().toPath()));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        answer(share, Activity.RESULT_OK, null);
        // -1 is Activity.RESULT_OK, passed to shareCallback unchanged.
        assertEquals(Arrays.asList("shareCallback(-1)"), calls());
    }

    @Test
    public void grantedPermissionPostsTheShareAgain() {
        // false means the share is held and a permission request with code 1 was made instead.
        assertFalse(PermissionManager.verifyStoragePermissionForSNSShare(activity, "https://example.com/a", null, true));
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        ready();
        AccessToken.setCurrentAccessToken(new AccessToken());
        // Granting code 1 repeats the held share with the same URL, and the token lets it skip
        // login.
        permissionResult(1, 0);
        Intent share = started("com.facebook.SHARE");
        assertEquals("https://example.com/a", share.getStringExtra("content_url"));
        answer(share, Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED is 0.
        assertEquals(Arrays.asList("shareCallback(0)"), calls());
    }

    @Test
    public void saveImageAsksPermissionThenCopiesIntoPictures() throws Exception {
        ImageUtils.saveImage(image.getPath());
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Nothing is copied until the permission result arrives.
        assertFalse(picture().exists());
        shadowOf(activity).grantPermissions(PERMS);
        permissionResult(3, 0);
        assertArrayEquals(BYTES, Files.readAllBytes(picture().toPath()));
    }

    @Test
    public void withoutPermissionOrAppTheShareStops() {
        FacebookUtils.postSNS("Cooked!", image.getPath());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        permissionResult(2, -1);
        // Denied: the dialog's positive button opens the app's settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, clickPositive().getAction());

        shadowOf(activity).grantPermissions(PERMS);
        permissionResult(2, 0);
        // Granted but no Facebook package: the alert links to that package's Play Store page.
        assertEquals(activity.getString(jp.welmefen.huntcook.world.R.string.reward_share_fb_body), alert());
        Intent page = clickPositive();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.facebook.katana", page.getDataString());

        ready();
        AccessToken.setCurrentAccessToken(new AccessToken());
        permissionResult(2, 0);
        // With the app and a token, the same held share goes out as a photo; nothing reaches
        // shareCallback before the share screen answers.
        assertEquals(1, started("com.facebook.SHARE").getIntExtra("photos", 0));
        assertEquals(Collections.emptyList(), calls());
    }

    @Test
    public void cancelledLoginEndsTheShareAndErrorsShowTheErrorDialog() {
        ready();
        FacebookUtils.postSNS("Cooked!", image.getPath());
        answer(started("com.facebook.LOGIN"), Activity.RESULT_CANCELED, null);
        // A cancelled login starts nothing more and leaves no dialog.
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertNull(ShadowDialog.getLatestDialog());

        AccessToken.setCurrentAccessToken(new AccessToken());
        FacebookUtils.postSNS("https://example.com/a", null);
        // An error extra in an OK result shows the Facebook error alert, and shareCallback is not
        // called.
        answer(started("com.facebook.SHARE"), Activity.RESULT_OK, new Intent().putExtra("error", "no network"));
        String failed = activity.getString(jp.welmefen.huntcook.world.R.string.error_facebook_body);
        assertEquals(failed, alert());

        // Forgets the earlier alert, so the checks below see only the one the missing file causes.
        ShadowAlertDialog.reset();
        FacebookUtils.postSNS("Cooked!", new File(activity.getCacheDir(), "missing.png").getPath());
        idle();
        // ProgressDialog is itself an AlertDialog, so wait until the error alert has replaced it
        // as the latest one.
        waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(failed, alert());
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertEquals(Collections.emptyList(), calls());
    }

    @Test
    public void deniedPermissionShowsTheDialogThatOpensSettings() {
        // Codes 1 and 3 both answer a denial with the same settings dialog, even when no request
        // came first.
        for (int code : new int[] {1, 3}) {
            ShadowAlertDialog.reset();
            permissionResult(code, -1);
            Intent settings = clickPositive();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
            // The package: URI of this app's id, which the settings screen opens.
            assertEquals("package:jp.welmefen.huntcook.world", settings.getDataString());
        }
    }
}
