package com.mileza.tiles.android.entities;

import com.mileza.tiles.android.players.Player;

/**
 * Board counts the owner's tiles resting inside a score area as the owner's score.
 */
public class ScoreArea extends OwnerArea {

    public ScoreArea(int x, int y, int width, int height, Player owner) {
        super(x, y, width, height, owner);
    }

}
