/*
 * Moves on number keys in a game started once for the class: 0 jumps, 3 leaps right as action 11,
 * and 9 runs action 9, which costs health and takes in a corpse within reach.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MovesTest extends Phone {

    @BeforeClass
    public static void play() {
        startPlay();
    }

    @Test
    public void zeroJumpsAndLandsWhereItLeft() {
        int y = player().y;
        key(Canvas.KEY_NUM0);
        waitFor(() -> player().y < y);
        waitFor(() -> player().action == 0);
        assertEquals(y, player().y);
    }

    @Test
    public void threeLeapsRight() {
        player().x = 50;
        key(Canvas.KEY_NUM3);
        waitFor(() -> player().action == 11);
        waitFor(() -> player().action == 0);
        // The leap moves the player 19 twice: 50 + 38 = 88.
        assertEquals(50 + 19 * 2, player().x);
        assertEquals(1, player().facing);
    }

    @Test
    public void nineCostsFiveHealthAndOnACorpseAbsorbsIt() {
        player().health = 100;
        key(Canvas.KEY_NUM9);
        waitFor(() -> player().action == 9);
        waitFor(() -> player().action == 0);
        assertEquals(95, player().health);

        Corpse corpse = new Corpse();
        corpse.type = 1;
        corpse.x = player().x - 10;
        corpse.y = player().y;
        ((Corpse[]) get("corpses"))[0] = corpse;
        set("corpseCount", 1);
        player().health = 50;
        key(Canvas.KEY_NUM9);
        // A corpse taken in is moved off the stage to x -200.
        waitFor(() -> player().action == 0 && corpse.x == -200);
        // 50 + 20 from the corpse - 5 for the move = 65.
        waitFor(() -> player().health == 50 + 20 - 5);
    }
}
