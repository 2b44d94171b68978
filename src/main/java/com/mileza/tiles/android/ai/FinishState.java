/*
 * Pauses for FINISH_DELAY seconds after a fling, then puts the computer's machine back into a
 * fresh WaitState, which looks for tiles to pick or the next turn.
 */
package com.mileza.tiles.android.ai;

import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.players.Computer;

public class FinishState extends DelayedState {
    protected static final float FINISH_DELAY = 4;

    public FinishState(Board board) {
        super(board);
    }

    @Override
    public void update(Computer entity) {
        super.update(entity);
        if(hasPassed()){
            entity.getMachine().changeState(new WaitState(getBoard()));
        }
    }

    @Override
    public float initDelay() {
        return FINISH_DELAY;
    }
}
