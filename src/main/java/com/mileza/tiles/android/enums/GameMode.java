/*
 * Selects the opponent: SINGLE_PLAYER plays against a computer, PVP against a second human.
 */
package com.mileza.tiles.android.enums;

public enum GameMode {
    SINGLE_PLAYER,
    PVP
}
