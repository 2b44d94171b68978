/*
 * Waits a random delay, pushes the chosen tile's body toward the target with one force, and hands
 * over to FinishState.
 */
package com.mileza.tiles.android.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.entities.Tile;
import com.mileza.tiles.android.players.Computer;

public class FlingState extends DelayedState {
    protected static final float MIN_DELAY = 1.2f;
    protected static final float MAX_DELAY = 2.2f;
    protected static final float FORCE_DOWNSCALE = 0.1f;
    protected Tile tile;
    protected Vector2 target;

    public FlingState(Board board, Tile tile, Vector2 target) {
        super(board);
        this.tile = tile;
        this.target = target;
    }

    @Override
    public void update(Computer entity) {
        super.update(entity);
        if(hasPassed()){
            final Vector2 currentPos = tile.getBody().getPosition(),
                          force = currentPos.cpy().sub(target).nor().scl(-FORCE_DOWNSCALE);
            tile.getBody().applyForceToCenter(force, true);
            entity.getMachine().changeState(new FinishState(getBoard()));
        }
    }

    @Override
    public float initDelay() {
        // random(MAX_DELAY) is uniform in [0, 2.2), and clamping lifts every draw below 1.2 to
        // exactly 1.2, so about 55% of delays equal the minimum.
        return MathUtils.clamp(MathUtils.random(MAX_DELAY), MIN_DELAY, MAX_DELAY);
    }
}
