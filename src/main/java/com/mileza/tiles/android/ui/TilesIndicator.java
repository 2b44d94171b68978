/*
 * Draws a horizontal row of tinted discs, one per TileSize in its list, starting at centerX and
 * centred vertically on centerY. Each disc's radius comes from its size, with MARGIN between
 * neighbours. The indicator stays hidden until update() supplies a collection; while visible, act
 * recomputes its bounds from the list every frame, and an empty list hides it again.
 */
package com.mileza.tiles.android.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mileza.tiles.android.Assets;
import com.mileza.tiles.android.enums.TileSize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TilesIndicator extends Actor {
    /**
     * Gap, in world units, between neighbouring discs; the size constants below are radii, so each
     * disc is drawn at twice that.
     */
    protected static final float MARGIN = 3f;
    protected static final float SMALL_SIZE = 4f;
    protected static final float MEDIUM_SIZE = 5.5f;
    protected static final float LARGE_SIZE = 7f;

    protected List<TileSize> tiles;
    protected Texture texture;
    protected Color color;
    protected float centerX;
    protected float centerY;

    /**
     * Despite its name, centerX is where the row starts, the left edge of the first disc; only
     * centerY is a centre.
     */
    public TilesIndicator(int centerX, int centerY, Color color) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.color = color;
        this.texture = Assets.skin.get("tile", Texture.class);
        tiles = new ArrayList<TileSize>();
        setVisible(false);
    }

    @Override
    public void act(float delta) {
        // Bounds are recomputed only while visible; measuring an empty list hides the actor here.
        if(isVisible()) {
            super.act(delta);
            float height = measureHeight();
            float width = measureWidth();
            // x = centerX and y = centerY - height/2, so the bounds are centred vertically on
            // centerY like the discs.
            setBounds(centerX, centerY - height/2, width, height);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(isVisible()) {
            super.draw(batch, parentAlpha);
            float x = centerX;
            for(TileSize ts : tiles) {
                float radius = getRadius(ts);
                batch.setColor(color);
                // Puts each disc's centre on centerY, whatever the row height.
                batch.draw(texture, x, centerY - radius, radius*2, radius*2);
                // Moves to the next disc's left edge: one diameter plus MARGIN, matching the sum
                // measureWidth computes.
                x += 2*radius + MARGIN;
            }
        }
    }

    /**
     * Copies the given collection and makes the indicator visible; if the copy is empty, the next
     * act hides it again.
     */
    public void update(Collection<TileSize> tiles) {
        setVisible(true);
        this.tiles = new ArrayList<TileSize>(tiles);
    }

    protected float getRadius(TileSize size) {
        // SMALL gives 4, MEDIUM 5.5, and any other value, null included, 7.
        return size == TileSize.SMALL ? SMALL_SIZE : size == TileSize.MEDIUM ? MEDIUM_SIZE : LARGE_SIZE;
    }

    /**
     * Returns the largest diameter in the list: [SMALL, LARGE] gives 2 * 7 = 14. An empty list
     * gives 0 and hides the actor.
     */
    protected float measureHeight() {
        float result = 0;
        for(TileSize ts: this.tiles) {
            float value = getRadius(ts);
            if(value > result) {
                result = value;
            }
        }

        if(result <= 0) {
            setVisible(false);
        }

        return 2 * result;
    }

    /**
     * Returns the sum of all diameters plus one MARGIN between each pair: [SMALL, MEDIUM, LARGE]
     * gives 2 * (4 + 5.5 + 7) + 2 * 3 = 39. For an empty list the gap count is -1, so the margin
     * is clamped to 0, the result is 0 and the actor is hidden.
     */
    protected float measureWidth() {
        float margin = (this.tiles.size() - 1) * MARGIN;
        if(margin < 0) {
            margin = 0;
        }

        float result = 0;
        for(TileSize ts: this.tiles) {
            float value = getRadius(ts);
            result += value;
        }

        if(result <= 0) {
            setVisible(false);
        }

        return 2 * result + margin;
    }
}
