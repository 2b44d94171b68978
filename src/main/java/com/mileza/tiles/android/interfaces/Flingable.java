/*
 * Implementers build and return a scene2d EventListener on request.
 */
package com.mileza.tiles.android.interfaces;

import com.badlogic.gdx.scenes.scene2d.EventListener;

public interface Flingable {
    public EventListener prepareFlingListener();
}
