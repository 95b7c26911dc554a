import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;

/**
 * The game screen. As GameMidlet.fc it repaints itself each frame while controller is set; its
 * keys steer the pipe and shoot from the fire pipe.
 */
public class MainCanvas extends GameCanvas implements Runnable {

    static GameMidlet gm;
    static int width, height, centerX;
    static boolean canvas;
    static int level = 1;
    boolean controller;
    /**
     * -1 while the left key is held, 1 while the right one is.
     */
    int direction;

    public MainCanvas(GameMidlet midlet) {
        super(false);
        setFullScreenMode(true);
        gm = midlet;
        width = getWidth();
        height = getHeight();
        // Left edge of the play field, which is 10 tiles of 12 pixels wide.
        centerX = (width - Move.FIELD_WIDTH) / 2;
    }

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int l) {
        level = l;
    }

    public void run() {
        while (GameMidlet.startApp) {
            if (controller && canvas) {
                repaint();
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    public void paint(Graphics g) {
        ImageProcessor ip = ImageProcessor.getInstance();
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setColor(0x102040);
        g.fillRect(centerX, 0, Move.FIELD_WIDTH, height);
        LayerManager[] layers = {ip.lm, ip.lmBrick, ip.explosion, ip.lmBonus, ip.lmFire, ip.lmGhostBalls, ip.lmBall};
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] != null) {
                layers[i].paint(g, centerX, 0);
            }
        }
        g.setColor(0xffffff);
        g.drawString("Level " + level + "  " + Points.totalPoints + "  " + gm.gameTimer.getValue() + "s", centerX, height, Graphics.BOTTOM | Graphics.LEFT);
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == LEFT || action == RIGHT) {
            direction = action == LEFT ? -1 : 1;
        } else if (action == FIRE) {
            Move.getInstance().fire();
        }
    }

    protected void keyReleased(int keyCode) {
        if (getGameAction(keyCode) == LEFT || getGameAction(keyCode) == RIGHT) {
            direction = 0;
        }
    }
}
