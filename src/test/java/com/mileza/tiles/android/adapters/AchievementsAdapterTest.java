/*
 * Checks which achievements AchievementsAdapter touches when a game ends. Each call to finish
 * builds a fresh pair of players on a shared Box2D world, sets both scores and calls
 * checkGameFinishedConditions. It then gathers the achievement ids from the messages logged under
 * the Achievements tag. Results are compared as sorted sets, so order and repeats do not matter.
 * The activity started by TilesDriver supplies the context the adapter needs.
 */
package com.mileza.tiles.android.adapters;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.mileza.tiles.android.TilesDriver;
import com.mileza.tiles.android.managers.BasicColorManager;
import com.mileza.tiles.android.players.Computer;
import com.mileza.tiles.android.players.Human;
import com.mileza.tiles.android.players.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class AchievementsAdapterTest {
    /**
     * Ids that every case here expects from a finished game, whatever the result, mode or colour;
     * each case adds its own ids on top.
     */
    private static final String PLAYED = "the_advenced_one the_experienced_one the_master_one the_patient_one";
    private static final String WON = "the_solo_competitor_1 the_solo_competitor_10 the_solo_competitor_25"
            + " the_solo_competitor_50 the_solo_competitor_100";
    private static final Color BLUE = new Color(0.247f, 0.560f, 0.824f, 1f);

    private final TilesDriver driver = new TilesDriver();
    private final AchievementsAdapter adapter = new AchievementsAdapter(driver.tiles);
    private final World world = new World(Vector2.Zero, false);

    @Test
    public void eachGameCountsAndEachColourCountsForItsOwn() {
        assertEquals(ids(PLAYED, "green_corporal green_major green_sergeant hero_of_the_green"),
                finish(BasicColorManager.getGreen(), 2, false, 4));
        assertEquals(ids(PLAYED, "hero_of_the_red red_corporal red_major red_sergeant"),
                finish(BasicColorManager.getRed(), 2, false, 4));
    }

    @Test
    public void hotSeatCountsForTwoOfUsAndNeverForWins() {
        assertEquals(ids(PLAYED, "the_two_of_us_1 the_two_of_us_10 the_two_of_us_25 the_two_of_us_50"
                + " the_two_of_us_100"), finish(BLUE, 8, true, 0));
    }

    @Test
    public void winsAgainstTheComputerUnlockByScore() {
        assertEquals(ids(PLAYED, WON), finish(BLUE, 7, false, 6));
        // Six to five adds by_the_skin_of_ones_teeth to the win ids, which seven to six above does
        // not.
        assertEquals(ids(PLAYED, WON, "by_the_skin_of_ones_teeth"), finish(BLUE, 6, false, 5));
        // Eight to nothing adds matchless_winner and strategist on top of the win ids.
        assertEquals(ids(PLAYED, WON, "matchless_winner strategist"), finish(BLUE, 8, false, 0));
        assertEquals(ids(PLAYED), finish(BLUE, 2, false, 4));
    }

    @Test
    public void onlySixAllIsABalancedGame() {
        assertEquals(ids(PLAYED, "ballanced_game"), finish(BLUE, 6, false, 6));
        // A five-all draw touches only the played ids.
        assertEquals(ids(PLAYED), finish(BLUE, 5, false, 5));
    }

    private static Set<String> ids(String... groups) {
        return new TreeSet<String>(Arrays.asList(String.join(" ", groups).split(" ")));
    }

    /** Finishes a game and returns the achievements it touched. */
    private Set<String> finish(Color color, int score, boolean hotSeat, int opponentScore) {
        Player player = new Human(world, color, new Vector2(240, 60));
        Player opponent = hotSeat ? new Human(world, BLUE, new Vector2(240, 740))
                : new Computer(world, BLUE, new Vector2(240, 740));
        player.getScore().setScore(score);
        opponent.getScore().setScore(opponentScore);
        // Clears logs from earlier finish calls in the same case, so only this call's messages are
        // collected.
        ShadowLog.clear();
        adapter.checkGameFinishedConditions(player, opponent);
        Set<String> touched = new TreeSet<String>();
        for (String sent : TilesDriver.sent("Achievements")) {
            // The id is the second word with its prefix removed: "unlock
            // achievement_the_solo_competitor_1" gives the_solo_competitor_1.
            touched.add(sent.split(" ")[1].replace("achievement_", ""));
        }
        return touched;
    }
}
