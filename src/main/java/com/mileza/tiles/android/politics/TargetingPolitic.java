package com.mileza.tiles.android.politics;

import com.badlogic.gdx.math.Vector2;
import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.entities.Tile;

/**
 * Politic that chooses where the computer sends its tile.
 */
public abstract class TargetingPolitic {
    protected Tile tile;
    protected Board board;

    public TargetingPolitic(Tile tile, Board board) {
        this.tile = tile;
        this.board = board;
    }

    /**
     * Returns the target position in physics units.
     */
    public abstract Vector2 target();

    public Tile getTile() {
        return tile;
    }
}
