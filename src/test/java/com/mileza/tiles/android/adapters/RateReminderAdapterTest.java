/*
 * Checks the rate reminder against the values stored in the Tiles preferences. Starting the
 * activity through TilesDriver brings up the reminder that a fresh install shows, so each case
 * begins with that dialog open. The cases click its buttons and rewrite the stored last-reminder
 * date. They then run a new RateReminderAdapter to see whether another dialog appears. The
 * store-link case checks BrowserAdapter's fallback from the market address to the web address.
 */
package com.mileza.tiles.android.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.mileza.tiles.android.TilesDriver;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateReminderAdapterTest {
    private final TilesDriver driver = new TilesDriver();
    private final Preferences preferences = Gdx.app.getPreferences("Tiles");

    @Test
    public void laterWaitsThreeDaysAndNoOneDay() {
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(3, preferences.getInteger("remind_postpone"));
        assertFalse(remindsAfter(2));
        assertTrue(remindsAfter(3));
        // Each reminder stores today and the regular wait, which "no" leaves as it is.
        assertEquals(LocalDate.now().toString(), preferences.getString("reminded_last"));
        // The dialog shown by remindsAfter(3) has already stored the one-day wait, and the
        // negative button has no listener, so the stored value stays 1.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, preferences.getInteger("remind_postpone"));
        assertFalse(remindsAfter(0));
        assertTrue(remindsAfter(1));
    }

    @Test
    public void neverRemindsOnceRated() {
        preferences.putBoolean("never_remind", true).flush();
        assertFalse(remindsAfter(30));
    }

    @Test
    public void storeLinkFallsBackToTheWebPageWhenNoAppHandlesIt() {
        // With activity checks on, Robolectric refuses to start an intent that no registered
        // activity resolves, so only the web intent registered below can start.
        shadowOf(driver.tiles.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(BrowserAdapter.BROWSER_URI));
        shadowOf(driver.tiles.getPackageManager()).addResolveInfoForIntent(web, browser);
        new BrowserAdapter(driver.tiles).browse(BrowserAdapter.MARKET_URI, BrowserAdapter.BROWSER_URI);
        assertEquals(BrowserAdapter.BROWSER_URI, shadowOf(driver.tiles).getNextStartedActivity().getDataString());
        // Exactly one activity was started, so the market attempt left nothing in the queue.
        assertNull(shadowOf(driver.tiles).getNextStartedActivity());
    }

    /** Clicks a button of the reminder that a fresh install shows. */
    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        TilesDriver.idle(0.1f);
    }

    /** Whether a menu screen checking this many days after the last reminder shows the dialog. */
    private boolean remindsAfter(int days) {
        // The latest dialog before the check; a different one afterwards means a new reminder was
        // shown.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        preferences.putString("reminded_last", LocalDate.now().minusDays(days).toString()).flush();
        // The adapter is built only after the date is written, because RateReminderAdapter reads
        // the preferences in its constructor alone.
        new RateReminderAdapter(driver.tiles).testAndShowDialog();
        TilesDriver.idle(0.1f);
        return ShadowAlertDialog.getLatestAlertDialog() != shown;
    }
}
