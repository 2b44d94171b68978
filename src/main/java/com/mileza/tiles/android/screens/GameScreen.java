/*
 * Builds a match each time the screen is shown: a zero-gravity physics world, two players with
 * distinct shuffled colors, the Board actor, and a summary indicator and side menu placed off
 * screen. The players must be fully configured before the Board is built, and a Computer opponent
 * gets the board only afterwards. Each frame, render advances physics and the computer only while
 * the board is RUNNING, and draws the stage in every state. When the Board reports the end through
 * gameFinished, the result is sent to analytics and achievements, a score is submitted for games
 * against the computer, and an interstitial ad is scheduled.
 */
package com.mileza.tiles.android.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mileza.tiles.android.Constants;
import com.mileza.tiles.android.R;
import com.mileza.tiles.android.Tiles;
import com.mileza.tiles.android.adapters.AchievementsAdapter;
import com.mileza.tiles.android.adapters.AdsAdapter;
import com.mileza.tiles.android.adapters.AnalyticsAdapter;
import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.enums.GameMode;
import com.mileza.tiles.android.enums.GameState;
import com.mileza.tiles.android.interfaces.ColorManager;
import com.mileza.tiles.android.managers.RandomColorManager;
import com.mileza.tiles.android.players.Computer;
import com.mileza.tiles.android.players.Human;
import com.mileza.tiles.android.players.Player;
import com.mileza.tiles.android.ui.SideMenu;
import com.mileza.tiles.android.ui.SummaryIndicator;

/**
 * Main game screen.
 */
public class GameScreen extends BaseScreen implements Board.GameFinishedListener {
    /**
     * Player 1 spawns at the bottom (y 60) and player 2 at the top (y 740), both horizontally
     * centered.
     */
    protected final static int MENU_Y_POSITION = 215;
    protected final static Vector2 SPAWN_TOP = new Vector2(Constants.HALF_WIDTH, 740);
    protected final static Vector2 SPAWN_BOTTOM = new Vector2(Constants.HALF_WIDTH, 60);

    protected Stage stage;
    protected World world;
    protected Board board;

    protected Player player1;
    protected Player player2;

    protected Box2DDebugRenderer debug;

    protected SideMenu sideMenu;
    protected SummaryIndicator summaryIndicator;
    protected GameMode mode;

    protected AdsAdapter adsAdapter;
    protected AnalyticsAdapter analytics;
    protected AchievementsAdapter achievementsAdapter;

    public GameScreen(Tiles tiles, GameMode mode) {
        super(tiles);
        this.mode = mode;
        // With a zero threshold, Box2D applies restitution to collisions at every speed, so slow
        // tiles still bounce; the setting is static and affects all worlds.
        World.setVelocityThreshold(0);
        // No gravity, and sleeping is disabled so resting bodies stay simulated.
        this.world = new World(Vector2.Zero, false);
        this.adsAdapter = new AdsAdapter(getTiles());
        analytics = new AnalyticsAdapter(getTiles());
        achievementsAdapter = new AchievementsAdapter(getTiles());
    }

    public GameMode getMode() {
        return mode;
    }

