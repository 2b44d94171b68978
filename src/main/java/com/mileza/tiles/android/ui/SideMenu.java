/*
 * A vertical pause panel for GameScreen: a 110 by 370 background with resume, restart and menu
 * buttons stacked from top to bottom, which slides in from the right edge when shown and out again
 * when hidden. Resume calls back into the given screen; restart opens a new GameScreen with the
 * same mode; menu opens a new MenuScreen. Both of those also send an analytics event. After each
 * act the x is clamped so relative slides can never carry the panel past fully shown or fully
 * hidden.
 */
package com.mileza.tiles.android.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mileza.tiles.android.Assets;
import com.mileza.tiles.android.Constants;
import com.mileza.tiles.android.R;
import com.mileza.tiles.android.Tiles;
import com.mileza.tiles.android.adapters.AnalyticsAdapter;
import com.mileza.tiles.android.screens.GameScreen;
import com.mileza.tiles.android.screens.MenuScreen;

public class SideMenu extends Group {
    /**
     * Duration, in seconds, of each slide.
     */
    protected static final float ACTION_LENGTH = 0.75f;

    /**
     * Kept for switching screens and for reading the analytics strings.
     */
    protected Tiles tiles;
    protected AnalyticsAdapter analytics;

    public SideMenu(final Tiles tiles, final GameScreen screen) {
        this.tiles = tiles;
        this.analytics = new AnalyticsAdapter(tiles);

        /* Background */
        Image menuButtonBg = new Image(Assets.skin.get("side_menu_bg", Texture.class));
        // 110 by 370 gives a 10-unit margin on each side of the 90-wide buttons; at y = 30, 140
        // and 250 they are 110 apart and the top one ends at 340, leaving 30 above it.
        menuButtonBg.setSize(110, 370);
        addActor(menuButtonBg);

        /* Resume Button */
        final Button resumeButton = new Button(
                Assets.skin.getDrawable("side_menu_resume_button"),
                Assets.skin.getDrawable("side_menu_resume_button_pressed")
        );
        resumeButton.setPosition(10, 250);
        resumeButton.setSize(90, 90);
        resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Hands control back to the game screen; this listener does nothing else.
                screen.resume();
            }
        });
        addActor(resumeButton);

        /* Restart Button */
        final Button restartButton = new Button(
                Assets.skin.getDrawable("side_menu_restart_button"),
                Assets.skin.getDrawable("side_menu_restart_button_pressed")
        );
        restartButton.setPosition(10, 140);
        restartButton.setSize(90, 90);
        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Opens a fresh GameScreen with the current screen's mode, so a restart keeps
                // single player or hot seat play.
                tiles.setScreen(new GameScreen(tiles, screen.getMode()));
                sendRestartClicked();
            }
        });
        addActor(restartButton);

        /* Menu Button */
        final Button menuButton = new Button(
                Assets.skin.getDrawable("side_menu_menu_button"),
                Assets.skin.getDrawable("side_menu_menu_button_pressed")
        );
        menuButton.setPosition(10, 30);
        menuButton.setSize(90, 90);
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Builds a new MenuScreen, which creates its own adapters and runs the rate
                // reminder check again.
                tiles.setScreen(new MenuScreen(tiles));
                sendMenuClicked();
            }
        });
        addActor(menuButton);

        /* Menu is invisible */
        setVisible(false);
    }

    /**
     * Same growth rule as BottomMenu: after the background the group is 110 wide and 370 high, and
     * the buttons, which fit inside it, change nothing.
     */
    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);

        /* Update size */
        if(actor.getX() + actor.getWidth() > getWidth()) {
            setWidth(actor.getX() + actor.getWidth());
        }
        if(actor.getY() + actor.getHeight() > getHeight()) {
            setHeight(actor.getY() + actor.getHeight());
        }
    }

    /**
     * Clamps after super.act so the slide is applied first and then corrected. With a width of
     * 110, x stays between Constants.WIDTH - 110, fully shown at the right edge, and
     * Constants.WIDTH, just off screen.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        /* Fight for bounds */
        if(getX() > Constants.WIDTH) {
            setX(Constants.WIDTH);
        }

        if(getX() < Constants.WIDTH - getWidth()) {
            setX(Constants.WIDTH - getWidth());
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Shows by moving left one panel width and hides by moving right one width; any unfinished
        // slide is dropped first, and act's clamp keeps repeated calls from overshooting.
        clearActions();

        if(visible) {
            addAction(Actions.moveBy(-getWidth(), 0, ACTION_LENGTH));
        }

        if(!visible) {
            addAction(Actions.moveBy(getWidth(), 0, ACTION_LENGTH));
        }

        super.setVisible(visible);
    }

    /**
     * Same event shape as MenuScreen's click events, labelled with the restart button.
     */
    private void sendRestartClicked() {
        Tracker tracker = analytics.getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(tiles.getString(R.string.category_user_event))
                .setAction(tiles.getString(R.string.action_clicked))
                .setLabel(tiles.getString(R.string.label_restart_button))
                .setValue(1)
                .build());
    }

    private void sendMenuClicked() {
        Tracker tracker = analytics.getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(tiles.getString(R.string.category_user_event))
                .setAction(tiles.getString(R.string.action_clicked))
                .setLabel(tiles.getString(R.string.label_menu_button))
                .setValue(1)
                .build());
    }
}
