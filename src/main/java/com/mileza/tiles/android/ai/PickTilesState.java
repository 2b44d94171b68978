/*
 * Over at most Board.PICKING_TIME seconds, takes queued tiles one at a time, marks each picked and
 * records its size and pick count on the computer, then returns to WaitState.
 */
package com.mileza.tiles.android.ai;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.entities.Tile;
import com.mileza.tiles.android.entities.TileDescriptor;
import com.mileza.tiles.android.players.Computer;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class PickTilesState extends ComputerState{
    protected static final float PICKING_CHANCE = 0.01f, REFLEX_DELAY = 0.31f, REFLEX_EPSILON = 0.1f;
    protected float pickingTime;
    protected Queue<Tile> tiles = new LinkedList<>();

    public PickTilesState(Board board, List<Tile> tiles) {
        super(board);
        // The tiles are copied into the queue, so polling never changes the caller's list.
        this.tiles.addAll(tiles);
    }

    @Override
    public void enter(Computer entity) {
        pickingTime = 0;
    }

    @Override
    public void update(Computer entity) {
        pickingTime += Gdx.graphics.getDeltaTime();
        // Gives up after PICKING_TIME seconds or once every queued tile has been taken.
        if(pickingTime > Board.PICKING_TIME || tiles.size() <= 0){
            entity.getMachine().changeState(new WaitState(getBoard()));
            return;
        }
        // A frame can pick only if the elapsed time is within REFLEX_EPSILON of a multiple of
        // REFLEX_DELAY, and then only with a 1% chance; e.g. at 0.65 s the remainder 0.03
        // qualifies, while at 0.5 s the remainder 0.19 does not.
        final boolean pick = MathUtils.isZero(pickingTime % REFLEX_DELAY, REFLEX_EPSILON),
                      chance = MathUtils.randomBoolean(PICKING_CHANCE);
        if(pick && chance){
            final Tile tile = tiles.poll();
            tile.pick();
            entity.addTile(new TileDescriptor(tile.getSize(), tile.getTimesPicked()));
        }
    }
}
