/*
 * Android activity that hosts the libGDX game and switches its screens. onCreate builds the shared
 * games adapter first, then passes an anonymous Game to initialize. libGDX later calls that game's
 * create, which catches the back key, loads the shared assets and opens the menu screen, and its
 * dispose, which frees those assets after the base cleanup. Screens reach the static fields
 * through the class and change screens through setScreen.
 */
package com.mileza.tiles.android;

import android.os.Bundle;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.mileza.tiles.android.adapters.GamesAdapter;
import com.mileza.tiles.android.screens.MenuScreen;

/**
 * The launcher activity: runs the game and changes its screens.
 */
public class Tiles extends AndroidApplication {

    public static Assets assets;
    public static GamesAdapter gamesAdapter;

    protected Game game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before any screen, which reads it.
        gamesAdapter = new GamesAdapter(this);
        game = new Game() {
            @Override
            public void create() {
                // The game screen pauses and resumes on the back key.
                Gdx.input.setCatchKey(Input.Keys.BACK, true);
                assets = new Assets();
                assets.load();
                setScreen(new MenuScreen(Tiles.this));
            }

            @Override
            public void dispose() {
                super.dispose();
                assets.dispose();
            }
        };
        initialize(game, new AndroidApplicationConfiguration());
    }

    public void setScreen(Screen screen) {
        game.setScreen(screen);
    }
}
