// Stand-in for Play Games' LeaderboardsClient: keeps the best score per leaderboard and logs each submit (tag
// "Games"); the leaderboards screen's Intent carries them as "best_scores".
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;

public class LeaderboardsClient {
    private final HashMap<String, Long> best = new HashMap<>();

    LeaderboardsClient() { }

    public void submitScore(String leaderboardId, long score) {
        Long old = best.get(leaderboardId);
        // Always keeps the larger score, though a Play Games leaderboard can rank smaller scores
        // higher.
        if (old == null || score > old) best.put(leaderboardId, score);
        Log.d("Games", "submitScore " + leaderboardId + " " + score);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Task.forResult(new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS")
                .putExtra("best_scores", new HashMap<>(best)));
    }
}
