/*
 * Stores the Android context that each subclass uses for resources, services and activity calls.
 */
package com.mileza.tiles.android.adapters;

import android.content.Context;

public abstract class BaseAdapter {

	protected Context context;

	public BaseAdapter(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

}
