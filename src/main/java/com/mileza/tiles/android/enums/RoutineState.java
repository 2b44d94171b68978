package com.mileza.tiles.android.enums;

/**
 * Enum representing states of routines.
 */
public enum RoutineState {
    RUNNING,
    SUCCESS,
    FAILURE;
}
