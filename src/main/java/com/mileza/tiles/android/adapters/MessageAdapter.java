package com.mileza.tiles.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/** Handles showing short messages to the user. */
public class MessageAdapter extends BaseAdapter {

	public MessageAdapter(Context context) {
		super(context);
	}

	/** Shows the text as a long toast, posted to the UI thread. */
	public void longMessage(final String text) {
		((Activity) getContext()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}

}
