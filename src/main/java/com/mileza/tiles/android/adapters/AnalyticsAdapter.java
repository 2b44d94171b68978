/*
 * Hands out Google Analytics trackers for one fixed property ID, with advertising ID collection
 * turned on.
 */
package com.mileza.tiles.android.adapters;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/** Handles Google Analytics support. */
public class AnalyticsAdapter extends BaseAdapter {

	protected static final String PROPERTY_ID = "UA-00000000-0";

	public AnalyticsAdapter(Context context) {
		super(context);
	}

	/**
	 * Each call builds a new Tracker rather than caching one; synchronized keeps concurrent
	 * callers from running this setup at the same time.
	 */
	synchronized public Tracker getTracker() {
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(getContext());
		Tracker tracker = analytics.newTracker(PROPERTY_ID);
		tracker.enableAdvertisingIdCollection(true);
		return tracker;
	}

}
