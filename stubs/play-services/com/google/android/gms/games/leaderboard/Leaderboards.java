// Stand-in for Play Games leaderboards: keeps in memory the raw score last submitted to each
// leaderboard, answers loads with it, and writes each call to the log under the tag
// "Leaderboards".
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    protected static final String TAG = "Leaderboards";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    protected final Map<String, Long> scores = new HashMap<String, Long>();

    /**
     * Answers with no score while nothing has been submitted to the leaderboard. Like the service,
     * throws while the client is not connected.
     */
    public synchronized PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int collection) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        Long raw = scores.get(leaderboardId);
        Log.i(TAG, "load " + leaderboardId + " " + raw);
        final LeaderboardScore score = raw == null ? null : new LeaderboardScore(raw);
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            @Override
            public LeaderboardScore getScore() {
                return score;
            }
        });
    }

    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        scores.put(leaderboardId, score);
        Log.i(TAG, "submit " + leaderboardId + " " + score);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public interface LoadPlayerScoreResult {
        LeaderboardScore getScore();
    }
}
