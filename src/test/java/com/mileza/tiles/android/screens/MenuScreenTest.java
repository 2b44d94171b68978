/*
 * Robolectric tests of the menu screen, each building a fresh TilesDriver and steering the game
 * with taps, then checking what reached Android (started intents, toasts, dialogs), the libGDX
 * preferences named "Tiles", and the log lines that the Play services stubs write under tags such
 * as Tracker and GoogleApiClient, read back through TilesDriver.sent and lastSent. Unlabelled
 * buttons are reached by screen coordinates through tap, and labelled ones by their text through
 * tapButton.
 */
package com.mileza.tiles.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.mileza.tiles.android.Tiles;
import com.mileza.tiles.android.TilesDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    @Test
    public void launchShowsTheMenuAndConnectsToPlayGames() {
        TilesDriver driver = new TilesDriver();
        // The cast throws ClassCastException if the launch leaves any other screen current.
        MenuScreen menu = (MenuScreen) driver.screen();
        List<String> texts = new ArrayList<String>();
        // Only Label and TextButton actors are collected, in stage order, so the expected list
        // also fixes their order.
        for (Actor actor : menu.stage.getActors()) {
            if (actor instanceof Label) {
                texts.add(((Label) actor).getText().toString());
            } else if (actor instanceof TextButton) {
                texts.add(((TextButton) actor).getText().toString());
            }
        }
        assertEquals(List.of("tiles", "single player", "hot seat"), texts);
        assertTrue(menu.bottomMenu.isVisible());
        assertEquals(0, menu.bottomMenu.getY(), 0.01);
        // get(0) reads the first GoogleApiClient log line, so connect must be the first call
        // logged under that tag; the bracketed part is the stub client's apis list, printed in the
        // order its builder received them.
        assertEquals("connect [Plus.API, plus.login, Games.API, games]", TilesDriver.sent("GoogleApiClient").get(0));
    }

    @Test
    public void soundButtonTurnsTheTicksOff() throws ReflectiveOperationException {
        TilesDriver driver = new TilesDriver();
        driver.tap(75, 55);
        // The default of true means the check fails if the tap never wrote the key.
        assertFalse(Gdx.app.getPreferences("Tiles").getBoolean("sound_enabled", true));
        // lastSent looks only at the latest Tracker line, where the stub's hit map prints as
        // label=..., hence contains.
        assertTrue(TilesDriver.lastSent("Tracker").contains("label=Sound off"));

        driver.tapButton("hot seat");
        // Thrown hard, the tile hits the top bound.
        driver.launch(240, 60, 240, 12);
        TilesDriver.idle(3);
        List<Float> volumes = TilesDriver.tickVolumes();
        // Without at least one tick, the loop below would pass with nothing checked.
        assertFalse(volumes.isEmpty());
        for (float volume : volumes) {
            assertEquals(0, volume, 0);
        }
    }

    @Test
    public void rateButtonOpensTheStorePage() {
        TilesDriver driver = new TilesDriver();
        driver.tap(185, 55);
        // getNextStartedActivity takes the next intent off the shadow's queue.
        Intent intent = shadowOf(driver.tiles).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.mileza.tiles.android", intent.getDataString());
        assertTrue(TilesDriver.lastSent("Tracker").contains("label=Rate button"));
    }

    @Test
    public void rankingAndAchievementsButtonsOpenPlayGamesOnline() {
        TilesDriver driver = new TilesDriver();
        driver.tap(295, 55);
        Intent leaderboard = shadowOf(driver.tiles).getNextStartedActivity();
        assertEquals("com.google.android.gms.games.SHOW_LEADERBOARD", leaderboard.getAction());
        assertEquals("leaderboard_game_points", leaderboard.getStringExtra("leaderboard_id"));
        assertTrue(TilesDriver.lastSent("Tracker").contains("label=Leaderboards button"));

        // The leaderboard intent is already off the queue, so the next one read belongs to this
        // tap.
        driver.tap(405, 55);
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS",
                shadowOf(driver.tiles).getNextStartedActivity().getAction());
        assertTrue(TilesDriver.lastSent("Tracker").contains("label=Achievements button"));
    }

    @Test
    public void offlineEveryPlayGamesCallSendsNothing() {
        // No active network is set before the driver is built, so the launch-time connect must
        // also go unlogged, as the GoogleApiClient check below requires.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        TilesDriver driver = new TilesDriver();
        driver.tap(295, 55);
        assertEquals("Leaderboards require an internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        driver.tap(405, 55);
        assertEquals("Achievements require an internet connection.", ShadowToast.getTextOfLatestToast());

        // Direct calls on the shared adapter must send nothing offline either, which the empty
        // logs below confirm.
        Tiles.gamesAdapter.unlockAchievement("achievement_strategist");
        Tiles.gamesAdapter.updateAchievement("achievement_the_patient_one", 1);
        Tiles.gamesAdapter.submitScore(5);
        Tiles.gamesAdapter.disconnect();
        // Null means neither the two taps nor these calls started any activity.
        assertNull(shadowOf(driver.tiles).getNextStartedActivity());
        assertTrue(TilesDriver.sent("Tracker").isEmpty());
        assertTrue(TilesDriver.sent("GoogleApiClient").isEmpty());
        assertTrue(TilesDriver.sent("Achievements").isEmpty());
        assertTrue(TilesDriver.sent("Leaderboards").isEmpty());
    }

    @Test
    public void rateReminderShowsOnAFreshInstallUntilRated() {
        TilesDriver driver = new TilesDriver();
        // On a fresh install the reminder must already be showing right after launch.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate Tiles", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TilesDriver.idle(0.1f);
        assertEquals("market://details?id=com.mileza.tiles.android",
                shadowOf(driver.tiles).getNextStartedActivity().getDataString());
        // Accepting the reminder stores never_remind as true.
        assertTrue(Gdx.app.getPreferences("Tiles").getBoolean("never_remind"));

        // Back from a game, the new menu screen does not remind again.
        driver.tapButton("hot seat");
        driver.back();
        TilesDriver.idle(1);
        // This tap is expected to bring back the menu, as the next assertion checks.
        driver.tap(425, 290);
        assertTrue(driver.screen() instanceof MenuScreen);
        // The same dialog object means the new menu screen created no newer AlertDialog.
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
