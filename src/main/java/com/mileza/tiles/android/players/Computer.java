package com.mileza.tiles.android.players;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.StateMachine;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.mileza.tiles.android.ai.ComputerState;
import com.mileza.tiles.android.ai.WaitState;
import com.mileza.tiles.android.entities.Board;

/**
 * Player implementation used for single player games.
 */
public class Computer extends Player {
    protected Board board;
    protected StateMachine<Computer, ComputerState> machine;

    /**
     * Construcotr of a computer player.
     *
     * @param world  physics world instance.
     * @param color  color of the player tiles.
     * @param spawn  position of spawn point.
     */
    public Computer(World world, Color color, Vector2 spawn) {
        super(world, color, spawn);
        machine = new DefaultStateMachine<Computer, ComputerState>(this);

    }

    /**
     * Call only after the board exists, because WaitState is built with it. Calling again replaces
     * the current state.
     */
    public void setBoard(Board board) {
        this.board = board;
        getMachine().changeState(
                new WaitState(board));
    }

    /**
     * Performs single scene update step.
     *
     * @param delta time elapsed from last step in seconds.
     */
    public void act(float delta) {
        // delta is not used. Each call advances the state machine by one update.
        machine.update();
    }

    public StateMachine<Computer, ComputerState> getMachine() {
        return machine;
    }
}
