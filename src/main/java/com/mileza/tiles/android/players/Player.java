package com.mileza.tiles.android.players;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.mileza.tiles.android.Score;
import com.mileza.tiles.android.entities.Tile;
import com.mileza.tiles.android.entities.TileDescriptor;
import com.mileza.tiles.android.enums.TileSize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * This class represents player and keeps track of tiles thrown, score and other player-related stats.
 */
public abstract class Player {
    /**
     * Matches the six descriptors that prepareTiles queues.
     */
    public static final int START_TILES = 6;

    protected World world;
    protected Color color;
    protected Vector2 spawn;
    protected Color opponentColor;
    protected Score score;
    protected Camera camera;
    protected Queue<TileDescriptor> tiles;

    /**
     * Construcotr of a basic player.
     *
     * @param world  physics world instance.
     * @param color  color of the player tiles.
     * @param spawn  position of spawn point.
     */
    public Player(World world, Color color, Vector2 spawn) {
        // score and tiles must exist before reset() runs, since it clears and refills them.
        this.world = world;
        this.color = color;
        this.spawn = spawn;
        this.score = new Score();
        this.tiles = new LinkedList<TileDescriptor>();
        reset();
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public Color getColor() {
        return color;
    }

    public Vector2 getSpawn() {
        return spawn;
    }

    public boolean hasNext() {
        return tiles.size() > 0;
    }

    public Score getScore() {
        return score;
    }

    /**
     * Sets color of opponent which will mark player if collided.
     *
     * @param color opponent color.
     */
    public void setOpponentColor(Color color) {
        // Stored as a copy, so later changes to the caller's color do not reach this player's
        // tiles.
        this.opponentColor = color.cpy();
    }

    /**
     * Adds tile to owned queue.
     *
     * @param descriptor tile descriptor object.
     */
    public void addTile(TileDescriptor descriptor) {
        tiles.add(descriptor);
    }

    /**
     * Creates tile at spawn point from next descriptor in queue.
     *
     * @return tile constructed from next descriptor.
     */
    public Tile poll() {
        // Callers check hasNext first; on an empty queue td is null. Each descriptor is consumed,
        // so it spawns exactly one tile.
        TileDescriptor td = tiles.poll();
        // Spawn coordinates are truncated to int, for example 240.7 becomes 240.
        Tile tile = new Tile(world, (int) getSpawn().x, (int) getSpawn().y, td.getSize(), this, getColor(),
                td.getTimesPicked());
        tile.setOpponentColor(opponentColor);
        tile.setCamera(getCamera());
        return tile;
    }

    /**
     * Gets remaining tiles.
     *
     * @return collection of remaining tiles.
     */
    public Collection<TileSize> getTiles() {
        // Builds a fresh list of sizes, so changing it leaves the queue untouched.
        List<TileSize> result = new ArrayList<TileSize>();
        for (TileDescriptor td : tiles) {
            result.add(td.getSize());
        }
        return result;
    }

    /**
     * Two tiles of each size, in random order. The queue is cleared first, so a rerun replaces the
     * tiles rather than appending to them.
     */
    private void prepareTiles() {
        List<TileDescriptor> result = new ArrayList<TileDescriptor>();

        result.add(new TileDescriptor(TileSize.SMALL));
        result.add(new TileDescriptor(TileSize.SMALL));
        result.add(new TileDescriptor(TileSize.MEDIUM));
        result.add(new TileDescriptor(TileSize.MEDIUM));
        result.add(new TileDescriptor(TileSize.LARGE));
        result.add(new TileDescriptor(TileSize.LARGE));
        Collections.shuffle(result);

        tiles.clear();
        tiles.addAll(result);
    }

    /**
     * Private and called from the constructor, so subclasses cannot alter start-up.
     */
    private void reset() {
        score.reset();
        prepareTiles();
    }
}
