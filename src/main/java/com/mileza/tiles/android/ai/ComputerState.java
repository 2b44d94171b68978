/*
 * Base state for the computer player's libGDX AI state machine: it keeps the shared board for
 * subclasses and leaves every State callback empty, with onMessage returning false so no telegram
 * is reported as handled.
 */
package com.mileza.tiles.android.ai;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.players.Computer;

public class ComputerState implements State<Computer> {
    protected Board board;

    public ComputerState(Board board) {
        this.board = board;
    }

    public Board getBoard() {
        return board;
    }

    @Override
    public void enter(Computer entity) {

    }

    @Override
    public void update(Computer entity) {

    }

    @Override
    public void exit(Computer entity) {

    }

    @Override
    public boolean onMessage(Computer entity, Telegram telegram) {
        return false;
    }
}
