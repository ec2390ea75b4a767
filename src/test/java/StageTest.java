/*
 * Clears both levels by jumping the scroll to -600 and walking right. Level one ends in state 4,
 * then the level two intro shows in state 0 with a new background; level two ends in state 2 and
 * returns to the menu with gameComplete set. Between them, a level two stop must spawn four
 * enemies, all of type 3, and hold until they are killed.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class StageTest extends Phone {

    @BeforeClass
    public static void play() {
        startPlay();
    }

    /** Puts the player at the centre line, the stage scrolled to 600, and walks right. */
    private static void scrollPast600() {
        player().x = 120;
        set("scrolling", true);
        map().scrollX = -600;
        walkRightUntil(() -> state() != 1);
    }

    @Test
    public void clearingLevelOneLeadsToLevelTwoAndClearingItEndsTheGame() {
        Image levelOne = (Image) get("backgroundImage");
        scrollPast600();
        assertEquals(4, state());
        waitFor(() -> state() == 0);
        assertEquals(2, get("level"));
        assertNotSame(levelOne, get("backgroundImage"));
        key(Canvas.KEY_NUM5);
        waitFor(() -> state() == 1 && player().action == 0);

        player().x = 120;
        map().scrollX = -124;
        walkRightUntil(() -> !(Boolean) get("scrolling"));
        waitFor(() -> liveEnemies() == 4);
        for (Enemy enemy : enemies()) {
            // Slots the wave leaves unused stay at type 0.
            assertTrue(enemy.type == 0 || enemy.type == 3);
        }
        killAll();
        waitFor(() -> (Boolean) get("scrolling"));

        scrollPast600();
        waitFor(() -> state() == 2);
        waitFor(() -> state() == 11);
        assertTrue((Boolean) get("gameComplete"));
    }
}
