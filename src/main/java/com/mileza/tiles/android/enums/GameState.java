package com.mileza.tiles.android.enums;

/**
 * Enum representing game states.
 */
public enum GameState {
    /**
     * Held by Board. GameScreen steps physics only while RUNNING, but draws the stage in every
     * state.
     */
    RUNNING,
    PAUSED,
    FINISHED;
}
