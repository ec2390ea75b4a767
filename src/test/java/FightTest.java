/*
 * Fights against type 1 enemies on level one, in a game started once for the class. Before each
 * case every enemy slot is freed and the player is moved to x 60 and left to go idle; beside then
 * places an enemy next to it and key 5 strikes. The cases check the stagger and damage, a kill
 * that leaves a corpse, the heavy attack from hits in a row, and the width of a full health bar.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FightTest extends Phone {

    @BeforeClass
    public static void play() {
        startPlay();
    }

    @Before
    public void noEnemiesAndAnIdlePlayer() {
        for (Enemy enemy : enemies()) {
            enemy.type = 0;
        }
        player().x = 60;
        waitFor(() -> player().action == 0);
    }

    @Test
    public void aLightHitStaggersAndAKilledEnemyBecomesACorpse() {
        Enemy enemy = beside(1, 10, 0, 1000);
        key(Canvas.KEY_NUM5);
        waitFor(() -> enemy.state == 4);
        // 40 health less the player's attack power of 5 leaves 35.
        assertEquals(35, enemy.health);
        assertEquals(1, get("focusEnemy"));

        waitFor(() -> player().action == 0);
        beside(1, 10, 0, 1000).health = 5;
        // The new corpse lands at index corpseCount, so the count is read before the kill.
        int corpses = (Integer) get("corpseCount");
        key(Canvas.KEY_NUM5);
        waitFor(() -> enemy.type == 0);
        assertEquals(corpses + 1, get("corpseCount"));
        assertEquals(1, ((Corpse[]) get("corpses"))[corpses].type);
    }

    @Test
    public void lightHitsInARowGiveTheHeavyAttack() {
        // With this seed the enemy's first rolls keep it idle, so the hits push it but keep it in reach.
        set("random", new Random(168));
        beside(2, 5, 0, 1000).health = 1000;
        key(Canvas.KEY_NUM5);
        waitFor(() -> player().action == 0);
        // Held down until the player acts, so this press counts as the next hit in a row.
        display().keyPressed(Canvas.KEY_NUM5);
        waitFor(() -> player().action != 0);
        display().keyReleased(Canvas.KEY_NUM5);
        assertEquals(5, player().action);
    }

    @Test
    public void theBarOfAnEnemyAtFullHealthIsAsWideAsTheFrame() {
        key(-7);
        waitFor(() -> (Boolean) get("paused"));
        beside(0, 10, 0, 1000);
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
        // A full 40 of 40 bar spans 60 yellow pixels of the row.
        assertEquals(60, yellow);
        key(-7);
    }
}
