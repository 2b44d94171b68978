/*
 * Area with one owning player, fixed in the constructor and read through getOwner, so subclasses
 * such as ScoreArea tie their rectangle to a player.
 */
package com.mileza.tiles.android.entities;

import com.mileza.tiles.android.players.Player;

/**
 * Area that belongs to one player.
 */
public abstract class OwnerArea extends Area {

    protected Player owner;

    public OwnerArea(int x, int y, int width, int height, Player owner) {
        super(x, y, width, height);
        this.owner = owner;
    }

    public Player getOwner() {
        return owner;
    }

}
