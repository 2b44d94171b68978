/*
 * Collects, once at construction, the tiles owned by player 1 that lie inside player 1's score
 * area, for subclasses to aim at.
 */
package com.mileza.tiles.android.politics;

import com.mileza.tiles.android.entities.Area;
import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.entities.Tile;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of TargetingPolitic, that only targes to other tiles.
 */
public abstract class TileTargetingPolitic extends TargetingPolitic {
    protected List<Tile> tiles;

    public TileTargetingPolitic(Tile tile, Board board) {
        super(tile, board);
        this.tiles = filterTiles(board);
    }

    public int getTilesCount() {
        return tiles.size();
    }

    /**
     * The result is a snapshot, so tiles thrown or moved afterwards are not reflected; ownership
     * is compared by identity with the board's player 1.
     */
    private List<Tile> filterTiles(Board board) {
        Area p1sArea = board.getPlayer1ScoreArea();
        List<Tile> result = new ArrayList<Tile>();

        for (Tile tile : board.getTiles()) {
            if (tile.getOwner() == board.getPlayer1() && p1sArea.contains(tile)) {
                result.add(tile);
            }
        }
        return result;
    }
}
