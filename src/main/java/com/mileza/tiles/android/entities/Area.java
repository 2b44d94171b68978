/*
 * Scene actor that marks a fixed rectangle; a tile is inside it when the tile's centre point falls
 * within that rectangle.
 */
package com.mileza.tiles.android.entities;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class Area extends Actor {

    protected Rectangle bounds;

    public Area(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
        this.bounds = new Rectangle(x, y, width, height);
    }

    /**
     * Only the centre is tested, so a tile partly outside still counts; the rectangle is set only
     * in the constructor and does not follow later actor moves.
     */
    public boolean contains(Tile tile) {
        return bounds.contains(tile.getX() + tile.getWidth() / 2, tile.getY() + tile.getHeight() / 2);
    }

}
