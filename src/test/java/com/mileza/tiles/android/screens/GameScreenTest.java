/*
 * Plays Tiles through its screens as a user would, with TilesDriver's taps, drags, launches and
 * back key on the running activity. Each case opens a game from the menu. It throws tiles with
 * throwTile, which launches the current tile from its spawn at a speed chosen by its size and
 * waits for every tile to rest, and it waits for the next ready tile with awaitTurn. Outside
 * effects are read from the messages logged under the Tracker, Achievements, Leaderboards and
 * InterstitialAd tags, and board and screen fields are inspected directly.
 */
package com.mileza.tiles.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mileza.tiles.android.Assets;
import com.mileza.tiles.android.Tiles;
import com.mileza.tiles.android.TilesDriver;
import com.mileza.tiles.android.entities.Area;
import com.mileza.tiles.android.entities.Tile;
import com.mileza.tiles.android.enums.GameMode;
import com.mileza.tiles.android.enums.GameState;
import com.mileza.tiles.android.enums.TileSize;
import com.mileza.tiles.android.players.Computer;
import com.mileza.tiles.android.players.Human;
import com.mileza.tiles.android.players.Player;
import com.mileza.tiles.android.ui.TilesIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    /** Pixel rows a frame that carry a small, medium or large tile to rest in its score area. */
    private static final int[] TO_SCORE_AREA = {2, 4, 6};
    /** Pixel rows a frame that carry a small, medium or large tile into the opponent's home. */
    private static final int[] TO_OPPONENTS_HOME = {4, 6, 9};

    private final TilesDriver driver = new TilesDriver();

    @Test
    public void singlePlayerGameAlternatesTurnsWithTheComputer() {
        GameScreen game = open("single_player_title");
        assertEquals(GameMode.SINGLE_PLAYER, game.getMode());
        assertTrue(game.player2 instanceof Computer);
        // The first Tracker message carries the chosen mode as its label.
        assertTrue(TilesDriver.sent("Tracker").get(0).contains("label=Single player"));

        List<Player> turns = playAgainstTheComputer(game, 4);
        assertEquals(List.of(game.player1, game.player2, game.player1, game.player2), turns);
    }

    @Test
    public void endOfGameAgainstTheComputerReachesPlayServices() {
        GameScreen game = open("single_player_title");
        // Up to 40 turns, which the assertion below requires to use up both queues.
        playAgainstTheComputer(game, 40);
        assertFalse(game.player1.hasNext() || game.player2.hasNext());
        assertTrue(TilesDriver.sent("InterstitialAd").get(0).startsWith("load"));
        while (game.board.getState() != GameState.FINISHED) {
            TilesDriver.idle(0.1f);
        }
        // Just over a second after the state turns FINISHED, the end-of-game messages have been
        // sent.
        TilesDriver.idle(1.05f);
        int player = game.board.getPlayer1Score().getScore();
        int computer = game.board.getPlayer2Score().getScore();
        // flag is 2 for a win, 1 for a draw and 0 for a loss; it picks the Tracker label and is
        // part of the leaderboard points.
        int flag = player > computer ? 2 : player == computer ? 1 : 0;
        assertTrue(TilesDriver.lastSent("Tracker").contains("label=" + new String[]{"CPU won", "Draw", "Player won"}[flag]));
        List<String> achievements = TilesDriver.sent("Achievements");
        assertTrue(achievements.get(0).startsWith("increment achievement_the_advenced_one by 1"));
        assertEquals(player > computer, achievements.contains("unlock achievement_the_solo_competitor_1"));
        // The leaderboard holds a running total, which the game's score is added to.
        List<String> leaderboard = TilesDriver.sent("Leaderboards");
        assertEquals("submit leaderboard_game_points "
                + (total(leaderboard) + Math.max(0, Math.min(26, 2 * player + flag - computer))), leaderboard.get(1));
        // Only the ad load has been sent at this point; the show follows one second later.
        assertEquals(1, TilesDriver.sent("InterstitialAd").size());
        TilesDriver.idle(1);
        assertTrue(TilesDriver.lastSent("InterstitialAd").startsWith("show"));
        assertEquals("the delayed ad has run and ended", 0, game.stage.getRoot().getActions().size);
    }

    @Test
    public void leaderboardGetsTwicePlayerPlusFlagLessComputerWithinZeroToTwentySix() {
        GameScreen game = open("single_player_title");
        int[][] results = {{5, 3}, {3, 3}, {1, 6}, {13, 0}};
        for (int[] result : results) {
            game.player1.getScore().setScore(result[0]);
            game.player2.getScore().setScore(result[1]);
            game.gameFinished();
        }
        // Each result is added to the total the leaderboard holds: 9, 4, 0 and 26.
        List<String> sent = TilesDriver.sent("Leaderboards");
        long total = total(sent);
        // Each game sends a load and then a submit, so submits sit at odd indices. 3–3 gives 6 + 1
        // − 3 = 4 and 1–6 gives −4, raised to 0, so the running sums are 9, 13, 13 and 39.
        assertEquals("submit leaderboard_game_points " + (total + 9), sent.get(1));
        assertEquals("submit leaderboard_game_points " + (total + 13), sent.get(3));
        assertEquals("submit leaderboard_game_points " + (total + 13), sent.get(5));
        assertEquals("submit leaderboard_game_points " + (total + 39), sent.get(7));

        // Signed out, the game still ends, and nothing is sent.
        Tiles.gamesAdapter.disconnect();
        TilesDriver.idle(0.1f);
        game.gameFinished();
        // Still eight messages, so the signed-out call sent none.
        assertEquals(8, TilesDriver.sent("Leaderboards").size());
    }

    @Test
    public void backKeyAndSideMenuPauseResumeRestartAndLeave() {
        GameScreen game = open("single_player_title");
        // The back key pauses instead of leaving because Tiles catches it; a second later the side
        // menu is visible at x 370.
        driver.back();
        assertEquals(GameState.PAUSED, game.board.getState());
        assertFalse("the game keeps the back key", driver.tiles.isFinishing());
        TilesDriver.idle(1);
        assertTrue(game.sideMenu.isVisible());
        assertEquals(370, game.sideMenu.getX(), 0.01);
        driver.back();
        assertEquals(GameState.RUNNING, game.board.getState());
        assertFalse(game.sideMenu.isVisible());

        driver.back();
        TilesDriver.idle(1);
        // In the side menu at x 425, y 510 resumes, y 400 restarts and y 290 goes back to the
        // menu.
        driver.tap(425, 510);
        assertEquals(GameState.RUNNING, game.board.getState());

        driver.back();
        TilesDriver.idle(1);
        driver.tap(425, 400);
        GameScreen restarted = (GameScreen) driver.screen();
        // Restart builds a new GameScreen in the same mode rather than resetting this one.
        assertNotSame(game, restarted);
        assertEquals(GameMode.SINGLE_PLAYER, restarted.getMode());
        assertTrue(TilesDriver.lastSent("Tracker").contains("label=Restart button"));

        driver.back();
        TilesDriver.idle(1);
        driver.tap(425, 290);
        assertTrue(driver.screen() instanceof MenuScreen);
        assertTrue(TilesDriver.lastSent("Tracker").contains("label=Menu button"));
    }

    @Test
    public void hotSeatGameLetsTheSecondPlayerThrowDown() {
        GameScreen game = open("hot_seat_title");
        assertEquals(GameMode.PVP, game.getMode());
        assertTrue(game.player2 instanceof Human);
        assertTrue(TilesDriver.sent("Tracker").get(0).contains("label=Hot seat"));

        throwTile(game, 240, TO_SCORE_AREA);
        awaitTurn(game);
        Tile tile = current(game);
        assertSame(game.player2, tile.getOwner());
        // After player 1's throw, player 2's tile waits at its spawn, centred at y 740.
        assertEquals(740, centreY(tile), 1);
        throwTile(game, 100, TO_SCORE_AREA);
        // Player 2's throw carries its tile down past the middle line at 400.
        assertTrue(centreY(tile) < 400);
        awaitTurn(game);
        assertSame(game.player1, game.board.getCurrentPlayer());
    }

    @Test
    public void tileReleasedInItsStripGoesBackUnlessFlung() {
        GameScreen game = open("hot_seat_title");
        Tile tile = current(game);
        // Held longer than a fling may take, then released inside the strip.
        driver.drag(240, 60, 250, 70, 260, 80, 260, 80, 260, 80, 260, 80, 260, 80, 260, 80, 260, 80, 260, 80);
        TilesDriver.idle(1);
        // Released without a fling, it returns to its spawn x 240 and stays ready.
        assertEquals(240, centreX(tile), 0.01);
        assertTrue(tile.isReady());

        // Each step is longer than the last, and although the release at y 90 is still inside the
        // strip, the tile is flung out past y 120.
        driver.drag(240, 60, 250, 70, 270, 80, 300, 90);
        TilesDriver.idle(1);
        assertFalse(tile.isReady());
        assertTrue(centreY(tile) > 120);
    }

    @Test
    public void rulesScorePickAndEndTheGame() throws ReflectiveOperationException {
        GameScreen game = open("hot_seat_title");
        // Player 1's first tile is out, so its indicator shows one tile less than player 2's.
        assertTrue(indicators(game).get(0).getWidth() < indicators(game).get(1).getWidth());
        Tile first = current(game);
        throwTile(game, 240, TO_SCORE_AREA);
        assertEquals(1, game.board.getPlayer1Score().getScore());
        assertTrue(first.isScoring());

        // Player 2 throws into player 1's tile: the contact ticks at full volume.
        awaitTurn(game);
        throwTile(game, 240, TO_SCORE_AREA);
        assertTrue(TilesDriver.tickVolumes().contains(1f));
        assertScoresFollowTiles(game);

        // Player 1 throws into player 2's home; tapped while it blinks, it goes to player 2.
        awaitTurn(game);
        Tile picked = current(game);
        // Player 2's queue size before the pick; the same size afterwards means its turn took one
        // tile and the pick added one.
        int player2Tiles = game.player2.getTiles().size();
        throwTile(game, 420, TO_OPPONENTS_HOME);
        TilesDriver.idle(0.5f);
        assertTrue(game.board.getPlayer2HomeArea().contains(picked));
        // The picked tile no longer shows player 1's colour while it blinks in player 2's home.
        assertNotEquals(game.player1.getColor(), picked.getColor());
        driver.tap(centreX(picked), centreY(picked));
        assertFalse(game.board.getTiles().contains(picked));
        // Player 2's turn has taken the first of its tiles; the picked one waits at the end.
        List<TileSize> queue = new ArrayList<TileSize>(game.player2.getTiles());
        assertEquals(player2Tiles, queue.size());
        assertEquals(picked.getSize(), queue.get(queue.size() - 1));

        // Player 2 throws into player 1's home and nobody taps: it fades and goes.
        awaitTurn(game);
        Tile faded = current(game);
        throwTile(game, 60, TO_OPPONENTS_HOME);
        assertTrue(game.board.getPlayer1HomeArea().contains(faded));
        // The unpicked tile is still listed 2.9 seconds after coming to rest and gone 1.5 seconds
        // later.
        TilesDriver.idle(2.9f);
        assertTrue(game.board.getTiles().contains(faded));
        TilesDriver.idle(1.5f);
        assertFalse(game.board.getTiles().contains(faded));
        Color color = faded.getColor();
        assertTrue("faded to black", color.r + color.g + color.b < 0.3f);

        float[] lanes = {60, 420, 150, 330, 100, 380, 200, 280, 50, 430, 240, 240, 240, 240};
        // Lanes are cycled by turn; the assertion fails a game that has not ended within 20 more
        // turns.
        for (int i = 0; awaitTurn(game); i++) {
            assertTrue("the game ends", i < 20);
            throwTile(game, lanes[i % lanes.length], TO_SCORE_AREA);
        }
        // Three seconds let the board finish after the last throw.
        TilesDriver.idle(3);
        assertEquals(GameState.FINISHED, game.board.getState());
        for (Tile tile : game.board.getTiles()) {
            assertTrue(tile.isScoring());
        }
        assertScoresFollowTiles(game);
        // Both indicators shrink to zero width once no tiles are left to throw.
        assertEquals(0, indicators(game).get(0).getWidth() + indicators(game).get(1).getWidth(), 0);
        List<String> shown = new ArrayList<String>();
        for (Actor actor : game.summaryIndicator.getChildren()) {
            if (actor instanceof Label) {
                shown.add(((Label) actor).getText().toString());
            }
        }
        // The summary's labels show the two scores, player 1's first.
        assertEquals(List.of(String.valueOf(game.board.getPlayer1Score().getScore()),
                String.valueOf(game.board.getPlayer2Score().getScore())), shown);
        assertEquals(70, game.summaryIndicator.getX(), 0.01);
        assertEquals(370, game.sideMenu.getX(), 0.01);
    }

    private static void assertScoresFollowTiles(GameScreen game) {
        // Recounts each player's tiles inside its own score area and compares the count with the
        // board's score.
        assertEquals(count(game, game.player1, game.board.getPlayer1ScoreArea()), game.board.getPlayer1Score().getScore());
        assertEquals(count(game, game.player2, game.board.getPlayer2ScoreArea()), game.board.getPlayer2Score().getScore());
    }

    private static int count(GameScreen game, Player owner, Area area) {
        int count = 0;
        for (Tile tile : game.board.getTiles()) {
            if (tile.getOwner() == owner && area.contains(tile)) {
                count++;
            }
        }
        return count;
    }

    /** The board's tile indicators, player 1's first. */
    private static List<Actor> indicators(GameScreen game) {
        List<Actor> indicators = new ArrayList<Actor>();
        for (Actor actor : game.board.getChildren()) {
            if (actor instanceof TilesIndicator) {
                indicators.add(actor);
            }
        }
        return indicators;
    }

    /**
     * Player 1 throws each of its tiles into its score area and the computer plays its own turns,
     * for at most this many turns or to the end of the game; returns whose each turn was.
     */
    private List<Player> playAgainstTheComputer(GameScreen game, int turns) {
        List<Player> owners = new ArrayList<Player>();
        // The lane index uses the turn count after adding, so when player 1 throws first its tile
        // goes along x 120.
        float[] lanes = {240, 120, 360, 180, 300, 60, 420};
        while (owners.size() < turns && awaitTurn(game)) {
            Tile tile = current(game);
            owners.add(tile.getOwner());
            if (tile.getOwner() == game.player1) {
                throwTile(game, lanes[owners.size() % lanes.length], TO_SCORE_AREA);
                assertFalse("launched", tile.isReady());
            } else {
                // The computer plays its own turn: its tile is launched and comes to rest.
                assertEquals(740, centreY(tile), 1);
                // Gives the computer up to ten seconds to launch its ready tile.
                for (int i = 0; i < 100 && tile.isReady(); i++) {
                    TilesDriver.idle(0.1f);
                }
                assertFalse("launched", tile.isReady());
                awaitRest(game);
            }
        }
        return owners;
    }

    /** The total that the first load found on the leaderboard. */
    private static long total(List<String> leaderboard) {
        String loaded = leaderboard.get(0).replace("load leaderboard_game_points ", "");
        // A leaderboard with no stored total logs null, which is read as zero.
        return loaded.equals("null") ? 0 : Long.parseLong(loaded);
    }

    /**
     * Launches the current player's tile from its spawn along x, at the speed given for its size,
     * and waits for it to rest.
     */
    private void throwTile(GameScreen game, float x, int[] rowsBySize) {
        Tile tile = current(game);
        // Every launch starts at x 240, at y 60 for player 1 and y 740 for player 2; the speed in
        // rows comes from the tile's size ordinal.
        driver.launch(240, tile.getOwner() == game.player1 ? 60 : 740, x, rowsBySize[tile.getSize().ordinal()]);
        awaitRest(game);
    }

    private GameScreen open(String title) {
        // The menu button is found by the text that Assets.bundle gives for this key.
        driver.tapButton(Assets.bundle.get(title));
        return (GameScreen) driver.screen();
    }

    private static Tile current(GameScreen game) {
        List<Tile> tiles = game.board.getTiles();
        return tiles.get(tiles.size() - 1);
    }

    private static float centreX(Tile tile) {
        return tile.getX() + tile.getWidth() / 2;
    }

    private static float centreY(Tile tile) {
        return tile.getY() + tile.getHeight() / 2;
    }

    /** Waits until no tile moves. */
    private static void awaitRest(GameScreen game) {
        // Gives up after 20 seconds without failing; the callers' own assertions catch a tile that
        // never rests.
        for (int i = 0; i < 200 && moving(game); i++) {
            TilesDriver.idle(0.1f);
        }
    }

    private static boolean moving(GameScreen game) {
        for (Tile tile : game.board.getTiles()) {
            if (tile.isMoving()) {
                return true;
            }
        }
        return false;
    }

    /** Waits for a new tile at a spawn; false once the game is over. */
    private static boolean awaitTurn(GameScreen game) {
        // Polls every 0.1 s for up to 60 s. A paused or finished board returns false at once, and
        // a running board with no ready tile by then fails.
        for (int i = 0; i < 600; i++) {
            if (game.board.getState() != GameState.RUNNING) {
                return false;
            }
            // A ready last tile means a new turn has spawned, since a launched tile is no longer
            // ready.
            if (!game.board.getTiles().isEmpty() && current(game).isReady()) {
                return true;
            }
            TilesDriver.idle(0.1f);
        }
        throw new AssertionError("no turn");
    }
}
