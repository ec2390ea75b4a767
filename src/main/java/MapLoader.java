/**
 * The map of one level, named level + ".map"; scrollX is how far the stage has scrolled (0 or
 * less).
 */
public class MapLoader {

    public int scrollX;

    public MapLoader(String name) {
    }
}
