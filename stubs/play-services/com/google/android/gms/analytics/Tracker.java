// Stand-in for a Google Analytics tracker: no analytics service is reachable here, so each hit
// it is sent is written to the log under the tag "Tracker".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    protected static final String TAG = "Tracker";

    protected final String propertyId;
    protected boolean advertisingIdCollection;

    public Tracker(String propertyId) {
        this.propertyId = propertyId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, propertyId + " " + hit);
    }
}
