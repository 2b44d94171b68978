package com.mileza.tiles.android.interfaces;

import com.badlogic.gdx.graphics.Color;

/**
 * Interface managing color distribution for the game.
 */
public interface ColorManager {

    /**
     * Returns next color according to manager policy.
     *
     * @return instance of color.
     */
    public Color poll();
}
