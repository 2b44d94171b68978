// Stand-in for Play Games achievements: keeps in memory each achievement unlocked and each
// achievement's steps, and writes each call to the log under the tag "Achievements".
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievements {
    protected static final String TAG = "Achievements";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    protected final Set<String> unlocked = new HashSet<String>();
    protected final Map<String, Integer> steps = new HashMap<String, Integer>();

    public synchronized void unlock(GoogleApiClient client, String id) {
        unlocked.add(id);
        Log.i(TAG, "unlock " + id);
    }

    public synchronized void increment(GoogleApiClient client, String id, int numSteps) {
        Integer current = steps.get(id);
        int total = (current == null ? 0 : current) + numSteps;
        steps.put(id, total);
        Log.i(TAG, "increment " + id + " by " + numSteps + " to " + total);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }
}
