/*
 * Pairs a tile size with a pick count. Picking a Tile passes one of these to the home owner's
 * addTile, and the one-argument constructor starts the count at zero.
 */
package com.mileza.tiles.android.entities;

import com.mileza.tiles.android.enums.TileSize;

public class TileDescriptor {
  protected int timesPicked;
  protected TileSize size;

  public TileDescriptor(TileSize size) {
    this(size, 0);
  }

  public TileDescriptor(TileSize size, int timesPicked) {
    this.size = size;
    this.timesPicked = timesPicked;
  }

  public TileSize getSize() {
    return size;
  }

  public int getTimesPicked() {
    return timesPicked;
  }
}