    @Override
    public void show() {
        super.show();

        // The stage shares the base camera, so actors and the batch use the same logical
        // coordinates.
        stage = new Stage(new StretchViewport(Constants.WIDTH, Constants.HEIGHT, getCamera())) {
            @Override
            public boolean keyUp(int keyCode) {
                // Back key toggles pause
                if (keyCode == Input.Keys.BACK) {
                    // In FINISHED, the back key changes nothing here and only reaches the default
                    // handling.
                    if (board.getState() == GameState.RUNNING) {
                        pause();
                    } else if (board.getState() == GameState.PAUSED) {
                        resume();
                    }
                }
                return super.keyUp(keyCode);
            }
        };

        // A new manager on every show reshuffles the colors, and each poll yields a different one
        // of its five colors, so the two players never share a color.
        ColorManager cm = new RandomColorManager();
        player1 = new Human(world, cm.poll(), SPAWN_BOTTOM);
        switch (mode) {
            case PVP: {
                player2 = new Human(world, cm.poll(), SPAWN_TOP);
            }
            break;
            case SINGLE_PLAYER: {
                player2 = new Computer(world, cm.poll(), SPAWN_TOP);
            }
            break;
        }
        // Opponent colors and cameras must be set before any tile is polled, because Player.poll
        // copies both into each new tile.
        player1.setOpponentColor(player2.getColor());
        player2.setOpponentColor(player1.getColor());
        player1.setCamera(getCamera());
        player2.setCamera(getCamera());

        board = new Board(player1, player2, world);
        board.addGameFinishedListener(this);
        stage.addActor(board);

        // The SINGLE_PLAYER branch above always creates a Computer, so the cast holds; setBoard
        // must follow Board creation because it starts the computer's WaitState with this board.
        if (mode == GameMode.SINGLE_PLAYER) {
            ((Computer) player2).setBoard(board);
        }

        // x of minus the width puts the indicator just left of the screen, and the menu at x WIDTH
        // starts just right of it.
        summaryIndicator = new SummaryIndicator();
        summaryIndicator.setPosition(-summaryIndicator.getWidth(), 0);
        stage.addActor(summaryIndicator);

        sideMenu = new SideMenu(getTiles(), this);
        sideMenu.setPosition(Constants.WIDTH, MENU_Y_POSITION);
        stage.addActor(sideMenu);

        // Routing input to the stage is what lets the keyUp override above handle the back key.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // RUNNING falls through to PAUSED, so physics and the computer advance only while running,
        // yet the stage still acts and draws in both states.
        switch (board.getState()) {
            case RUNNING: {
                physicsStep();
                if (mode == GameMode.SINGLE_PLAYER) {
                    ((Computer) player2).act(delta);
                }
                // Checked every running frame; loading begins once at most one tile remains in
                // total.
                checkAndLoadAd();
            }
            // falls through to draw the stage
            case PAUSED: {
                stage.act(delta);
                stage.draw();
            }
            break;
            // Scores and visibility are re-applied on every finished frame, which has no effect
            // after the first.
            case FINISHED: {
                sideMenu.setVisible(true);
                summaryIndicator.setPlayer1Score(board.getPlayer1Score().getScore());
                summaryIndicator.setPlayer2Score(board.getPlayer2Score().getScore());
                summaryIndicator.setVisible(true);
                stage.act(delta);
                stage.draw();
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        stage.getViewport().update(width, height);
    }

    @Override
    public void pause() {
        super.pause();
        // Setting PAUSED stops physics and computer updates in render, while the menu stays drawn.
        board.setState(GameState.PAUSED);
        sideMenu.setVisible(true);
    }

    @Override
    public void resume() {
        super.resume();
        sideMenu.setVisible(false);
        board.setState(GameState.RUNNING);
    }

    @Override
    public void hide() {
        super.hide();
        // Hiding the screen also pauses the game.
        pause();
    }

    @Override
    public void dispose() {
        // super.dispose releases the batch, after which the world and stage are released.
        super.dispose();
        world.dispose();
        stage.dispose();
    }

    @Override
    public void gameFinished() {
        // Flag 0 means player 1 scored less, 1 a draw, 2 player 1 scored more; for scores 4 and 4
        // the flag is 1.
        achievementsAdapter.checkGameFinishedConditions(player1, player2);
        if (player2 instanceof Computer) {
            int flag = 0;
            if (player1.getScore().getScore() == player2.getScore().getScore()) {
                flag = 1;
            }
            if (player1.getScore().getScore() > player2.getScore().getScore()) {
                flag = 2;
            }
            sendWonInformation(flag);
            int score = calculateScore(flag);
            Tiles.gamesAdapter.submitScore(score);
        }

        // The ad shows about one second after the finish, driven by stage.act in the FINISHED
        // branch; returning true ends the action after one run.
        stage.addAction(Actions.delay(1f,
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        adsAdapter.showInterstitial();
                        return true;
                    }
                }));
    }

    private int calculateScore(int flag) {
        // Doubles player 1's points, adds the flag and subtracts the computer's points: with 5
        // against 3 and flag 2 this gives 5*2+2-3 = 9, then clamps to 0..26.
        int result = player1.getScore().getScore() * 2 + flag - player2.getScore().getScore();
        return MathUtils.clamp(result, 0, 26);
    }

    private void physicsStep() {
        // A fixed step of 1/60 s per rendered frame, whatever delta is, with 10 velocity and 10
        // position iterations, so simulation speed follows the frame rate.
        world.step(1f / 60f, 10, 10);
    }

    private void checkAndLoadAd() {
        // Both players start with 6 tiles, 12 in total, so this triggers only when 1 or 0 tiles
        // remain unthrown.
        if (board.getPlayer1().getTiles().size() + board.getPlayer2().getTiles().size() <= 1) {
            adsAdapter.loadInterstitial();
        }
    }

    private void sendWonInformation(int flag) {

        // The label follows the flag: 0 gives the computer-won string, 1 the draw string, 2 the
        // player-won string; the event value is always 1.
        String label = flag == 0 ? getTiles().getString(R.string.label_cpu_won) : flag == 1 ?
                getTiles().getString(R.string.label_draw) : getTiles().getString(R.string.label_player_won);
        Tracker tracker = analytics.getTracker();
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(getTiles().getString(R.string.category_game_result))
                .setAction(getTiles().getString(R.string.action_game_finished))
                .setLabel(label)
                .setValue(1)
                .build());
    }
}
