import javax.microedition.lcdui.Image;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class NewGameTest extends Phone {

    @Test
    public void newGameLoadsTellsTheStoryThenShowsTheLevelIntro() {
        key(-6);
        waitFor(() -> state() == 21);
        assertNotNull(GameCanvas.mapBuffer);
        assertNotNull(((Image[]) get("maskImages"))[56]);
        assertNotNull(get("lowHealthImage"));
        key(-6);
        waitFor(() -> state() == 0);
        assertTrue("skipped before the text ran out", (Integer) get("storyY") > -140);
        assertEquals(1, get("level"));
        key(53);
        waitFor(() -> state() == 1);
    }
}
