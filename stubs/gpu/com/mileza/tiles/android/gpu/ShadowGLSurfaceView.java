// GPU stand-in for the tests: Robolectric has no GL thread, so this shadow of GLSurfaceView runs
// the renderer on the main looper instead. Once resumed and attached, the surface is created and
// sized to the view, and a frame is drawn every 16 ms until the view is paused.
package com.mileza.tiles.android.gpu;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    private static final long FRAME_MILLIS = 16;
    /** Answers the version query; every other call does nothing. */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0" : null);

    @RealObject
    private GLSurfaceView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::drawFrame;
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean surfaceCreated;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    /** Frames are drawn continuously whatever the mode, so a request has nothing to add. */
    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        handler.post(event);
    }

    @Implementation
    protected void onResume() {
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    @Implementation
    protected void onPause() {
        handler.removeCallbacks(frame);
    }

    private void drawFrame() {
        if (!surfaceCreated) {
            // libGDX reads the window insets when the surface is created; they come a frame
            // after the activity is set up.
            if (view.getRootWindowInsets() == null) {
                handler.postDelayed(frame, FRAME_MILLIS);
                return;
            }
            renderer.onSurfaceCreated(GL, null);
            renderer.onSurfaceChanged(GL, view.getWidth(), view.getHeight());
            surfaceCreated = true;
        }
        renderer.onDrawFrame(GL);
        handler.postDelayed(frame, FRAME_MILLIS);
    }
}
