package com.mileza.tiles.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts Tiles as Android does, lets it draw three seconds of frames and prints what the screen
 * shows. Run by README's start command; it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TilesStart {

    @Test
    public void start() {
        TilesDriver driver = new TilesDriver();
        TilesDriver.idle(2);
        System.out.println("Screen: " + driver.screen().getClass().getSimpleName());
        for (Actor actor : ((Stage) Gdx.input.getInputProcessor()).getActors()) {
            if (actor instanceof Label) {
                System.out.println("Title: " + ((Label) actor).getText());
            } else if (actor instanceof TextButton) {
                System.out.println("Button: " + ((TextButton) actor).getText());
            } else {
                System.out.println(actor.getClass().getSimpleName() + " at " + actor.getX() + ", " + actor.getY());
            }
        }
    }
}
