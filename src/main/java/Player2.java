public class Player2 {

    public int x;
    public int y = 260;
    public int form;
    public int action;
    public int actionTimer;
    public int facing = 1;
    public int health = 100;
    /**
     * Static, so the lives left carry over when playerDied replaces the player with a new one.
     */
    public static int lives = 2;
    public int attackPower = 5;
    public int width = 25;
    public int jumpOffset = 22;
    public int invulnTimer;
    public int velocityY;
    public boolean attacking;
    public int comboCount;
    public int attackCooldown;
}
