/*
 * Base for scene actors backed by a Box2D body, with helpers converting at 1000 pixels per world
 * unit: box multiplies by 0.001 and unbox by 1000.
 */
package com.mileza.tiles.android.entities;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class PhysicsActor extends Actor {

    public static Vector2 box(float x, float y) {
        return new Vector2(x, y).scl(0.001f);
    }

    public static float box(float length) {
        return length * 0.001f;
    }

    /**
     * Scales only x and y, in place on the given matrix, and returns that same matrix.
     */
    public static Matrix4 unbox(Matrix4 m) {
        return m.scl(1000.0f, 1000.0f, 1f);
    }

    protected static float unbox(float length) {
        return length * 1000.0f;
    }

    protected abstract void preparePhysics();

    public abstract Body getBody();
}
