/*
 * Drives a Board on its own Box2D world with two human players, without the screen or touch input.
 * A throw sets a position and a small velocity on the current tile, which is the last one in the
 * board's list. Time passes through run, which steps the world and acts the board at 60 frames a
 * second. The cases check turn order, score counting, pick windows in the home areas and when a
 * turn ends.
 */
package com.mileza.tiles.android.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.mileza.tiles.android.TilesDriver;
import com.mileza.tiles.android.enums.GameState;
import com.mileza.tiles.android.enums.TileSize;
import com.mileza.tiles.android.managers.BasicColorManager;
import com.mileza.tiles.android.players.Human;
import com.mileza.tiles.android.players.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    private final TilesDriver driver = new TilesDriver();
    private final World world = new World(Vector2.Zero, false);
    private final Player player1 = new Human(world, BasicColorManager.getGreen(), new Vector2(240, 60));
    private final Player player2 = new Human(world, BasicColorManager.getRed(), new Vector2(240, 740));
    private Board board;
    private int finishedCalls;

    @Before
    public void setUp() {
        player1.setOpponentColor(player2.getColor());
        player2.setOpponentColor(player1.getColor());
        board = new Board(player1, player2, world);
        // Counting listener calls lets the test tell the end report apart from the state turning
        // FINISHED.
        board.addGameFinishedListener(() -> finishedCalls++);
    }

    @Test
    public void turnsAlternateStayWithThePlayerWhoHasTilesAndEndWhenNoneHas() {
        throwCurrent(120, 500);
        // Each throw passes the turn: player 1 threw first, so player 2 is next, then player 1
        // again.
        assertSame(player2, board.getCurrentPlayer());
        throwCurrent(120, 300);
        assertSame(player1, board.getCurrentPlayer());

        // With player 2's queue empty the turn stays with player 1, whose next tile becomes the
        // current one.
        drain(player2);
        throwCurrent(240, 500);
        assertSame(player1, board.getCurrentPlayer());
        assertSame(player1, current().getOwner());

        drain(player1);
        throwCurrent(360, 500);
        assertEquals(GameState.RUNNING, board.getState());
        // The state turns FINISHED within 2.1 more seconds, but the listener fires only during the
        // two seconds after that.
        run(2.1f);
        assertEquals(GameState.FINISHED, board.getState());
        assertEquals(0, finishedCalls);
        run(2);
        assertEquals(1, finishedCalls);
    }

    @Test
    public void scoresAreRecountedFromEachOwnersTilesInItsScoreArea() {
        Tile first = throwCurrent(240, 500);
        Tile second = throwCurrent(240, 300);
        // Tiles in the opponent's score area count for nobody.
        throwCurrent(100, 300);
        throwCurrent(380, 500);
        // Only the tiles at (240, 500) for player 1 and (240, 300) for player 2 rest in their
        // owners' score areas, one point each.
        assertEquals(1, board.getPlayer1Score().getScore());
        assertEquals(1, board.getPlayer2Score().getScore());
        assertTrue(first.isScoring() && second.isScoring());

        // Moving player 1's scoring tile into player 2's score area recounts player 1 to zero
        // within a tenth of a second.
        first.getBody().setTransform(PhysicsActor.box(380, 300), 0);
        run(0.1f);
        assertEquals(0, board.getPlayer1Score().getScore());
        assertFalse(first.isScoring());
    }

    @Test
    public void tilesRestingInAHomeArePickableForItsOwnerUntilTheWindowCloses() {
        assertSame(board, board.getPlayer1HomeArea().getParent());
        assertSame(board, board.getPlayer2HomeArea().getParent());
        Tile inPlayer2Home = throwCurrent(100, 740);
        // Player 1's first tile rests in player 2's home and is pickable there. It is still listed
        // 3.5 seconds after the throw and gone by 5.5, and only then does the turn pass to player
        // 2.
        assertTrue(inPlayer2Home.isPickable());
        assertSame(player2, inPlayer2Home.getCurrentHomeOwner());
        assertSame(player1, board.getCurrentPlayer());
        run(2.5f);
        assertTrue(board.getTiles().contains(inPlayer2Home));
        run(2);
        assertFalse(board.getTiles().contains(inPlayer2Home));
        assertSame(player2, board.getCurrentPlayer());

        Tile inPlayer1Home = throwCurrent(380, 60);
        assertSame(player1, inPlayer1Home.getCurrentHomeOwner());
        // Picking removes the tile within a tenth of a second, and the turn is then player 1's.
        inPlayer1Home.pick();
        run(0.1f);
        assertFalse(board.getTiles().contains(inPlayer1Home));
        assertSame(player1, board.getCurrentPlayer());
        // The next tile to rest in a home gets its whole window, whatever earlier windows queued.
        Tile next = throwCurrent(100, 60);
        run(2);
        assertTrue(board.getTiles().contains(next));

        // A tile picked twice already is not pickable again.
        Tile once = new Tile(world, 100, 60, TileSize.SMALL, player1, player1.getColor(), 1);
        once.setOpponentColor(player2.getColor());
        once.setReady(false);
        once.setPickable();
        assertTrue(once.isPickable());
        Tile twice = new Tile(world, 300, 60, TileSize.SMALL, player1, player1.getColor(), 2);
        twice.setOpponentColor(player2.getColor());
        twice.setReady(false);
        twice.setPickable();
        assertFalse(twice.isPickable());
    }

    @Test
    public void launchedTileEndsItsTurnWhileAnEarlierTileStillMoves() {
        Tile earlier = throwCurrent(240, 500);
        Tile launched = current();
        // The earlier tile moves on well after the launched one has slowed down.
        earlier.getBody().setLinearVelocity(0.05f, 0);
        launched.getBody().setLinearVelocity(0, -0.002f);
        run(15);
        assertFalse(launched.isReady());
        // Player 2's launched tile has ended its turn although the earlier tile was set moving
        // faster, so the turn is back with player 1.
        assertSame(player1, board.getCurrentPlayer());
    }

    /** Places the current tile at (x, y), nudges it so it is launched, and waits for the next turn. */
    private Tile throwCurrent(float x, float y) {
        // An upward velocity of 0.002 is enough to count as a launch; the one-second run lets the
        // board settle and hand over the turn.
        Tile tile = current();
        tile.getBody().setTransform(PhysicsActor.box(x, y), 0);
        tile.getBody().setLinearVelocity(0, 0.002f);
        run(1);
        return tile;
    }

    private Tile current() {
        return board.getTiles().get(board.getTiles().size() - 1);
    }

    /** Takes every tile still queued from the player. */
    private void drain(Player player) {
        while (player.hasNext()) {
            // Destroying the bodies keeps the polled tiles out of the world.
            world.destroyBody(player.poll().getBody());
        }
    }

    /** Steps the world and acts the board as GameScreen does each frame. */
    private void run(float seconds) {
        // Frames are counted at 60 a second: run(2.1f) steps 126 frames.
        for (int frame = 0; frame < seconds * 60; frame++) {
            world.step(1f / 60f, 10, 10);
            board.act(1f / 60f);
        }
    }
}
