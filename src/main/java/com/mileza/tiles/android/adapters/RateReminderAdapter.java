/*
 * Decides when to show a rate-this-game dialog and records the user's answer in libGDX
 * preferences. The constructor reads the three stored values once. testAndShowDialog compares the
 * days since the last reminder with the stored postpone length, then shows the dialog on the UI
 * thread and saves today's date with the regular postpone. The dialog's buttons then write their
 * choice back: rating opens the store page and stores the never-remind flag, rate later lengthens
 * the next wait, and the negative button changes nothing.
 */
package com.mileza.tiles.android.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.mileza.tiles.android.Constants;
import com.mileza.tiles.android.R;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/** Handles rating reminder support. */
public class RateReminderAdapter extends BaseAdapter {

	protected static final String NEVER_REMIND = "never_remind";
	protected static final String REMIND_POSTPONE = "remind_postpone";
	protected static final String REMINDED_LAST = "reminded_last";

	/** When shown rate dialog, postpone the dialog appearance for POSTPONE_REGULAR days. */
	protected static final int POSTPONE_REGULAR = 1;
	/** After pushing the neutral "rate later" button postpone the dialog appearance for POSTPONE_LONG days. */
	protected static final int POSTPONE_LONG = 3;

	protected BrowserAdapter browserAdapter;
	protected Preferences preferences;
	/**
	 * These three fields are read once in the constructor; later preference writes do not change
	 * them in this instance.
	 */
	protected boolean neverRemind;
	protected int remindPostpone;
	protected String remindedLast;

	public RateReminderAdapter(Context context) {
		super(context);
		browserAdapter = new BrowserAdapter(getContext());
		preferences = Gdx.app.getPreferences(Constants.APP_PREFS);
		neverRemind = preferences.getBoolean(NEVER_REMIND, false);
		remindPostpone = preferences.getInteger(REMIND_POSTPONE, POSTPONE_REGULAR);
		// The default is yesterday, so on a first run daysBetween gives 1, which meets the default
		// postpone of POSTPONE_REGULAR and shows the dialog at once.
		remindedLast = preferences.getString(REMINDED_LAST, LocalDate.now().minusDays(1).toString());
	}

	public void testAndShowDialog() {
		if (neverRemind) {
			return;
		}
		LocalDate last = LocalDate.parse(remindedLast);
		LocalDate now = LocalDate.now();
		Days days = Days.daysBetween(last, now);
		// Example: a last date three days back with postpone 3 gives 3 >= 3 and the dialog
		// appears, while a date two days back stays hidden.
		if (days.getDays() >= remindPostpone) {
			((Activity) getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog ad = createDialog();
					ad.show();
				}
			});
			// These writes run on the calling thread without waiting for the dialog and reset the
			// wait to POSTPONE_REGULAR; a later rate-later click overwrites that with
			// POSTPONE_LONG.
			preferences.putString(REMINDED_LAST, now.toString());
			preferences.putInteger(REMIND_POSTPONE, POSTPONE_REGULAR);
			preferences.flush();
		}
	}

	private AlertDialog createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
				.setTitle(getContext().getString(R.string.rate_this_game_title))
				.setMessage(getContext().getString(R.string.rate_this_game_message))
				.setPositiveButton(getContext().getString(R.string.rate_this_game_positive),
						prepareRateListener())
				.setNeutralButton(getContext().getString(R.string.rate_this_game_neutral),
						prepareRateLaterListener())
				.setNegativeButton(getContext().getString(R.string.rate_this_game_negative), null);
		// The negative button has a null listener, so choosing it leaves the preferences as
		// testAndShowDialog saved them.
		return builder.create();
	}

	private DialogInterface.OnClickListener prepareRateListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				browserAdapter.browse(BrowserAdapter.MARKET_URI, BrowserAdapter.BROWSER_URI);
				// Only the stored value changes; the neverRemind field keeps its value until a new
				// adapter reads the preferences.
				preferences.putBoolean(NEVER_REMIND, true);
				preferences.flush();
			}
		};
	}

	private DialogInterface.OnClickListener prepareRateLaterListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The longer wait is counted from the date saved when the dialog was triggered.
				preferences.putInteger(REMIND_POSTPONE, POSTPONE_LONG);
				preferences.flush();
			}
		};
	}

}
