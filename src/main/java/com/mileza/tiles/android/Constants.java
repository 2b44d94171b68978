/*
 * Shared settings: preferences names, a debug flag and a 480x800 virtual screen whose halves are
 * 240 and 400.
 */
package com.mileza.tiles.android;

public class Constants {
    public static final String APP_PREFS = "Tiles";
    public static final boolean DEBUG = false;
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;
    public static final int HALF_WIDTH = WIDTH / 2;
    public static final int HALF_HEIGHT = HEIGHT / 2;
    public static final String SOUND_PREFERENCES = "sound_enabled";
}
