import org.junit.Test;
import org.microemu.MIDletBridge;

/** In a JVM of its own, as every test class: the emulator goes on once the MIDlet has ended. */
public class ExitTest extends Phone {

    @Test
    public void exitEndsTheMidlet() {
        for (int i = 0; i < 4; i++) {
            key(-4);
        }
        display().keyPressed(-6);
        waitFor(() -> MIDletBridge.getMIDletContext(KingoffMidlet.midlet) == null);
    }
}
