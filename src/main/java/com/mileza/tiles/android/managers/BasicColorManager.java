package com.mileza.tiles.android.managers;

import com.badlogic.gdx.graphics.Color;
import com.mileza.tiles.android.interfaces.ColorManager;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Basic implementation of ColorManager.
 */
public abstract class BasicColorManager implements ColorManager {
    protected Queue<Color> colors;

    /**
     * Default constructor.
     */
    public BasicColorManager() {
        colors = new LinkedList<Color>();
        prepareColors();
    }

    /**
     * Returns green color.
     *
     * @return color instance.
     */
    public static Color getGreen() {
        // A new instance is built on every call, so callers may change it freely.
        return new Color(0.65f, 0.945f, 0.423f, 1.0f);
    }

    /**
     * Returns red color.
     *
     * @return color instance.
     */
    public static Color getRed() {
        return new Color(1.0f, 0.3137f, 0.2862f, 1.0f);
    }

    /**
     * Returns next color from the list.
     *
     * @return color object.
     */
    @Override
    public Color poll() {
        // Each call removes one color and returns a copy. The queue is never refilled, so it
        // yields at most as many colors as were prepared.
        return colors.poll().cpy();
    }

    protected abstract void prepareColors();
}
