/*
 * Counts frame time until a delay supplied by the subclass is reached, then sets passed to true
 * and leaves it set; subclasses call super.update and act once hasPassed returns true.
 */
package com.mileza.tiles.android.ai;

import com.badlogic.gdx.Gdx;
import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.players.Computer;

public abstract class DelayedState extends ComputerState{
    /**
     * initDelay is called during field initialization, before any subclass constructor body runs,
     * so it cannot rely on subclass fields.
     */
    protected float timeElapsed = 0, delay = initDelay();
    protected boolean passed = false;

    public DelayedState(Board board) {
        super(board);
    }

    @Override
    public void update(Computer entity) {
        super.update(entity);
        timeElapsed += Gdx.graphics.getDeltaTime();
        if(timeElapsed >= delay) passed = true;
    }

    public boolean hasPassed(){
        return passed;
    }

    public abstract float initDelay();
}
