/*
 * Checks the board each frame. If any pickable tile's current home owner is this computer, it
 * moves to PickTilesState with those tiles. Otherwise it starts a turn with PrepareState once no
 * tile is moving and the board's current player equals this computer.
 */
package com.mileza.tiles.android.ai;

import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.entities.Tile;
import com.mileza.tiles.android.players.Computer;

import java.util.ArrayList;
import java.util.List;

public class WaitState extends ComputerState {

    public WaitState(Board board) {
        super(board);
    }

    @Override
    public void update(Computer entity) {
        // check if has tiles
        final List<Tile> toPick = new ArrayList<>();
        for (Tile t : getBoard().getTiles()) {
            if(t.isPickable() && t.getCurrentHomeOwner() == entity){
                toPick.add(t);
            }
        }

        if(toPick.size() > 0){
            entity.getMachine().changeState(new PickTilesState(getBoard(), toPick));
        }
        else if(!isMoving(board) && entity.equals(getBoard().getCurrentPlayer())) {
            entity.getMachine().changeState(new PrepareState(getBoard()));
        }
    }

    /**
     * Returns true if any tile reports moving; the loop scans every tile even after a hit, and an
     * empty board gives false.
     */
    protected boolean isMoving(Board board){
        boolean result = false;

        for (Tile t : board.getTiles()) {
            if(t.isMoving())
                result = true;
        }

        return result;
    }
}
