/*
 * Drives the Play Games wrapper in GooglePlusManager through sign-in, silent sign-in, sign-out,
 * leaderboards and achievements, answering the sign-in screen by hand with Robolectric. Each
 * sign-in attempt reports to the game a status and the id the game passed in; 0 means signed in
 * and -1 means failed or signed out. Every test starts signed out with an empty record, and
 * nothing is sent or shown while signed out.
 */
package org.cocos2dx.cpp;

import static jp.welmefen.cocos2dxutils.GooglePlusManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class PlayGamesTest extends AppTestBase {
    /**
     * The sign-out's own callback is cleared, so each test's record starts empty.
     */
    @Before
    public void signedOut() {
        googlePlayGameServicesSignOut();
        idle();
        GameSide.calls.clear();
    }

    /** Answers the sign-in screen (request code 9001) with `account`, or with nothing. */
    private void signIn(String account) {
        // The result goes back through AppActivity.onActivityResult, which hands it to
        // GooglePlusManager.
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, screen.requestCode);
        // A cancel sends no data; success puts the account into an "account" extra.
        shadowOf(activity).receiveResult(screen.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                account == null ? null : new Intent().putExtra("account", account));
        idle();
    }

    private static String callback(int status, int id) {
        return "googlePlayGameServicesSignInCompleted(" + status + ", " + id + ")";
    }

    /**
     * Screens are started only after an idle, which is why this idles first.
     */
    private Intent screen(String action) {
        idle();
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, next.intent.getAction());
        return next.intent;
    }

    @Test
    public void signInSilentSignInAndSignOutReportTheirIds() {
        googlePlayGameServicesSignIn(7, "onSignedIn");
        signIn("cook@example.com");
        assertTrue(googlePlayGameServicesIsSignedIn());
        // Already signed in, the silent attempt reports 0 without any screen.
        googlePlayGameServicesTrySigningInSilently(8, "onSignedIn");
        idle();
        googlePlusSignIn(9, "onSignedIn");
        signIn("cook@example.com");
        // Signing out reports -1 with the id of the last sign-in, 9.
        googlePlayGameServicesSignOut();
        idle();
        assertFalse(googlePlayGameServicesIsSignedIn());
        assertEquals(Arrays.asList(callback(0, 7), callback(0, 8), callback(0, 9), callback(-1, 9)), calls());
    }

    @Test
    public void leaderboardTakesTheScoreAndShowsItsScreen() {
        googlePlayGameServicesSignIn(1, "onSignedIn");
        signIn("cook@example.com");
        googlePlayGameServicesUpdateLeaderboard("board", 120);
        assertEquals(Arrays.asList("submitScore board 120"), logs("Games"));
        googlePlayGameServicesShowLeaderboards();
        screen("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    @Test
    public void achievementIsUnlockedAndShownOnItsScreen() {
        googlePlayGameServicesSignIn(1, "onSignedIn");
        signIn("cook@example.com");
        unlockAchievement("first_dish");
        assertEquals(Arrays.asList("unlock first_dish"), logs("Games"));
        onShowAchievementsRequested();
        // The achievements screen gets the unlocked ids as a string list extra named "unlocked".
        assertEquals(Arrays.asList("first_dish"),
                screen("com.google.android.gms.games.SHOW_ACHIEVEMENTS").getStringArrayListExtra("unlocked"));
    }

    @Test
    public void cancelledOrFailedSignInReportsMinusOne() {
        googlePlayGameServicesSignIn(3, "onSignedIn");
        // A cancelled sign-in also shows an alert whose message carries a status code.
        signIn(null);
        assertEquals("status 12501", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Signed out, the silent attempt fails with -1 and opens no screen.
        googlePlayGameServicesTrySigningInSilently(5, "onSignedIn");
        idle();
        assertEquals(Arrays.asList(callback(-1, 3), callback(-1, 5)), calls());
        assertFalse(googlePlayGameServicesIsSignedIn());
    }

    @Test
    public void signedOutDropsScoresUnlocksScreensAndSignOut() {
        // A sign-out while already signed out reports nothing, unlike the one in the first test.
        googlePlayGameServicesSignOut();
        googlePlayGameServicesUpdateLeaderboard("board", 120);
        googlePlayGameServicesShowLeaderboards();
        unlockAchievement("first_dish");
        onShowAchievementsRequested();
        idle();
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
        assertEquals(Collections.emptyList(), logs("Games"));
        assertEquals(Collections.emptyList(), calls());
    }
}
