/*
 * Builds the main menu: a title label, two buttons that each open a GameScreen in a different
 * GameMode, and a BottomMenu bar whose sound, rate, ranking and achievements buttons are wired to
 * the browser, games-service and message adapters. Every menu choice also sends an analytics event
 * built from string resources. The constructor parks the bar one bar-height below its rest spot,
 * and show() adds it to a fresh stage and calls setVisible(true), whose move action slides it up.
 * render(), resize() and dispose() all use the stage, so show() must have run first. The
 * games-service connection is opened in show() and closed in dispose().
 */
package com.mileza.tiles.android.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mileza.tiles.android.Assets;
import com.mileza.tiles.android.Constants;
import com.mileza.tiles.android.R;
import com.mileza.tiles.android.Tiles;
import com.mileza.tiles.android.adapters.AnalyticsAdapter;
import com.mileza.tiles.android.adapters.BrowserAdapter;
import com.mileza.tiles.android.adapters.MessageAdapter;
import com.mileza.tiles.android.adapters.RateReminderAdapter;
import com.mileza.tiles.android.enums.GameMode;
import com.mileza.tiles.android.ui.BottomMenu;

public class MenuScreen extends BaseScreen {
    /**
     * Vertical gap, in world units, between the bottom of the single player button and the top of
     * the hot seat button.
     */
    protected static final int BUTTONS_OFFSET = 30;

    /**
     * Null until show() creates it; render, resize and dispose dereference it.
     */
    protected Stage stage;
    protected AnalyticsAdapter analytics;
    protected BrowserAdapter browserAdapter;
    protected MessageAdapter messageAdapter;
    /**
     * Created once per screen in the constructor but added to the stage only in show().
     */
    protected BottomMenu bottomMenu;

    public MenuScreen(Tiles tiles) {
        super(tiles);
        analytics = new AnalyticsAdapter(getTiles());
        browserAdapter = new BrowserAdapter(getTiles());
        messageAdapter = new MessageAdapter(getTiles());
        bottomMenu = new BottomMenu();

        /* Prepare menu bar */
        bottomMenu.moveBy(0, -bottomMenu.getHeight());
        // The line above shifted the bar down by its own height, which is 110 (see
        // BottomMenu.addActor), so it starts at y = -110 and the slide in show() brings it to y =
        // 0. The sound listener added here runs after the one BottomMenu registered in its own
        // constructor, so the preference has already been saved when it fires.
        prepareMenuBarListeners(bottomMenu);

        // The reminder check runs on every construction, including each time SideMenu's menu
        // button builds a new MenuScreen.
        RateReminderAdapter reminder = new RateReminderAdapter(getTiles());
        reminder.testAndShowDialog();
    }

    @Override
    public void render(float delta) {
        // Actions such as the bar's slide advance by delta before anything is drawn, so each frame
        // shows their updated positions.
        super.render(delta);
        stage.act(delta);

        // Opaque white background, cleared every frame before the stage draws over it.
        Gdx.gl20.glClearColor(1, 1, 1, 1);
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The StretchViewport keeps a fixed Constants.WIDTH by Constants.HEIGHT world and
        // stretches it over the new window size, so every position in show() stays in world units.
        stage.getViewport().update(width, height);
    }

