/*
 * Starts the game: stores the running MIDlet in a static field for other code, then shows the
 * single game canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class KingoffMidlet extends MIDlet {

    public static KingoffMidlet midlet;

    protected void startApp() {
        midlet = this;
        Display.getDisplay(this).setCurrent(GameCanvas.getInstance(true));
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
