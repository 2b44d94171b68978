/*
 * Gives each screen a camera with y pointing up, sized to the game's logical width and height, a
 * sprite batch projected through that camera, and access to the Tiles game for switching screens.
 */
package com.mileza.tiles.android.screens;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.mileza.tiles.android.Constants;
import com.mileza.tiles.android.Tiles;

/**
 * Helper class for managing base screen utils.
 */
public class BaseScreen extends ScreenAdapter {
    protected Tiles tiles;
    protected OrthographicCamera camera;
    protected SpriteBatch batch;

    public BaseScreen(Tiles tiles) {
        this.tiles = tiles;
        camera = new OrthographicCamera();
        // Screen coordinates run from 0 to Constants.WIDTH and Constants.HEIGHT whatever the
        // device size.
        camera.setToOrtho(false, Constants.WIDTH, Constants.HEIGHT);
        batch = new SpriteBatch();
        // The projection is set once here, from the camera as constructed.
        batch.setProjectionMatrix(getCamera().combined);
    }

    @Override
    public void dispose() {
        super.dispose();
        // The batch belongs to this screen and is released with it.
        getBatch().dispose();
    }

    /**
     * Changes object screen.
     *
     * @param screen new screen.
     */
    public void setScreen(BaseScreen screen) {
        getTiles().setScreen(screen);
    }

    public Tiles getTiles() {
        return tiles;
    }

    public Camera getCamera() {
        return camera;
    }

    public SpriteBatch getBatch() {
        return batch;
    }
}
