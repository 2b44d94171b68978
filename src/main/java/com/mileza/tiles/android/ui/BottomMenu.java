/*
 * A bottom bar holding four 90 by 90 buttons over a full-width, 110-high background that slides up
 * or down when its visibility changes. The sound button is a toggle: its checked state is read
 * from and written back to the preferences, and its pressed image is swapped to match that state.
 * The other three buttons have no behaviour of their own here; callers attach it through the
 * add...Listener methods. addActor grows the group to enclose every child, and that height is the
 * distance setVisible moves the bar.
 */
package com.mileza.tiles.android.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.mileza.tiles.android.Assets;
import com.mileza.tiles.android.Constants;

public class BottomMenu extends Group {
    /**
     * Duration, in seconds, of each slide.
     */
    protected static final float ACTION_LENGTH = 0.75f;

    /**
     * The two pressed images for the sound button, for sound on and sound off; the click listener
     * swaps the button style's down image between them.
     */
    protected Drawable soundEnabledPressed;
    protected Drawable soundDisabledPressed;
    protected Button soundButton;
    protected Button rateButton;
    protected Button rankingButton;
    protected Button achievementsButton;

    public BottomMenu() {
        final Preferences preferences = Gdx.app.getPreferences(Constants.APP_PREFS);
        // Sound counts as on when the preference has never been saved.
        final boolean soundEnabled = preferences.getBoolean(Constants.SOUND_PREFERENCES, true);

        this.soundEnabledPressed = Assets.skin.getDrawable("menu_sound_button_pressed");
        this.soundDisabledPressed = Assets.skin.getDrawable("menu_sound_button_disabled_pressed");

        /* Background */
        final Image menuButtonBg = new Image(Assets.skin.get("menu_button_bg", Texture.class));
        // Stretched to the full world width and 110 high, which gives the group its width and its
        // 110 slide height.
        menuButtonBg.setSize(Constants.WIDTH, 110);
        addActor(menuButtonBg);

        /* Sound Switch */
        this.soundButton = new Button(
                Assets.skin.getDrawable("menu_sound_button_disabled"),
                soundEnabled ? this.soundEnabledPressed : this.soundDisabledPressed,
                Assets.skin.getDrawable("menu_sound_button")
        );

        // The checked image is the normal sound button and the unchecked up image is the disabled
        // one, so the checked state means sound on; the pressed image passed above already matches
        // this starting state.
        this.soundButton.setChecked(soundEnabled);
        this.soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The button's own toggle has already flipped isChecked() when this runs, so the
                // down image now matches the new state and the next press shows the right variant.
                if(soundButton.isChecked()) {
                    soundButton.getStyle().down = soundEnabledPressed;
                } else {
                    soundButton.getStyle().down = soundDisabledPressed;
                }

                /* Save indicator */
                preferences.putBoolean(Constants.SOUND_PREFERENCES, soundButton.isChecked());
                // Writes the new value to storage at once instead of leaving it pending.
                preferences.flush();
            }
        });
        // The buttons sit at x = 30, 140, 250 and 360, 110 apart with 20-unit gaps; y = 10 centres
        // a 90-high button in the 110-high bar.
        this.soundButton.setPosition(30, 10);
        this.soundButton.setSize(90, 90);
        addActor(this.soundButton);

        /* Rate Button */
        this.rateButton = new Button(
                Assets.skin.getDrawable("menu_rate_button"),
                Assets.skin.getDrawable("menu_rate_button_pressed")
        );
        this.rateButton.setPosition(140, 10);
        this.rateButton.setSize(90, 90);
        addActor(this.rateButton);

        /* Ranking Button */
        this.rankingButton = new Button(
                Assets.skin.getDrawable("menu_ranking_button"),
                Assets.skin.getDrawable("menu_ranking_button_pressed")
        );
        this.rankingButton.setPosition(250, 10);
        this.rankingButton.setSize(90, 90);
        addActor(this.rankingButton);

        /* Achievements button */
        this.achievementsButton = new Button(
                Assets.skin.getDrawable("menu_achievements_button"),
                Assets.skin.getDrawable("menu_achievements_button_pressed")
        );
        this.achievementsButton.setPosition(360, 10);
        this.achievementsButton.setSize(90, 90);
        addActor(this.achievementsButton);
    }

    /**
     * Grows the group's width and height to reach each child's right and top edges and never
     * shrinks them. For the sound button at (30, 10), 90 by 90, the edges are 120 and 100, inside
     * the background's full width by 110, so nothing changes.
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

    @Override
    public void setVisible(boolean visible) {
        // Removes any unfinished slide so only one move runs at a time. The move is relative to
        // the current position, so where the bar ends depends on where it was when this was
        // called.
        clearActions();

        if(visible) {
            addAction(Actions.moveBy(0, getHeight(), ACTION_LENGTH));
        }

        if(!visible) {
            addAction(Actions.moveBy(0, -getHeight(), ACTION_LENGTH));
        }

        super.setVisible(visible);
    }

    /**
     * After a click this already holds the toggled value.
     */
    public boolean isSoundButtonChecked() {
        return soundButton.isChecked();
    }

    public void addSoundButtonListener(EventListener listener) {
        soundButton.addListener(listener);
    }

    public void addRateButtonListener(EventListener listener) {
        rateButton.addListener(listener);
    }

    public void addRankingButtonListener(EventListener listener) {
        rankingButton.addListener(listener);
    }

    public void addAchievementsButtonListener(EventListener listener) {
        achievementsButton.addListener(listener);
    }
}
