/*
 * Walking right on level one stops the scroll at -128 with the player at x 108 and spawns two
 * enemies; scrolling resumes only once both are ended. The next stop, at -256, spawns three and no
 * more.
 */
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PlayTest extends Phone {

    @BeforeClass
    public static void play() {
        startPlay();
    }

    @Test
    public void eachStopSpawnsItsWaveAndHoldsTheStageUntilTheWaveIsDead() {
        walkRightUntil(() -> !(Boolean) get("scrolling"));
        assertEquals(-128, map().scrollX);
        assertEquals(108, player().x);
        waitFor(() -> liveEnemies() == 2);
        Enemy first = enemies()[0];
        first.state = 7;
        first.timer = 0;
        waitFor(() -> liveEnemies() == 1);
        // Gives the game a few frames to resume scrolling if it were going to.
        frames(3);
        assertFalse((Boolean) get("scrolling"));
        killAll();
        waitFor(() -> (Boolean) get("scrolling"));

        walkRightUntil(() -> !(Boolean) get("scrolling"));
        assertEquals(-256, map().scrollX);
        waitFor(() -> liveEnemies() == 3);
        frames(3);
        assertEquals(3, liveEnemies());
    }
}
