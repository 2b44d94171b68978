package com.mileza.tiles.android.players;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Adds nothing to Player. GameScreen uses it for player1, and for player2 in PVP.
 */
public class Human extends Player {

    /**
     * Construcotr of a basic player.
     *
     * @param world  physics world instance.
     * @param color  color of the player tiles.
     * @param spawn  position of spawn point.
     */
    public Human(World world, Color color, Vector2 spawn) {
        super(world, color, spawn);
    }
}
