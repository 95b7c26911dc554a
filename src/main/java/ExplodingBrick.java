import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A pumpkin, with its explosion, hidden until explosionOn.
 */
public class ExplodingBrick extends Brick {

    boolean explosionOn;
    Sprite explosion;

    public ExplodingBrick(int type, int column, int row, Image image) {
        super(type, column, row, image);
        explosion = brick;
        explosion.setVisible(false);
    }
}
