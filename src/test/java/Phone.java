import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Boots the real MIDlet in the emulator, in-process and without a window, once per test JVM,
 * and drives the canvas through the emulator's key events as the phone does.
 */
public abstract class Phone {

    static GameCanvas canvas;

    @BeforeClass
    public static void boot() {
        if (canvas == null) {
            Headless.main(new String[]{"--appclassloader", "system", "KingoffMidlet"});
            canvas = GameCanvas.getInstance(true);
            waitFor(() -> state() == 11);
        }
    }

    /** From the menu's first entry: a new game, the story skipped, the first level started. */
    static void startPlay() {
        key(-6);
        waitFor(() -> state() == 21);
        key(-6);
        waitFor(() -> state() == 0);
        key(Canvas.KEY_NUM5);
        waitFor(() -> state() == 1 && player().action == 0);
    }

    static Player2 player() {
        return (Player2) get("player");
    }

    static Enemy[] enemies() {
        return (Enemy[]) get("enemies");
    }

    static MapLoader map() {
        return (MapLoader) get("map");
    }

    static int liveEnemies() {
        int n = 0;
        for (Enemy enemy : enemies()) {
            if (enemy.type != 0) {
                n++;
            }
        }
        return n;
    }

    /** An enemy of type 1 just right of the player, at the player's row, facing it. */
    static Enemy beside(int slot, int dx, int state, int timer) {
        Enemy enemy = enemies()[slot];
        enemy.health = 40;
        enemy.maxHealth = 40;
        enemy.damage = 10;
        enemy.width = 42;
        enemy.height = 25;
        enemy.facing = 0;
        enemy.x = player().x + dx;
        enemy.y = player().y;
        enemy.state = state;
        enemy.timer = timer;
        enemy.type = 1;
        return enemy;
    }

    /** Ends each live enemy as the game does a dying one: state 7 with its timer run out. */
    static void killAll() {
        for (Enemy enemy : enemies()) {
            enemy.state = 7;
            enemy.timer = 0;
        }
    }

    /** Holds right until the condition holds. */
    static void walkRightUntil(BooleanSupplier condition) {
        display().keyPressed(-4);
        waitFor(condition);
        display().keyReleased(-4);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(5);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(KingoffMidlet.midlet).getDisplayAccess();
    }

    /** Holds the key down for a few game frames, then lets it go. */
    static void key(int code) {
        display().keyPressed(code);
        frames(3);
        display().keyReleased(code);
    }

    static void frames(int n) {
        int end = (Integer) get("frameCount") + n;
        waitFor(() -> (Integer) get("frameCount") >= end);
    }

    static int state() {
        return (Integer) get("state");
    }

    static Object get(String name) {
        try {
            return field(name).get(canvas);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(String name, Object value) {
        try {
            field(name).set(canvas, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
