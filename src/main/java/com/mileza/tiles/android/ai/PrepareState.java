/*
 * After a random delay, finds the first tile inside the computer's home area and falls back to
 * WaitState if there is none. If the opponent's score area holds tiles not owned by this computer,
 * it takes the one with the largest y. It then moves the home tile sideways until their x
 * positions are far enough apart and clamps that point into the home area. Finally it passes the
 * home tile to SelectTacticState.
 */
package com.mileza.tiles.android.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.mileza.tiles.android.entities.Area;
import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.entities.PhysicsActor;
import com.mileza.tiles.android.entities.Tile;
import com.mileza.tiles.android.players.Computer;

import java.util.ArrayList;
import java.util.List;

public class PrepareState extends DelayedState {
    protected static final float MIN_DELAY = 1.2f;
    protected static final float MAX_DELAY = 2.2f;

    public PrepareState(Board board) {
        super(board);
    }

    @Override
    public void update(Computer entity) {
        super.update(entity);
        if(hasPassed()){
            final Area p1Score = board.getPlayer1ScoreArea();

            final List<Tile> toConsider = filterImportant(board, p1Score, entity);

            final Area cpuHome = board.getPlayer2HomeArea();
            final Tile current = pickCurrent(board, cpuHome);

            if(current == null){
                entity.getMachine().changeState(new WaitState(getBoard()));
                return;
            }

            if(toConsider.size() != 0) {
                Tile higher = pickHigher(toConsider);
                // transformation can be the shared Vector2.Zero constant, so it is copied before
                // add to avoid changing that constant.
                final Vector2 transformation = calculateTransformationVector(current, higher),
                              target = transformation.cpy().add(current.getBody().getPosition());

                // keep the moved tile inside the computer's home area, padded by its radius
                final Rectangle clampArea = new Rectangle(PhysicsActor.box(cpuHome.getX() + current.getSize().getRadius()),
                                                          PhysicsActor.box(cpuHome.getY()),
                                                          PhysicsActor.box(cpuHome.getWidth() - current.getSize().getRadius() * 2),
                                                          PhysicsActor.box(cpuHome.getHeight() - current.getSize().getRadius()));
                // x is padded by one radius on each side, but y is padded only at the top, because
                // the rectangle starts at the area's bottom edge while its height loses one
                // radius.
                target.x = MathUtils.clamp(target.x, clampArea.getX(), clampArea.getX()+clampArea.getWidth());
                target.y = MathUtils.clamp(target.y, clampArea.getY(), clampArea.getY()+clampArea.getHeight());

                // setTransform moves the body directly to the target with angle 0 rather than
                // through physics forces.
                current.getBody().setTransform(target, 0);
            }
            entity.getMachine().changeState(new SelectTacticState(getBoard(), current));
        }
    }

    @Override
    public float initDelay() {
        return MathUtils.clamp(MathUtils.random(MAX_DELAY), MIN_DELAY, MAX_DELAY);
    }

    /**
     * Separates the tiles only along x: minValue is twice the combined radii after box, and value
     * is the current x distance. At or beyond minValue nothing moves; otherwise current shifts
     * away from higher by the shortfall. E.g. minValue 4, current x 1, higher x 2 gives (-3,0), a
     * new distance of 4.
     */
    private Vector2 calculateTransformationVector(Tile current, Tile higher) {
        final Vector2   curPos = current.getBody().getPosition().cpy(),
                        highPos = higher.getBody().getPosition().cpy();
        final float minValue = PhysicsActor.box(current.getSize().getRadius() + higher.getSize().getRadius()) * 2,
                    value = Math.abs(curPos.x - highPos.x);

        return value >= minValue ? Vector2.Zero : (curPos.x < highPos.x ? new Vector2(-minValue + value, 0) : new Vector2(minValue - value, 0));
    }

    /**
     * Returns the tile with the largest y, keeping the earlier tile on ties, or null for an empty
     * list; the caller checks the size first.
     */
    protected Tile pickHigher(List<Tile> tiles){
        Tile result = null;
        for (Tile t : tiles) {
            if(result == null || t.getY() > result.getY())
                result = t;
        }
        return result;
    }

    /**
     * Returns the first tile in board order that lies in home, or null if none does.
     */
    protected Tile pickCurrent(Board board, Area home){
        Tile result = null;
        for (Tile t : board.getTiles()) {
            if(home.contains(t)) {
                result = t;
                break;
            }
        }

        return result;
    }

    /**
     * Keeps tiles inside filterArea whose owner is not this player, compared by reference.
     */
    protected List<Tile> filterImportant(Board board, Area filterArea, Computer player){
        List<Tile> result = new ArrayList<>();
        for (Tile t : board.getTiles()) {
            if(filterArea.contains(t) && t.getOwner() != player){
                result.add(t);
            }
        }
        return result;
    }
}
