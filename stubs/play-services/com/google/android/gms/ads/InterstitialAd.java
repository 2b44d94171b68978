// Stand-in for Google Mobile Ads' InterstitialAd: no ad service is reachable here. An ad loads
// as soon as it is asked for and can be shown once; each load and show is written to the log
// under the tag "InterstitialAd".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    protected static final String TAG = "InterstitialAd";

    protected String adUnitId;
    protected boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i(TAG, "load " + adUnitId + " " + request);
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            Log.i(TAG, "show " + adUnitId);
            loaded = false;
        }
    }
}
