/*
 * Moves the menu cursor with the emulator's keys and checks menuIndex and menuY together. Keys -1,
 * -3 and 4 move up, keys -2, -4 and 6 move down, and both ends wrap; of entries 3 and 4, which
 * switch the music off and on, the one matching the current setting is passed over. Entry 6 is
 * passed over unless menuMode is set, and entries 1 and 2 open states 13 and 12.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest extends Phone {

    /**
     * menuMode false keeps the return entry out of the cycle.
     */
    @Before
    public void cursorOnTheFirstEntryWithMusicOn() {
        set("menuY", 266);
        set("menuIndex", 0);
        GameCanvas.musicOn = true;
        set("menuMode", false);
    }

    /**
     * Entries are 13 pixels apart, so index 3 means menuY 266 - 39 = 227.
     */
    private static void assertCursor(int index) {
        assertEquals(index, get("menuIndex"));
        assertEquals(266 - 13 * index, get("menuY"));
    }

    @Test
    public void withMusicOnTheCursorWrapsAndPassesOverMusicOn() {
        key(-4);
        key(-2);
        key(Canvas.KEY_NUM6);
        assertCursor(3);
        key(-4);
        assertCursor(5);
        key(-4);
        assertCursor(0);
        key(-3);
        assertCursor(5);
        key(-1);
        assertCursor(3);
    }

    @Test
    public void afterLeavingAGameTheCursorAlsoWrapsOverTheReturnEntry() {
        set("menuMode", true);
        key(-3);
        assertCursor(6);
        key(-3);
        key(-3);
        assertCursor(3);
        key(-4);
        assertCursor(5);
        key(-4);
        key(-4);
        assertCursor(0);
    }

    @Test
    public void withMusicOffTheCursorPassesOverMusicOff() {
        GameCanvas.musicOn = false;
        key(-4);
        key(-4);
        key(-4);
        assertCursor(4);
        key(Canvas.KEY_NUM4);
        assertCursor(2);
    }

    @Test
    public void helpAndAboutGoBackWithTheRightSoftKey() {
        key(-4);
        key(-5);
        assertEquals(13, state());
        key(-7);
        assertEquals(11, state());
        key(-4);
        // Key -6 selects here just as -5 did for entry 1.
        key(-6);
        assertEquals(12, state());
        key(-7);
        assertEquals(11, state());
    }

    @Test
    public void musicOffStopsThePlayerAndMusicOnStartsIt() {
        key(-4);
        key(-4);
        key(-4);
        key(-5);
        assertFalse(GameCanvas.musicOn);
        assertCursor(4);
        waitFor(() -> GameCanvas.midiPlayer.getState() != Player.STARTED);
        key(-5);
        assertTrue(GameCanvas.musicOn);
        assertCursor(3);
        waitFor(() -> GameCanvas.midiPlayer.getState() == Player.STARTED);
    }
}
