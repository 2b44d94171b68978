/*
 * Opens the game's store page, trying a market URI first and falling back to a web URI when no
 * activity can handle the first.
 */
package com.mileza.tiles.android.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Handles opening game's page in Google Play Store, or in a browser if the Market is not supported. */
public class BrowserAdapter extends BaseAdapter {

	public static final String PACKAGE_NAME = "com.mileza.tiles.android";
	/**
	 * Both URIs are built from PACKAGE_NAME, so they point at the same app listing.
	 */
	public static final String MARKET_URI = "market://details?id=" + PACKAGE_NAME;
	public static final String BROWSER_URI = "http://play.google.com/store/apps/details?id=" + PACKAGE_NAME;

	public BrowserAdapter(Context context) {
		super(context);
	}

	/**
	 * The fallback intent is started outside any catch, so if nothing can handle the browser URI
	 * either, the ActivityNotFoundException reaches the caller.
	 */
	public void browse(String marketUri, String browserUri) {
		Uri market = Uri.parse(marketUri);
		Intent intent = new Intent(Intent.ACTION_VIEW, market);
		try {
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Uri browser = Uri.parse(browserUri);
			getContext().startActivity(new Intent(Intent.ACTION_VIEW, browser));
		}
	}

}
