/*
 * On its first update, compares estimated scores to choose how the computer aims the prepared
 * tile, then passes the chosen targeting politic to SelectTargetState.
 */
package com.mileza.tiles.android.ai;

import com.mileza.tiles.android.entities.Board;
import com.mileza.tiles.android.entities.Tile;
import com.mileza.tiles.android.players.Computer;
import com.mileza.tiles.android.politics.RandomPositionTargetingPolitic;
import com.mileza.tiles.android.politics.RandomTileTargetingPolitic;
import com.mileza.tiles.android.politics.TargetingPolitic;
import com.mileza.tiles.android.politics.TileTargetingPolitic;

public class SelectTacticState extends ComputerState {
    protected Tile tile;

    public SelectTacticState(Board board, Tile tile) {
        super(board);
        this.tile = tile;
    }

    @Override
    public void update(Computer entity) {
        super.update(entity);

        // Each estimate is the score plus the tiles the player holds, and the computer's gets one
        // extra; e.g. P1 score 3 holding 1 gives 4, and P2 score 2 holding 0 gives 3, so delta is
        // -1.
        final int scoreP1 = getBoard().getPlayer1Score().getScore() + getBoard().getPlayer1().getTiles().size(),
                  scoreP2 = getBoard().getPlayer2Score().getScore() + getBoard().getPlayer2().getTiles().size() + 1;

        TargetingPolitic politic = null;
        int delta = scoreP2 - scoreP1;

        // Only a negative delta tries tile targeting, and only if it reports at least one tile;
        // every other case falls back to position targeting, so politic is never null when handed
        // on.
        if(delta < 0) {
            TileTargetingPolitic tilePolitic = new RandomTileTargetingPolitic(tile, board);
            if(tilePolitic.getTilesCount() > 0) {
                politic = tilePolitic;
            }
        }
        if(politic == null) {
            politic = new RandomPositionTargetingPolitic(tile, board);
        }

        entity.getMachine().changeState(new SelectTargetState(getBoard(), politic));
    }
}
