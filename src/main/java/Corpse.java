/**
 * Left where an enemy is killed; its type is the killed enemy's type.
 */
public class Corpse {

    public int x;
    public int y;
    public int facing;
    public int type;
    public int height;
}
