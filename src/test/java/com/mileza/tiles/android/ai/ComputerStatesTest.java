/*
 * Runs the computer's decision states directly, without the game screen. The constructor builds a
 * Board on a private world with a human and a computer player and puts the computer's next tile at
 * its spawn. The cases move tiles with add, then run SelectTacticState or PrepareState against the
 * computer's state machine and read the outcome. Positions in physics units are multiplied by 1000
 * to compare them with stage units.
 */
package com.mileza.tiles.android.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.mileza.tiles.android.TilesDriver;
import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.entities.PhysicsActor;
import com.mileza.tiles.android.entities.Tile;
import com.mileza.tiles.android.managers.BasicColorManager;
import com.mileza.tiles.android.players.Computer;
import com.mileza.tiles.android.players.Human;
import com.mileza.tiles.android.politics.RandomPositionTargetingPolitic;
import com.mileza.tiles.android.politics.RandomTileTargetingPolitic;
import com.mileza.tiles.android.politics.TargetingPolitic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComputerStatesTest {
    private final TilesDriver driver = new TilesDriver();
    private final World world = new World(Vector2.Zero, false);
    private final Human human = new Human(world, BasicColorManager.getGreen(), new Vector2(240, 60));
    private final Computer computer = new Computer(world, BasicColorManager.getRed(), new Vector2(240, 740));
    private final Board board;
    private final Tile humanTile;
    private final Tile computerTile;

    public ComputerStatesTest() {
        human.setOpponentColor(computer.getColor());
        computer.setOpponentColor(human.getColor());
        board = new Board(human, computer, world);
        humanTile = board.getTiles().get(0);
        // The computer's tile is polled from its queue and placed at its spawn; every tactic below
        // is asked about this tile.
        computerTile = add(computer.poll(), 240, 740);
    }

    @Test
    public void tacticAimsAtPlayer1TilesOnlyWhenPlayer1IsAhead() {
        // Score and tiles left: player 1 has 0 + 5, the computer 0 + 5 and the tile it throws.
        add(humanTile, 240, 500);
        // With player 1 one point up the computer still picks a random position; at two points it
        // aims at player 1's tile.
        human.getScore().setScore(1);
        assertTrue(tactic() instanceof RandomPositionTargetingPolitic);
        human.getScore().setScore(2);
        TargetingPolitic politic = tactic();
        assertTrue(politic instanceof RandomTileTargetingPolitic);
        // The random-tile politic returns the body position of player 1's only tile on the board,
        // placed at (240, 500).
        assertEquals(humanTile.getBody().getPosition(), politic.target());
        assertEquals(computerTile, politic.getTile());

        // With no tile of player 1 in its score area there is nothing to aim at.
        add(humanTile, 240, 300);
        assertTrue(tactic() instanceof RandomPositionTargetingPolitic);
    }

    @Test
    public void randomTargetsLieInTheComputersScoreAreaAndOnTheBoard() {
        for (Tile tile : new Tile[]{humanTile, computerTile}) {
            RandomPositionTargetingPolitic politic = new RandomPositionTargetingPolitic(tile, board);
            // Each target must keep the whole tile on the board: x in [radius, 480 − radius] and y
            // in [120, 400], with 0.01 allowed for rounding.
            float radius = tile.getSize().getRadius();
            for (int i = 0; i < 500; i++) {
                Vector2 target = politic.target().scl(1000);
                assertTrue(target.toString(), target.x >= radius - 0.01f && target.x <= 480 - radius + 0.01f);
                assertTrue(target.toString(), target.y >= 119.99f && target.y <= 400.01f);
            }
        }
    }

    @Test
    public void prepareMovesTheTileAsideOfTheHighestOpposingTileWithinItsHome() {
        add(humanTile, 200, 450);
        Tile highest = add(human.poll(), 250, 620);
        computer.getMachine().changeState(new PrepareState(board));
        // Acts at most 1000 times with zero delta, so a state that never leaves PrepareState fails
        // the assertion below instead of looping forever.
        for (int i = 0; i < 1000 && computer.getMachine().getCurrentState() instanceof PrepareState; i++) {
            computer.act(0);
        }
        assertTrue(computer.getMachine().getCurrentState() instanceof SelectTacticState);
        float x = computerTile.getBody().getPosition().x * 1000;
        // The expected x sits one sum of the two diameters to the left of the highest tile at x
        // 250, and must still leave the computer's tile inside the left edge.
        float gap = 2 * (computerTile.getSize().getRadius() + highest.getSize().getRadius());
        assertEquals(250 - gap, x, 0.1);
        assertTrue(x >= computerTile.getSize().getRadius());
    }

    /** The politic the computer's tactic picks for its tile now. */
    private TargetingPolitic tactic() {
        // Updating a fresh SelectTacticState switches the computer's machine to SelectTargetState,
        // whose politic field holds the choice.
        new SelectTacticState(board, computerTile).update(computer);
        return ((SelectTargetState) computer.getMachine().getCurrentState()).politic;
    }

    /** Puts the tile at (x, y) on the board. */
    private Tile add(Tile tile, float x, float y) {
        tile.getBody().setTransform(PhysicsActor.box(x, y), 0);
        tile.act(0);
        // The check keeps a tile that is moved twice, such as humanTile, from being listed twice
        // on the board.
        if (!board.getTiles().contains(tile)) {
            board.getTiles().add(tile);
        }
        return tile;
    }
}
