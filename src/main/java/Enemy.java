/**
 * One enemy slot; type 0 marks the slot free.
 */
public class Enemy {

    public int type;
    public int x;
    public int y;
    public int state;
    public int facing;
    public int health;
    public int maxHealth;
    public int damage;
    public String label;
    public int width;
    public int height;
    public int timer;
    public int velocityY;
}
