/*
 * OwnerArea subtype with no behaviour of its own; Board uses one for each player's home strip.
 */
package com.mileza.tiles.android.entities;

import com.mileza.tiles.android.players.Player;

public class HomeArea extends OwnerArea {

    public HomeArea(int x, int y, int width, int height, Player owner) {
        super(x, y, width, height, owner);
    }

}
