/*
 * Loads the game's shared UI, text and sound resources into static fields that other code reads
 * directly, so load must run before any of them are used. It first creates the locale's string
 * bundle, then builds the skin in a fixed order. Fonts go in first, then the skin JSON, then a
 * white texture, a replacement default button style and the listed images. The tick sound is
 * loaded last. dispose releases the skin, with everything added to it, and the sound, which is
 * held outside the skin.
 */
package com.mileza.tiles.android;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class Assets implements Disposable {

    public static Skin skin;
    public static Sound tickSound;

    private static final String GFX_FILE = "gfx.txt";

    private FreeTypeFontGenerator fontGenerator;

    public static I18NBundle bundle;

    public void load(){
        Locale locale = Locale.getDefault();
        bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"), locale);

        skin = new Skin();

        loadFonts();

        skin.load(Gdx.files.internal("skins/ui.json"));

        // Builds a 1x1 white texture as a tintable drawable; the pixmap can be freed once the
        // texture has been created from it.
        Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pm.setColor(Color.WHITE);
        pm.fill();
        skin.add("white", new Texture(pm));
        pm.dispose();

        // Change default style to custom
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        // Up and down use the same white-tinted drawable, so a pressed button looks unchanged.
        textButtonStyle.up = skin.newDrawable("white", skin.getColor("white"));
        textButtonStyle.down = skin.newDrawable("white", skin.getColor("white"));
        textButtonStyle.font = skin.getFont("default");
        textButtonStyle.fontColor = skin.getColor("tiles");
        skin.add("default", textButtonStyle);

        loadGFX();
        loadSFX();
    }

    @Override
    public void dispose() {
        skin.dispose();
        tickSound.dispose();
    }

    private void loadSFX() {
        tickSound = Gdx.audio.newSound(Gdx.files.internal("sfx/tick.mp3"));
    }

    private void loadGFX() {
        // Iterate through GFX and add each texture to skin using file name without extension as key
        String[] files =  Gdx.files.internal(GFX_FILE).readString().split("\\n");
        for (String file : files) {
            Texture texture = new Texture(Gdx.files.internal("gfx/" + file));
            skin.add(file.replace(".png", ""), texture);
        }
    }

    private void loadFonts(){
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/quantico.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter dp = new FreeTypeFontGenerator.FreeTypeFontParameter();
        dp.size = 56;
        // Glyphs are generated only for these lowercase letters and digits.
        dp.characters = "abcdefghijklmnoópqrstuvwxyz0987654321";
        dp.magFilter = Texture.TextureFilter.Linear;
        dp.minFilter = Texture.TextureFilter.Linear;
        dp.genMipMaps = true;
        BitmapFont df = fontGenerator.generateFont(dp);
        skin.add("default", df);
        // The same parameters are reused with only the size changed, giving the "large" font.
        dp.size = 192;
        BitmapFont lf = fontGenerator.generateFont(dp);
        skin.add("large", lf);
        fontGenerator.dispose();
    }
}
