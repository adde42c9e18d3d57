/*
 * Builds AppActivity through Robolectric's full create, start and resume setup, then drains the
 * main looper so work posted during start-up has run before GameSide.calls is printed; it asserts
 * nothing.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its Android host (README: the start command), and prints what the
 * game side was told. Robolectric's log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + activity.getLocalClassName() + "; the game side got " + GameSide.calls);
    }
}
