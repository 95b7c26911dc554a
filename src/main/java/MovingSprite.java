import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The pipe, sBlock, and the images of its changes. Type 0 is the normal pipe, 1 the small one, 2
 * the large one and 3 the fire pipe; animateBoru is set while AnimationHandler plays a change.
 */
public class MovingSprite {

    static Sprite sBlock;
    static boolean animateBoru;
    private static int boruType;
    Image boruKuculmeAnimation, boruBuyumeAnimation, boruAtesAnimation, fire;

    public MovingSprite() {
        loadImages();
        // AnimationHandler gives it the opening animation.
        sBlock = new Sprite(boruAtesAnimation, 20, 8);
    }

    /**
     * Loads each image that is missing, as LevelComplete.imageCleaner drops some of them.
     */
    void loadImages() {
        try {
            if (boruKuculmeAnimation == null) {
                boruKuculmeAnimation = Image.createImage("/sprites/boru-kuculme.png");
            }
            if (boruBuyumeAnimation == null) {
                boruBuyumeAnimation = Image.createImage("/sprites/boru-buyume.png");
            }
            if (boruAtesAnimation == null) {
                boruAtesAnimation = Image.createImage("/sprites/boru-ates.png");
            }
            if (fire == null) {
                fire = Image.createImage("/sprites/ates.png");
            }
        } catch (IOException ex) {
        }
    }

    public static int getBoruType() {
        return boruType;
    }

    /**
     * A pipe set back to normal shows the open pipe again on AnimationHandler's next step.
     */
    public static void setBoruType(int type) {
        boruType = type;
        if (type == 0) {
            AnimationHandler.countAnimation = 0;
            animateBoru = true;
        }
    }

    /**
     * Puts the pipe at the bottom centre of the play field.
     */
    public static void restartMovingSpriteInitials() {
        sBlock.setPosition((Move.FIELD_WIDTH - sBlock.getWidth()) / 2, MainCanvas.height - 24);
    }
}
