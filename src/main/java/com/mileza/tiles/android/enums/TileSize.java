/*
 * Three tile sizes, each fixing a radius plus friction, restitution and density values; only the
 * radius differs between them, growing from 24 to 30 to 38, while all share friction 0.8,
 * restitution 0.8 and density 1.
 */
package com.mileza.tiles.android.enums;

/**
 * Enum representing tile sizes and coresponding tile physical charasteristics.
 */
public enum TileSize {
    SMALL(24, 0.8f, 0.8f, 1f),
    MEDIUM(30, 0.8f, 0.8f, 1f),
    LARGE(38, 0.8f, 0.8f, 1f);

    protected int radius;
    protected float friction;
    protected float restitution;
    protected float density;

    TileSize(int radius, float friction, float restitution, float density) {
        this.radius = radius;
        this.friction = friction;
        this.restitution = restitution;
        this.density = density;
    }

    public int getRadius() {
        return radius;
    }

    public float getRestitution() {
        return restitution;
    }

    public float getFriction() {
        return friction;
    }

    public float getDensity() {
        return density;
    }
}
