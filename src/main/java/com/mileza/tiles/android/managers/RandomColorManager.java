/*
 * Fills the inherited queue with five fixed colors in random order, so successive polls hand out
 * distinct colors.
 */
package com.mileza.tiles.android.managers;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * ColorManager that prepares random color list.
 */
public class RandomColorManager extends BasicColorManager {

    @Override
    protected void prepareColors() {
        List<Color> result = new ArrayList<Color>();

        result.add(getGreen());
        result.add(getRed());

        result.add(new Color(0.247f, 0.560f, 0.824f, 1f));
        result.add(new Color(0.7098f, 0.2509f, 0.8313f, 1f));
        result.add(new Color(1.0f, 0.749f, 0.1568f, 1f));

        // Shuffling before enqueueing makes the first color polled differ between managers; the
        // base constructor runs this once per instance.
        Collections.shuffle(result);
        colors.addAll(result);
    }
}
