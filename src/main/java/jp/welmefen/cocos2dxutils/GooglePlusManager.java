/*
 * Connects the native game side to Google Play Games sign-in, leaderboards and achievements, using
 * static methods over shared static state. The constructor captures the Cocos2dx activity and
 * builds the sign-in client, so an instance must exist before any static call. Sign-in runs either
 * silently or through the interactive sign-in activity, whose result the hosting activity must
 * forward to onActivityResult. Both paths end in onConnected, which creates the achievements and
 * leaderboards clients, or in onDisconnected, which clears them. Either one reports to native code
 * with the stored callback id. Leaderboard and achievement calls do nothing while their client is
 * null.
 */
package jp.welmefen.cocos2dxutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import jp.welmefen.huntcook.world.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GooglePlusManager {
    private static Activity activity;
    private static AchievementsClient achievementsClient;
    private static LeaderboardsClient leaderboardsClient;

    private static GoogleSignInClient signInClient;
    /**
     * The last id handed in by a sign-in call. onConnected and onDisconnected pass it back to
     * native code, so a newer sign-in call replaces the id that an earlier pending one would
     * report.
     */
    private static int signInCallbackId;

    /**
     * Status values sent to googlePlayGameServicesSignInCompleted.
     */
    private final class GooglePlayGameServicesSignInStatus {
        public static final int CANCELED = -1;
        public static final int SUCCESS = 0;
    }

    /**
     * This instance constructor writes static fields, so creating another instance replaces the
     * activity and sign-in client used by every static method.
     */
    public GooglePlusManager(){
        activity = (Activity)Cocos2dxActivity.getContext();
        signInClient = GoogleSignIn.getClient(
                activity,
                new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    }

    public static boolean googlePlayGameServicesIsSignedIn(){
        // Based only on the account GoogleSignIn has cached. It can therefore be true before
        // onConnected has created the clients.
        boolean isSigned = GoogleSignIn.getLastSignedInAccount(activity) != null ? true : false;
        Log.d("GooglePlusManager", "googlePlayGameServicesIsSignedIn(): " + isSigned);
        return isSigned;
    }

    public static void googlePlayGameServicesShowLeaderboards(){
        Log.d("GooglePlusManager", "JavaSide#googlePlayGameServicesShowLeaderboards()");
        // Null until onConnected runs, so the request is dropped without any message before then.
        if (leaderboardsClient != null) {
            leaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // 5001 equals RC_ACHIEVEMENT_UI. onActivityResult acts only on
                            // RC_SIGN_IN, so the result for this code is ignored.
                            activity.startActivityForResult(intent, 5001);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // Shows an alert dialog with the details text and any API status code.
                            handleException(e, activity.getString(R.string.signin_other_error));
                        }
                    });
        }
    }

    public static void googlePlayGameServicesSignIn(int callbackId,
                                                    String onCompletedSelector){
        final String tag = "GooglePlusManager";
        Log.d(tag, "googlePlayGameServicesSignIn()");
        Log.d(tag, "onCompletedSelector=" + onCompletedSelector);
        // Stored before the launch so that onActivityResult reports with this id.
        // onCompletedSelector is only logged.
        signInCallbackId = callbackId;
        activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public static void googlePlayGameServicesSignOut(){
        final String tag = "GooglePlusManager";
        Log.d(tag, "googlePlayGameServicesSignOut()");

        // Returns without calling onDisconnected, so native code gets no completion callback in
        // this case.
        if (!isSignedIn()) {
            Log.w(tag, "signOut() called, but was not signed in!");
            return;
        }

        signInClient.signOut().addOnCompleteListener(activity,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        boolean successful = task.isSuccessful();
                        Log.d(tag, "signOut(): " + (successful ? "success" : "failed"));

                        // Runs whether or not sign-out succeeded. It clears both clients and
                        // reports CANCELED.
                        onDisconnected();
                    }
                });
    }

    public static void googlePlayGameServicesTrySigningInSilently(int callbackId,
                                                                  String onCompletedSelector){
        Log.d("GooglePlusManager", "JavaSide#googlePlayGameServicesTrySigningInSilently()");
        final String tag = "GooglePlusManager";
        Log.d(tag, "signInSilently()");

        // Success leads to onConnected and failure to onDisconnected; each reports with
        // signInCallbackId.
        signInClient.silentSignIn().addOnCompleteListener(activity,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d(tag, "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d(tag, "signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });

        // The completion listener reads signInCallbackId only when it fires, so it reports
        // whatever id is stored at that moment.
        signInCallbackId = callbackId;
    }

    public static void googlePlayGameServicesUpdateLeaderboard(String leaderboardId, int score){
        Log.d("GooglePlusManager", String.format("googlePlayGameServicesUpdateLeaderboard() - {\n\tleaderboardId : %s\n\tscore : %d\n}", leaderboardId, score));
        if (leaderboardsClient != null) {
            // Does nothing before onConnected has created the client.
            leaderboardsClient.submitScore(leaderboardId, score);
        }
    }

    /**
     * Follows the same flow as googlePlayGameServicesSignIn and shares RC_SIGN_IN and
     * signInCallbackId.
     */
    public static void googlePlusSignIn(int callbackId,
                                        String onCompletedSelector){
        final String tag = "GooglePlusManager";
        Log.d(tag, "googlePlusSignIn()");
        Log.d(tag, "onCompletedSelector=" + onCompletedSelector);
        signInCallbackId = callbackId;
        activity.startActivityForResult(signInClient.getSignInIntent(), RC_SIGN_IN);
    }

    private static void handleException(Exception e, String details) {
        // Failures that are not an ApiException are shown with status 0.
        int status = 0;

        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        // Fills status_exception_error with three arguments in order: details, status code and the
        // exception.
        String message = activity.getString(
                R.string.status_exception_error, details, status, e);

        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    private static final int RC_ACHIEVEMENT_UI = 5001;
    /**
     * The request code that onActivityResult matches to treat a result as a sign-in outcome.
     */
    private static final int RC_SIGN_IN = 9001;

    public static boolean isSignedIn() {
        return googlePlayGameServicesIsSignedIn();
    }

    /**
     * Builds both clients for the account, then reports SUCCESS.
     */
    private static void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d("GooglePlusManager", "onConnected(): connected to Google APIs");

        achievementsClient = Games.getAchievementsClient(activity, googleSignInAccount);
        leaderboardsClient = Games.getLeaderboardsClient(activity, googleSignInAccount);

        googlePlayGameServicesSignInCompleted(GooglePlayGameServicesSignInStatus.SUCCESS, signInCallbackId);
    }

    /**
     * Clearing both clients turns the leaderboard and achievement calls into no-ops until the next
     * successful sign-in.
     */
    private static void onDisconnected() {
        Log.d("GooglePlusManager", "onDisconnected()");
        achievementsClient = null;
        leaderboardsClient = null;
        googlePlayGameServicesSignInCompleted(GooglePlayGameServicesSignInStatus.CANCELED, signInCallbackId);
    }

    public static void onShowAchievementsRequested() {
        if (achievementsClient != null) {
            achievementsClient.getAchievementsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            handleException(e, activity.getString(R.string.signin_other_error));
                        }
                    });
        }
    }

    public static void unlockAchievement(String achievementId) {
        if (achievementsClient != null) {
            achievementsClient.unlock(achievementId);
        }
    }

    /**
     * The hosting activity must forward its results here. Request codes other than RC_SIGN_IN are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task =
                    GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                // Throws ApiException when sign-in failed or was cancelled, and that leads to the
                // catch branch.
                GoogleSignInAccount account =
                        task.getResult(ApiException.class);
                onConnected(account);
            } catch (ApiException apiException) {
                String message = apiException.getMessage();
                // Falls back to a generic sign-in error text when the exception has no message.
                if (message == null || message.isEmpty()) {
                    message = activity.getString(
                            R.string.signin_other_error);
                }

                // Reports CANCELED to native code before the dialog is shown.
                onDisconnected();

                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    /**
     * Implemented in native code. It receives SUCCESS (0) or CANCELED (-1) together with the
     * stored callback id.
     */
    private native static void googlePlayGameServicesSignInCompleted(int returnStatus, int callbackId);
}
