package com.mileza.tiles.android;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts Tiles as Android does and drives it as a user would: touches on the GL view in the
 * game's 480x800 stage units, the back key, and time passing on the main looper.
 */
public class TilesDriver {
    public final Tiles tiles;

    public TilesDriver() {
        tiles = Robolectric.buildActivity(Tiles.class).setup().get();
        idle(1);
    }

    public static void idle(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** What the stand-in that logs under this tag was sent. */
    public static List<String> sent(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The last thing the stand-in that logs under this tag was sent. */
    public static String lastSent(String tag) {
        List<String> messages = sent(tag);
        return messages.get(messages.size() - 1);
    }

    /** The volumes the tick sound was played at, as Robolectric's SoundPool recorded them. */
    public static List<Float> tickVolumes() throws ReflectiveOperationException {
        Field poolField = DefaultAndroidAudio.class.getDeclaredField("soundPool");
        poolField.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) poolField.get(Gdx.audio));
        Field playedField = ShadowSoundPool.class.getDeclaredField("playedSounds");
        playedField.setAccessible(true);
        List<Float> volumes = new ArrayList<Float>();
        for (Object playback : (List<?>) playedField.get(pool)) {
            volumes.add(((ShadowSoundPool.Playback) playback).leftVolume);
        }
        return volumes;
    }

    public Screen screen() {
        return tiles.game.getScreen();
    }

    /** Taps the centre of the text button that shows this text on the current stage. */
    public void tapButton(String text) {
        for (Actor actor : ((Stage) Gdx.input.getInputProcessor()).getActors()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
                tap(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    public void tap(float x, float y) {
        drag(x, y);
        idle(0.1f);
    }

    /** Touches the first point, moves through the others a frame apart and lifts at the last. */
    public void drag(float... points) {
        touch(MotionEvent.ACTION_DOWN, points[0], toRow(points[1]));
        for (int i = 2; i < points.length; i += 2) {
            touch(MotionEvent.ACTION_MOVE, points[i], toRow(points[i + 1]));
        }
        touch(MotionEvent.ACTION_UP, points[points.length - 2], toRow(points[points.length - 1]));
    }

    /**
     * Drags the tile at its spawn (x, y) across its home strip to the strip's edge, moving it
     * `rows` pixel rows a frame, and one step on out of the strip, which launches it with that
     * speed. Player 1's strip ends at y 115, player 2's at y 685.
     */
    public void launch(float x, float y, float toX, int rows) {
        View view = view();
        float unit = 800f / view.getHeight();
        boolean up = y < 400;
        // libGDX reads a touch on pixel row r as stage y (height - 1 - r) * unit.
        int edge = view.getHeight() - 1 - (int) (up ? Math.floor(115 / unit) : Math.ceil(685 / unit));
        int step = up ? rows : -rows;
        touch(MotionEvent.ACTION_DOWN, x, toRow(y));
        for (int i = 2; i >= -1; i--) {
            touch(MotionEvent.ACTION_MOVE, toX, edge + i * step);
        }
        touch(MotionEvent.ACTION_UP, toX, edge - step);
    }

    public void back() {
        tiles.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(0.05f);
        tiles.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(0.05f);
    }

    private View view() {
        return ((AndroidGraphics) Gdx.graphics).getView();
    }

    private int toRow(float y) {
        return (int) (view().getHeight() - y * view().getHeight() / 800f);
    }

    private void touch(int action, float x, int row) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action,
                x * view().getWidth() / 480f, row + 0.5f, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
        // One frame, which reads the touch.
        idle(0.016f);
    }
}
