import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A shot of the fire pipe. AnimationHandler.animateFire plays its frames and then sets fireMove,
 * from when it rises.
 */
public class Fire {

    Sprite sFire;
    boolean fireMove;

    public Fire(Image image) {
        sFire = new Sprite(image, 4, 8);
    }
}
