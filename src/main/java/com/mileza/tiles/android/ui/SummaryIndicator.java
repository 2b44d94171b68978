/*
 * Two stacked score frames, each 240 by 130 with a centred score label that starts at 0, grouped
 * so they can slide in from the left together. The group is hidden at construction and moves
 * between x = -width, just off the left edge, and x = FRAME_X when shown. act clamps x to that
 * range, and the score setters replace a label's text and centre it in its frame again.
 */
package com.mileza.tiles.android.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mileza.tiles.android.Assets;

public class SummaryIndicator extends Group {
    protected static final float ACTION_LENGTH = 0.75f;
    /**
     * The x where the group rests when shown; the slide distance is this plus the group width.
     */
    protected static final int FRAME_X = 70;
    /**
     * Vertical positions of the two frames; player 1 is the lower frame and player 2 the upper
     * one.
     */
    protected static final int P1_FRAME_Y = 225;
    protected static final int P2_FRAME_Y = 445;

    /**
     * Created in the field initializer, so it already exists when the constructor body sizes it.
     */
    protected Image p1f = new Image(Assets.skin.get("menu_summary_score_frame", Texture.class));
    protected Label player1Label;
    protected Image p2f;
    protected Label player2Label;

    public SummaryIndicator() {
        /* Add player 1 frame */
        p1f.setSize(240, 130);
        p1f.setY(P1_FRAME_Y);
        addActor(p1f);

        /* Add player 1 label */
        player1Label = new Label(String.valueOf(0), Assets.skin, "small");
        // Centres the label in its frame: x = 120 - w/2 and y = 225 + 65 - h/2, where w and h are
        // the label's size.
        player1Label.setPosition(p1f.getWidth()/2 - player1Label.getWidth()/2, p1f.getY() + p1f.getHeight()/2 - player1Label.getHeight()/2);
        addActor(player1Label);

        /* Add player 2 frame */
        p2f = new Image(Assets.skin.get("menu_summary_score_frame", Texture.class));
        p2f.setSize(240, 130);
        p2f.setY(P2_FRAME_Y);
        addActor(p2f);

        /* Add player 2 label */
        player2Label = new Label(String.valueOf(0), Assets.skin, "small");
        player2Label.setPosition(p2f.getWidth()/2 - player2Label.getWidth()/2, p2f.getY() + p2f.getHeight()/2 - player2Label.getHeight()/2);
        addActor(player2Label);

        /* Menu is invisible */
        setVisible(false);
    }

    /**
     * Grows the group to enclose each child; after both frames it is 240 wide and 445 + 130 = 575
     * high.
     */
    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);

        /* Update size */
        if(actor.getX() + actor.getWidth() > getWidth()) {
            setWidth(actor.getX() + actor.getWidth());
        }
        if(actor.getY() + actor.getHeight() > getHeight()) {
            setHeight(actor.getY() + actor.getHeight());
        }
    }

    /**
     * With a 240 width this keeps x between -240, fully off the left edge, and 70, the shown
     * position.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        /* Fight for bounds */
        if(getX() > FRAME_X) {
            setX(FRAME_X);
        }

        if(getX() < - getWidth()) {
            setX(-getWidth());
        }
    }

    @Override
    public void setVisible(boolean visible) {
        clearActions();

        if(visible) {
            // Shows by moving 70 + 240 = 310 to the right, from x = -240 to x = 70; hiding moves
            // the same distance back.
            addAction(Actions.moveBy(FRAME_X + getWidth(), 0, ACTION_LENGTH));
        }

        if(!visible) {
            addAction(Actions.moveBy(-FRAME_X - getWidth(), 0, ACTION_LENGTH));
        }

        super.setVisible(visible);
    }

    /**
     * Uses the same centring formula as the constructor, from the label's current width and
     * height, so the score stays centred in the lower frame.
     */
    public void setPlayer1Score(int score) {
        player1Label.setText(String.valueOf(score));
        player1Label.setPosition(p1f.getWidth()/2 - player1Label.getWidth()/2, p1f.getY() + p1f.getHeight()/2 - player1Label.getHeight()/2);
    }

    /**
     * Counterpart for the upper frame at P2_FRAME_Y.
     */
    public void setPlayer2Score(int score) {
        player2Label.setText(String.valueOf(score));
        player2Label.setPosition(p2f.getWidth()/2 - player2Label.getWidth()/2, p2f.getY() + p2f.getHeight()/2 - player2Label.getHeight()/2);
    }
}
