import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In name order: each case goes on from the game the one before left. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DeathTest extends Phone {

    @BeforeClass
    public static void play() {
        startPlay();
    }

    /** The player at 10 health and no longer invulnerable, with an enemy beside it starting an attack. */
    private static void fatalAttack() {
        player().health = 10;
        player().invulnTimer = 0;
        beside(0, 10, 1, 9);
    }

    @Test
    public void anAttackDuringInvulnerabilityDoesNoHarm() {
        player().invulnTimer = 40;
        Enemy enemy = beside(0, 10, 1, 9);
        waitFor(() -> enemy.state != 1);
        assertEquals(100, player().health);
        assertEquals(0, player().action);
    }

    @Test
    public void losingAllHealthCostsALifeAndTheLastLifeEndsTheGame() {
        fatalAttack();
        waitFor(() -> player().action == 7);
        waitFor(() -> Player2.lives == 1);
        assertEquals(100, player().health);
        assertEquals(6, player().attackPower);
        assertTrue(player().invulnTimer > 30);

        fatalAttack();
        waitFor(() -> Player2.lives == 0);
        fatalAttack();
        waitFor(() -> state() == 3);
        waitFor(() -> state() == 11);
        assertEquals(0, get("menuIndex"));
        assertTrue((Boolean) get("gameComplete"));
    }
}
