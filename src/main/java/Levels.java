import java.io.IOException;
import java.io.InputStream;

/**
 * The level maps. /levels.txt holds 30 levels of 9 lines of 10 cells; a cell is one digit of base
 * 19: 0 is empty, 1 to 9 and a to i are the map values 1 to 18.
 */
public class Levels {

    static final int LEVEL_COUNT = 30;
    /**
     * Levels to step on when the next map loads.
     */
    static int passLevel;

    public byte[] levelArray(int level) throws IOException {
        InputStream in = getClass().getResourceAsStream("/levels.txt");
        byte[] map = new byte[ImageProcessor.mapWidth * ImageProcessor.mapHeight];
        int n = 0, line = 0;
        for (int c = in.read(); c != -1 && n < map.length; c = in.read()) {
            if (c == '\n') {
                line++;
            } else if (line / ImageProcessor.mapHeight == level - 1) {
                map[n++] = (byte) Character.digit((char) c, 19);
            }
        }
        in.close();
        return map;
    }
}
