import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A ball with its speed in pixels a frame and the ghost balls that trail it.
 */
public class Ball extends Sprite {

    Vector ghostBalls = new Vector();
    int dx, dy;

    public Ball(Image image) {
        super(image);
    }

    public void setX(int x) {
        setPosition(x, getY());
    }

    public void setY(int y) {
        setPosition(getX(), y);
    }
}
