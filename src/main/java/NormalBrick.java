import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A fruit or a watermelon, with its break animation, hidden until kirilmaOn.
 */
public class NormalBrick extends Brick {

    boolean kirilmaOn;
    Sprite kirilma;

    public NormalBrick(int type, int column, int row, Image image) {
        super(type, column, row, image);
        kirilma = brick;
        kirilma.setVisible(false);
    }
}
