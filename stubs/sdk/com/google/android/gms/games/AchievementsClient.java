// Stand-in for Play Games' AchievementsClient: keeps the unlocked ids and logs each unlock (tag "Games"); the
// achievements screen's Intent lists them in its "unlocked" extra.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class AchievementsClient {
    private final ArrayList<String> unlocked = new ArrayList<>();

    AchievementsClient() { }

    /**
     * Recorded only in this object, not on the player's Play Games profile.
     */
    public void unlock(String achievementId) {
        if (!unlocked.contains(achievementId)) unlocked.add(achievementId);
        Log.d("Games", "unlock " + achievementId);
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS")
                .putStringArrayListExtra("unlocked", new ArrayList<>(unlocked)));
    }
}
