/*
 * Runs one two-player round on a Box2D world, as a scene2d group holding two tile indicators, each
 * player's home and score areas, four walls and the tiles in play. On each unpaused act call it
 * removes dead and picked tiles and recounts every player's score from their tiles resting in
 * their score area. Once no tile is moving or ready, it either makes resting home-area tiles
 * pickable and sweeps them after a delay, or passes the turn and draws the next tile from the
 * current player. When neither player has tiles left, non-scoring tiles are blackened and removed,
 * the state turns FINISHED and the finish listeners run. Tile removal is staged through toRemove
 * and done with the contact listener detached.
 */
package com.mileza.tiles.android.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mileza.tiles.android.Assets;
import com.mileza.tiles.android.Constants;
import com.mileza.tiles.android.Score;
import com.mileza.tiles.android.enums.GameState;
import com.mileza.tiles.android.players.Player;
import com.mileza.tiles.android.ui.TilesIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Board extends Group {

    public static final int SCORE_AREA_HEIGHT = 280;
    /**
     * Seconds that tiles resting in a home area stay pickable before a delayed sweep deletes any
     * that are still pickable.
     */
    public static final float PICKING_TIME = 3;
    /**
     * User data put on every wall fixture, so the contact listener can tell walls apart from
     * fixtures whose user data is a Tile.
     */
    protected static final String BOUND_DATA = "bound";
    protected static final float BOUND_THICK = 6;
    protected static final float BOUND_RESTITUTION = 0.6f;
    protected static final float BOUND_FRICTION = 0.7f;
    protected static final float BOUND_OFFSET = 6;
    protected static final int INDICATOR_MARGIN = 20;
    /**
     * Seconds a deleted tile takes to tint to black before it is queued in toRemove.
     */
    protected static final float DESTROY_TIME = 1;
    /**
     * Seconds from a finishGame call until state becomes FINISHED; ADS_DELAY is the wait until the
     * finish listeners run.
     */
    protected static final float FINISH_TIME = 2;
    protected static final float ADS_DELAY = 3;
    protected World world;
    protected Player player1;
    protected Player player2;
    protected Player currentPlayer;
    protected List<Tile> tiles;
    protected TilesIndicator player1Indicator;
    protected TilesIndicator player2Indicator;
    /**
     * Becomes false once nextPlayer finds no player with tiles; after that, every finished move
     * leads to finishGame instead of a new turn.
     */
    protected boolean movesAvailable;

    protected ScoreArea p1s;
    protected ScoreArea p2s;
    protected Area p1h;
    protected Area p2h;
    /**
     * Tiles whose destroy animation has ended; cleanTiles removes them from the list, the group
     * and the world, then empties it.
     */
    protected List<Tile> toRemove;
    protected ContactListener contactListener;
    protected GameState state;
    protected List<GameFinishedListener> gameFinishedListeners;
    /**
     * Wall fixtures by index: right 0, left 1, bottom 2, top 3; filled later on the render thread.
     */
    protected Fixture[] fixtures;
    /**
     * Makes the finish listeners fire only once, since finishGame can run again on later frames
     * and queue further delayed actions.
     */
    protected boolean achievementsAssigned;

    public Board(Player first, Player second, World world) {
        this.player1 = first;
        this.player2 = second;
        this.world = world;
        this.currentPlayer = first;
        this.player1Indicator = new TilesIndicator(INDICATOR_MARGIN, INDICATOR_MARGIN, player1.getColor());
        addActor(player1Indicator);
        this.player2Indicator = new TilesIndicator(INDICATOR_MARGIN, 780, player2.getColor());
        addActor(player2Indicator);
        this.movesAvailable = true;

        prepareScoreAreas();
        prepareHomeAreas();
        initializeBounds();
        toRemove = new ArrayList<Tile>();
        tiles = new ArrayList<Tile>();
        prepareCollisionListener();
        // Needs tiles created just above; since currentPlayer starts as first, the opening tile is
        // drawn from player1.
        nextTile();
        gameFinishedListeners = new ArrayList<GameFinishedListener>(0);
        achievementsAssigned = false;
        state = GameState.RUNNING;
    }

    public Player getPlayer1() {
        return player1;
    }

    public Player getPlayer2() {
        return player2;
    }

    public Player getCurrentPlayer() {
        return currentPlayer;
    }

    public List<Tile> getTiles() {
        return tiles;
    }

    public Area getPlayer1HomeArea() {
        return p1h;
    }

    public Area getPlayer2HomeArea() {
        return p2h;
    }

    public Area getPlayer1ScoreArea() {
        return p1s;
    }

    public Area getPlayer2ScoreArea() {
        return p2s;
    }

    public void setState(GameState state) {
        this.state = state;
    }

    public GameState getState() {
        return state;
    }

    public Score getPlayer1Score() {
        return player1.getScore();
    }

    public Score getPlayer2Score() {
        return player2.getScore();
    }

    public void addGameFinishedListener(GameFinishedListener gameFinishedListener) {
        gameFinishedListeners.add(gameFinishedListener);
    }

    /**
     * Children act first, so destroy actions finishing this frame fill toRemove, which cleanTiles
     * empties in the same call. Scores are recounted only after removed and picked tiles are gone,
     * so those never count.
     */
    @Override
    public void act(float delta) {
        if (state != GameState.PAUSED) {
            super.act(delta);
            player1Indicator.update(player1.getTiles());
            player2Indicator.update(player2.getTiles());
            cleanTiles();
            testPickedTiles();
            testScoringTiles();
            if (checkMoveFinished()) {
                world.clearForces();
                if (movesAvailable) {
                    // While tiles rest in a home area, each such frame queues another delayed
                    // sweep; they stack until no tile is pickable, and then the else branch drops
                    // them.
                    if (testPickableTiles()) {
                        addAction(prepareCleanNotPicked());
                    } else {
                        // The clean-ups queued while tiles rested end with that rest.
                        clearActions();
                        // nextPlayer returning false means neither player has a tile left, so the
                        // next finished move ends the round.
                        if (nextPlayer()) {
                            nextTile();
                        } else {
                            movesAvailable = false;
                        }
                    }
                } else {
                    finishGame();
                }
            }
        }
    }

    /**
     * Wipes the colour buffer before the children draw, so the board paints the whole screen
     * background.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        // clear the color buffer
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // set the clear color to white
        Gdx.gl.glClearColor(1, 1, 1, 1);

        // draw the actors
        super.draw(batch, parentAlpha);
    }

    /**
     * Plays the tick sound for tile against tile and tile against wall contacts, in either fixture
     * order; other contacts are silent.
     */
    private void prepareCollisionListener() {
        Sound tick = Assets.tickSound;
        // Read once when the board is built, so a later change of the sound preference does not
        // apply to this board.
        final boolean soundEnabled = Gdx.app.getPreferences(Constants.APP_PREFS).getBoolean(Constants.SOUND_PREFERENCES, true);
        contactListener = new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                Fixture fixtureA = contact.getFixtureA();
                Fixture fixtureB = contact.getFixtureB();
                if (fixtureA.getUserData() instanceof Tile && fixtureB.getUserData() instanceof Tile) {
                    // With sound off, the sound is still played, at volume 0.
                    tick.play(soundEnabled ? 1 : 0);
                } else if (fixtureA.getUserData() instanceof Tile && BOUND_DATA.equals(fixtureB.getUserData())) {
                    tick.play(soundEnabled ? 1 : 0);
                } else if (BOUND_DATA.equals(fixtureA.getUserData()) && fixtureB.getUserData() instanceof Tile) {
                    tick.play(soundEnabled ? 1 : 0);
                }
            }

            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
            }
        };
        world.setContactListener(contactListener);
    }

    /**
     * Every tile outside a score area is tinted and queued for removal, while scoring tiles stay
     * on screen.
     */
    private void finishGame() {
        for (Tile tile : tiles) {
            if (!tile.isScoring()) {
                deleteTile(tile);
            }
        }
        Action delay = Actions.delay(FINISH_TIME, new Action() {
            @Override
            public boolean act(float delta) {
                state = GameState.FINISHED;
                return true;
            }
        });
        addAction(delay);
        // After ADS_DELAY seconds the listeners run unless an earlier delayed action of this kind
        // has already run them.
        Action showAds = Actions.delay(ADS_DELAY, new Action() {
            @Override
            public boolean act(float delta) {
                if (!achievementsAssigned) {
                    for (GameFinishedListener gameFinishedListener : gameFinishedListeners) {
                        gameFinishedListener.gameFinished();
                    }
                    achievementsAssigned = true;
                }
                return true;
            }
        });
        addAction(showAds);
    }

    /**
     * Detaches the contact listener while bodies are destroyed and restores it afterwards, so no
     * contact callback runs during the removal.
     */
    private void cleanTiles() {
        Iterator<Tile> it = toRemove.iterator();
        world.setContactListener(null);
        while (it.hasNext()) {
            Tile tile = it.next();
            tiles.remove(tile);
            removeActor(tile);
            world.destroyBody(tile.getBody());
        }
        toRemove.clear();
        world.setContactListener(contactListener);
    }

    /**
     * Picked tiles are removed at once, with no fade; the iterator's remove keeps the loop valid
     * while the list shrinks.
     */
    private void testPickedTiles() {
        Iterator<Tile> it = tiles.iterator();
        while (it.hasNext()) {
            Tile t = it.next();
            if (t.isPicked()) {
                it.remove();
                removeActor(t);
                world.destroyBody(t.getBody());
            }
        }
    }

    /**
     * After PICKING_TIME seconds, deletes every tile that is still pickable, that is, any tile the
     * player did not pick in time.
     */
    private Action prepareCleanNotPicked() {
        return Actions.delay(PICKING_TIME, new Action() {
            @Override
            public boolean act(float delta) {
                removeNotPickedTiles();
                return true;
            }
        });
    }

    /**
     * The tile turns black over DESTROY_TIME seconds and then queues itself; the actual removal
     * happens in a later cleanTiles.
     */
    private void deleteTile(final Tile tile) {
        Action destroy = Actions.sequence(Actions.color(Color.BLACK, DESTROY_TIME), new Action() {
            @Override
            public boolean act(float delta) {
                toRemove.add(tile);
                return true;
            }
        });
        tile.addAction(destroy);
    }

    private void removeNotPickedTiles() {
        for (Tile t : tiles) {
            if (t.isPickable()) {
                deleteTile(t);
            }
        }
    }

    /**
     * Counts from zero each frame, so a tile that leaves a score area stops counting at once. For
     * example, if player1 owns four tiles with three centres inside p1s, player1's score is 3 and
     * the fourth tile's scoring flag is false. Tiles inside the other player's score area are not
     * counted.
     */
    private void testScoringTiles() {
        int player1Score = 0;
        int player2Score = 0;
        for (Tile tile : tiles) {
            if (tile.getOwner() == p1s.getOwner()) {
                if (p1s.contains(tile)) {
                    tile.setScoring(true);
                    player1Score++;
                } else {
                    tile.setScoring(false);
                }
            }
            if (tile.getOwner() == p2s.getOwner()) {
                if (p2s.contains(tile)) {
                    tile.setScoring(true);
                    player2Score++;
                } else {
                    tile.setScoring(false);
                }
            }
        }
        player1.getScore().setScore(player1Score);
        player2.getScore().setScore(player2Score);
    }

    /**
     * True only when no tile is moving or ready; with no tiles at all, it returns true.
     */
    private boolean checkMoveFinished() {
        boolean finished = true;
        // Every tile is asked, since isMoving is what clears ready on a launched tile.
        for (Tile t : tiles) {
            if (t.isMoving() || t.isReady()) {
                finished = false;
            }
        }
        return finished;
    }

    /**
     * A tile in either home area takes that area's player as its current home owner, with p1h
     * checked first, and is set pickable. Tiles elsewhere are made unpickable. Returns whether any
     * tile lay in a home area.
     */
    private boolean testPickableTiles() {
        boolean pickables = false;
        for (Tile t : tiles) {
            if (p1h.contains(t) || p2h.contains(t)) {
                if (p1h.contains(t)) {
                    t.setCurrentHomeOwner(player1);
                } else {
                    t.setCurrentHomeOwner(player2);
                }
                t.setPickable();
                pickables = true;
                // If the tile stays unpickable after setPickable, as judged by Tile, it is
                // deleted, yet it still makes the method return true.
                if (!t.isPickable()) {
                    deleteTile(t);
                }
            } else {
                t.setUnpickable();
            }
        }
        return pickables;
    }

    /**
     * The turn alternates, but a player whose opponent has no tiles plays again. For example, if
     * player1 is current, player2 is empty and player1 still has tiles, currentPlayer stays
     * player1 and the method returns true. It returns false when neither player has a tile or
     * currentPlayer is neither player.
     */
    private boolean nextPlayer() {
        boolean playerFound = true;
        if (currentPlayer == player1) {
            if (player2.hasNext()) {
                currentPlayer = player2;
            } else if (!player1.hasNext()) {
                playerFound = false;
            }
        } else if (currentPlayer == player2) {
            if (player1.hasNext()) {
                currentPlayer = player1;
            } else if (!player2.hasNext()) {
                playerFound = false;
            }
        } else {
            playerFound = false;
        }
        return playerFound;
    }

    /**
     * In act this runs only after nextPlayer returned true, which leaves a currentPlayer that has
     * a next tile.
     */
    private void nextTile() {
        Tile tile = currentPlayer.poll();
        tiles.add(tile);
        addActor(tile);
    }

    /**
     * Two strips 120 pixels tall: player1's at the bottom edge and player2's starting at y 680.
     */
    private void prepareHomeAreas() {
        p1h = new HomeArea(0, 0, Constants.WIDTH, 120, player1);
        addActor(p1h);
        p2h = new HomeArea(0, 680, Constants.WIDTH, 120, player2);
        addActor(p2h);
    }

    /**
     * Player1's score area starts at HALF_HEIGHT, away from its home strip at the bottom.
     * Player2's starts at y 120, just above player1's home strip.
     */
    private void prepareScoreAreas() {
        p1s = new ScoreArea(0, Constants.HALF_HEIGHT, Constants.WIDTH, SCORE_AREA_HEIGHT, player1);
        addActor(p1s);
        p2s = new ScoreArea(0, 120, Constants.WIDTH, SCORE_AREA_HEIGHT, player2);
        addActor(p2s);
    }

    /**
     * Each wall is a static box 6 pixels thick whose given x and y are its centre. For example,
     * the left wall centred at x -12 spans -15 to -9.
     */
    private void initializeBounds() {
        fixtures = new Fixture[4];
        initializeTopBound();
        initializeBottomBound();
        initializeLeftBound();
        initializeRightBound();
    }

    private void initializeRightBound() {
        final int index = 0;
        final float x = 492;
        final float y = Constants.HALF_HEIGHT;
        final float width = BOUND_THICK;
        final float height = Constants.HEIGHT;
        prepareStaticBody(index, x, y, width, height);
    }

    private void initializeLeftBound() {
        final int index = 1;
        final float x = -12;
        final float y = Constants.HALF_HEIGHT;
        final float width = BOUND_THICK;
        final float height = Constants.HEIGHT;
        prepareStaticBody(index, x, y, width, height);
    }

    private void initializeBottomBound() {
        final int index = 2;
        final float x = Constants.HALF_WIDTH;
        final float y = -12;
        final float width = Constants.WIDTH;
        final float height = BOUND_THICK;
        prepareStaticBody(index, x, y, width, height);
    }

    private void initializeTopBound() {
        final int index = 3;
        final float x = Constants.HALF_WIDTH;
        final float y = 812;
        final float width = Constants.WIDTH;
        final float height = BOUND_THICK;
        prepareStaticBody(index, x, y, width, height);
    }

    /**
     * Sizes are in pixels and converted with PhysicsActor.box. setAsBox takes half-extents, hence
     * width / 2. The body is built on the render thread before its next frame steps the world, so
     * fixtures[index] stays null until the runnable has run.
     */
    private void prepareStaticBody(final int index, final float x, final float y, final float width, final float height) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                BodyDef bd = new BodyDef();
                bd.position.set(PhysicsActor.box(x), PhysicsActor.box(y));
                bd.type = BodyDef.BodyType.StaticBody;
                Body bound = world.createBody(bd);
                PolygonShape shape = new PolygonShape();
                shape.setAsBox(PhysicsActor.box(width / 2), PhysicsActor.box(height / 2));
                FixtureDef fdBound = new FixtureDef();
                fdBound.restitution = BOUND_RESTITUTION;
                fdBound.friction = BOUND_FRICTION;
                fdBound.shape = shape;
                fdBound.density = 1f;
                fixtures[index] = bound.createFixture(fdBound);
                // Box2D gives the fixture its own copy of the shape, so the native shape can be
                // freed right after createFixture.
                shape.dispose();
                fixtures[index].setUserData(BOUND_DATA);
            }
        });
    }

    /**
     * Notified when a round ends, ADS_DELAY seconds after the first finishGame call.
     */
    public static interface GameFinishedListener {
        void gameFinished();
    }
}
