import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class StartTest extends Phone {

    @Test
    public void logoAndSplashLeadToTheMenuWithTheMusicPlaying() {
        // boot() has waited for state 11, which only paint's logo sequence sets.
        assertNull(get("logoImage"));
        assertNotNull(GameCanvas.midiPlayer);
        assertEquals(javax.microedition.media.Player.STARTED, GameCanvas.midiPlayer.getState());
    }
}
