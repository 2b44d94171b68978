// Stand-in for a Play Games leaderboard score: the raw value the player has on the leaderboard.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    protected final long rawScore;

    public LeaderboardScore(long rawScore) {
        this.rawScore = rawScore;
    }

    public long getRawScore() {
        return rawScore;
    }
}