    @Override
    public void show() {
        super.show();
        // Paired with disconnect() in dispose().
        Tiles.gamesAdapter.connect();

        /* Prepare stage */
        stage = new Stage(new StretchViewport(Constants.WIDTH, Constants.HEIGHT, getCamera()));
        // Each show() builds a new stage and makes it the input processor, otherwise the buttons
        // would receive no touches.
        Gdx.input.setInputProcessor(stage);

        /* Add label */
        Label label = new Label(Assets.bundle.get("game"), Assets.skin);
        // Centred horizontally from the label's own width, at a fixed height of 480 world units.
        label.setPosition(Constants.HALF_WIDTH - label.getWidth() / 2, 480);
        stage.addActor(label);

        /* Add single player button */
        final TextButton singlePlayerButton = new TextButton(Assets.bundle.get("single_player_title"), Assets.skin);
        // Centred on the screen in both axes; the hot seat button below is positioned from this
        // button's y.
        singlePlayerButton.setPosition(Constants.HALF_WIDTH - singlePlayerButton.getWidth() / 2, Constants.HALF_HEIGHT - singlePlayerButton.getHeight() / 2);
        singlePlayerButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Switches to single player play first and only then records the choice in
                // analytics.
                setScreen(new GameScreen(getTiles(), GameMode.SINGLE_PLAYER));
                sendSinglePlayerSelected();
            }
        });
        stage.addActor(singlePlayerButton);

        /* Add pvp button */
        final TextButton hotSeatButton = new TextButton(Assets.bundle.get("hot_seat_title"), Assets.skin);
        // The y is this button's height plus BUTTONS_OFFSET below the single player button's
        // bottom: with that button at y = 300 and a height of 60, this one sits at 300 - 60 - 30 =
        // 210.
        hotSeatButton.setPosition(Constants.HALF_WIDTH - hotSeatButton.getWidth() / 2, singlePlayerButton.getY() - hotSeatButton.getHeight() - BUTTONS_OFFSET);
        hotSeatButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                setScreen(new GameScreen(getTiles(), GameMode.PVP));
                sendHotSeatSelected();
            }
        });
        stage.addActor(hotSeatButton);

        /* Add bottom menu bar */
        stage.addActor(bottomMenu);
        // Starts the 0.75 s upward move from y = -110 to y = 0.
        bottomMenu.setVisible(true);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Closes the games-service connection opened in show(), then releases the stage.
        Tiles.gamesAdapter.disconnect();
        stage.dispose();
    }

    /**
     * Attaches the screen's own behaviour to the bar's four buttons; the bar itself only handles
     * the sound toggle's appearance and preference.
     */
    private void prepareMenuBarListeners(final BottomMenu bottomMenu) {
        bottomMenu.addSoundButtonListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The button has already toggled by the time this listener runs, so this is the
                // new state, which chooses the on or off analytics label.
                boolean soundEnabled = bottomMenu.isSoundButtonChecked();
                sendSoundClicked(soundEnabled);
            }
        });
        bottomMenu.addRateButtonListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Both URIs go to the browser adapter; the rate click is recorded whatever the
                // adapter does with them.
                browserAdapter.browse(BrowserAdapter.MARKET_URI, BrowserAdapter.BROWSER_URI);
                sendRateClicked();
            }
        });
        bottomMenu.addRankingButtonListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The games adapter reports whether it could show the leaderboards; the click is
                // recorded only on success, otherwise the user gets a long message.
                if(Tiles.gamesAdapter.showLeaderboards()) {
                    sendLeaderboardsClicked();
                } else {
                    messageAdapter.longMessage(getTiles().getString(R.string.leaderboards_require_internet));
                }
            }
        });
        bottomMenu.addAchievementsButtonListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Same pattern as the ranking button: analytics on success, a long message when
                // showAchievements() returns false.
                if(Tiles.gamesAdapter.showAchievements()) {
                    sendAchievementsClicked();
                } else {
                    messageAdapter.longMessage(getTiles().getString(R.string.achievements_require_internet));
                }
            }
        });
    }

    /**
     * Records the single player choice under the game-type category; the other send methods build
     * the same event shape with a value of 1 and only change the category and label.
     */
    private void sendSinglePlayerSelected() {
        Tracker tracker = analytics.getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getTiles().getString(R.string.category_game_type))
                .setAction(getTiles().getString(R.string.action_game_selected))
                .setLabel(getTiles().getString(R.string.label_single_player))
                .setValue(1)
                .build());
    }

    private void sendHotSeatSelected() {
        Tracker tracker = analytics.getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getTiles().getString(R.string.category_game_type))
                .setAction(getTiles().getString(R.string.action_game_selected))
                .setLabel(getTiles().getString(R.string.label_hot_seat))
                .setValue(1)
                .build());
    }

    private void sendSoundClicked(boolean enabled) {
        Tracker tracker = analytics.getTracker();
        // The label reflects the sound state after the click, not before it.
        String label = enabled ? getTiles().getString(R.string.label_sound_on_button) :
                getTiles().getString(R.string.label_sound_off_button);
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getTiles().getString(R.string.category_user_event))
                .setAction(getTiles().getString(R.string.action_clicked))
                .setLabel(label)
                .setValue(1)
                .build());
    }

    private void sendRateClicked() {
        Tracker tracker = analytics.getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getTiles().getString(R.string.category_user_event))
                .setAction(getTiles().getString(R.string.action_clicked))
                .setLabel(getTiles().getString(R.string.label_rate_button))
                .setValue(1)
                .build());
    }

    private void sendLeaderboardsClicked() {
        Tracker tracker = analytics.getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getTiles().getString(R.string.category_user_event))
                .setAction(getTiles().getString(R.string.action_clicked))
                .setLabel(getTiles().getString(R.string.label_leaderboards_button))
                .setValue(1)
                .build());
    }

    private void sendAchievementsClicked() {
        Tracker tracker = analytics.getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getTiles().getString(R.string.category_user_event))
                .setAction(getTiles().getString(R.string.action_clicked))
                .setLabel(getTiles().getString(R.string.label_achievements_button))
                .setValue(1)
                .build());
    }
}
