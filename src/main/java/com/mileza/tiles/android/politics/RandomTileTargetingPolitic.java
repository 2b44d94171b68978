/*
 * Aims at the body position of one uniformly random tile from the inherited candidate list.
 */
package com.mileza.tiles.android.politics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.entities.Tile;

/**
 * Targeting politic, that randomly chooses other tile from the board.
 */
public class RandomTileTargetingPolitic extends TileTargetingPolitic {

    public RandomTileTargetingPolitic(Tile tile, Board board) {
        super(tile, board);
    }

    @Override
    public Vector2 target() {
        // Needs at least one candidate tile; getTilesCount lets callers check that first.
        int index = MathUtils.random(0, tiles.size() - 1);
        Tile tile = tiles.get(index);

        return tile.getBody().getPosition();
    }
}
