import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FightTest extends Phone {

    @BeforeClass
    public static void play() {
        startPlay();
    }

    @Test
    public void theBarOfAnEnemyAtFullHealthIsAsWideAsTheFrame() {
        key(-7);
        waitFor(() -> (Boolean) get("paused"));
        Enemy enemy = enemies()[0];
        enemy.type = 1;
        enemy.health = 40;
        enemy.maxHealth = 40;
        set("focusEnemy", 0);
        Image screen = Image.createImage(240, 320);
        canvas.paint(screen.getGraphics());
        int[] row = new int[100];
        screen.getRGB(row, 0, 100, 120, 17, 100, 1);
        int yellow = 0;
        for (int pixel : row) {
            if ((pixel & 0xffffff) == 0xffff00) {
                yellow++;
            }
        }
        assertEquals(60, yellow);
        key(-7);
    }
}
