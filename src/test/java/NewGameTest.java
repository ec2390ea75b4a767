/*
 * Runs new games from the menu with key -6. The first loads the map buffer, tile and low health
 * images while the story shows as state 21, lets -6 skip to the level intro in state 0, and then 5
 * starts play. Later new games leave play for the menu first and must show the story from low on
 * the screen again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** In name order: each case goes on from the game the one before left. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest extends Phone {

    @Test
    public void newGameLoadsTellsTheStoryThenShowsTheLevelIntro() {
        key(-6);
        waitFor(() -> state() == 21);
        assertNotNull(GameCanvas.mapBuffer);
        assertNotNull(((Image[]) get("tileImages"))[56]);
        assertNotNull(get("lowHealthImage"));
        // Frame count when the story appears, to prove the skip came within 100 frames.
        int shown = (Integer) get("frameCount");
        key(-6);
        waitFor(() -> state() == 0);
        assertTrue("skipped before the text ran out", (Integer) get("frameCount") < shown + 100);
        assertEquals(1, get("level"));
        key(Canvas.KEY_NUM5);
        waitFor(() -> state() == 1);
    }

    @Test
    public void storyOfEachLaterNewGameStartsAtTheTop() {
        for (int game = 0; game < 2; game++) {
            key(-6);
            waitFor(() -> state() == 11);
            key(-6);
            waitFor(() -> state() == 21 || state() == 0);
            assertTrue("story starts low on the screen", (Integer) get("storyY") > 100);
            waitFor(() -> state() == 0);
            key(Canvas.KEY_NUM5);
            waitFor(() -> state() == 1);
        }
    }
}
