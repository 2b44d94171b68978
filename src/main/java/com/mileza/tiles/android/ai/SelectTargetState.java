/*
 * Asks the politic for a target point once, then at once moves to FlingState with the politic's
 * tile and that point, so each throw computes its target a single time.
 */
package com.mileza.tiles.android.ai;

import com.badlogic.gdx.math.Vector2;
import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.players.Computer;
import com.mileza.tiles.android.politics.TargetingPolitic;

public class SelectTargetState extends ComputerState {
    protected TargetingPolitic politic;

    public SelectTargetState(Board board, TargetingPolitic politic) {
        super(board);
        this.politic = politic;
    }

    @Override
    public void update(Computer entity) {
        super.update(entity);

        final Vector2 target = politic.target();

        entity.getMachine().changeState(new FlingState(getBoard(), politic.getTile(), target));
    }
}
