/**
 * The score: point is the running level's, totalPoints the game's.
 */
public class Points {

    static int point, totalPoints;

    /**
     * The bonus for completing a level.
     */
    public static int totalLevelPoint(int level) {
        return level * 100;
    }

    /**
     * The level's score on the result screen, its completion bonus included.
     */
    public static int calculatePoint() {
        return point + totalLevelPoint(MainCanvas.getLevel());
    }
}
