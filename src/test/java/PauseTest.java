/*
 * Pausing during one game started for the class: key -7 toggles paused, key -6 leaves for the menu
 * and drops the map buffer, and the return entry brings back the same game with its buffer.
 * Showing another screen pauses the game and stops the music; showing the canvas again resumes
 * both.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PauseTest extends Phone {

    @BeforeClass
    public static void play() {
        startPlay();
    }

    @Test
    public void rightSoftPausesPlayAndResumesIt() {
        key(-7);
        assertTrue((Boolean) get("paused"));
        int x = player().x;
        display().keyPressed(-4);
        // frames waits on frameCount, so frames keep counting while paused even though holding
        // right has no effect.
        frames(5);
        display().keyReleased(-4);
        assertEquals(x, player().x);
        key(-7);
        assertFalse((Boolean) get("paused"));
    }

    @Test
    public void leftSoftLeavesForTheMenuWhoseReturnEntryResumesTheSameGame() {
        player().x = 77;
        key(-6);
        assertEquals(11, state());
        assertNull(GameCanvas.mapBuffer);
        // Up from the first entry wraps to the return entry 6.
        key(-1);
        assertEquals(6, get("menuIndex"));
        key(-6);
        assertEquals(1, state());
        assertEquals(77, player().x);
        assertNotNull(GameCanvas.mapBuffer);
    }

    @Test
    public void hidingTheCanvasPausesAndStopsTheMusicAndShowingItResumesBoth() {
        Display display = Display.getDisplay(KingoffMidlet.midlet);
        display.setCurrent(new Form("call"));
        waitFor(() -> (Boolean) get("paused") && GameCanvas.midiPlayer.getState() != Player.STARTED);
        display.setCurrent(canvas);
        waitFor(() -> !(Boolean) get("paused") && GameCanvas.midiPlayer.getState() == Player.STARTED);
    }
}
