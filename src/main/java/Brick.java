import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A brick of the map: its map value (1 to 18), its cell and a sprite of 12 by 12 frames on that
 * cell. Wood (17) shows its sprite, which AnimationHandler animates.
 */
public class Brick {

    int type, column, row;
    Sprite brick;

    public Brick(int type, int column, int row, Image image) {
        this.type = type;
        this.column = column;
        this.row = row;
        brick = new Sprite(image, 12, 12);
        brick.setPosition(column * 12, row * 12);
    }

    public int getType() {
        return type;
    }
}
