/*
 * Picks a random aim point inside player 2's score area, keeps it far enough from the screen edges
 * for the tile's radius, and returns it passed through PhysicsActor.box.
 */
package com.mileza.tiles.android.politics;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.mileza.tiles.android.Constants;
import com.mileza.tiles.android.entities.Area;
import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.entities.PhysicsActor;
import com.mileza.tiles.android.entities.Tile;

/**
 * Targeting politic, that randomly chooses position from specific score area.
 */
public class RandomPositionTargetingPolitic extends TargetingPolitic {

    public RandomPositionTargetingPolitic(Tile tile, Board board) {
        super(tile, board);
    }

    @Override
    public Vector2 target() {
        Area p2sArea = board.getPlayer2ScoreArea();

        // x is drawn from 0 to the area width and truncated to a whole number without adding the
        // area's x, while y is drawn from 0 to the area height and shifted by the area's y.
        float posX = (int) MathUtils.random(p2sArea.getWidth());
        float posY = MathUtils.random(p2sArea.getHeight()) + p2sArea.getY();

        posX = alignX(posX);
        posY = alignY(posY);

        return PhysicsActor.box(posX, posY);
    }

    /**
     * Clamps to the range from radius to screen size minus radius; for a LARGE tile (radius 38),
     * an x of 10 becomes 38.
     */
    protected float alignX(float value) {
        return MathUtils.clamp(value, tile.getSize().getRadius(), Constants.WIDTH - tile.getSize().getRadius());
    }

    protected float alignY(float value) {
        return MathUtils.clamp(value, tile.getSize().getRadius(), Constants.HEIGHT - tile.getSize().getRadius());
    }
}
