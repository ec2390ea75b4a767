/*
 * getInstance(true) must return the booted canvas, and getInstance(false) must hand it back reset
 * to state 0, level one, no scroll and the player at x 0.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class InstanceTest extends Phone {

    @Test
    public void getInstanceKeepsOneCanvasAndFalsePutsItBackToLevelOne() {
        assertSame(canvas, GameCanvas.getInstance(true));
        startPlay();
        walkRightUntil(() -> map().scrollX < 0);
        set("level", 2);
        assertSame(canvas, GameCanvas.getInstance(false));
        assertEquals(0, state());
        assertEquals(1, get("level"));
        assertEquals(0, map().scrollX);
        assertEquals(0, player().x);
    }
}
