import java.util.Vector;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * The rules of play. As GameMidlet.mst its thread moves the pipe, the balls, the bonuses and the
 * shots each frame while moving is set.
 */
public class Move implements Runnable {

    private static Move move;
    static int explodeCount;
    /**
     * Seconds that a caught bonus lasts.
     */
    static final int BONUS_TIME = 10;
    static final int FIELD_WIDTH = 120;
    boolean moving, startingAnimation, exitState;
    /**
     * Set while the ball waits on the pipe for its launch.
     */
    boolean initial = true;
    /**
     * Set while a broken fruit may drop a bonus.
     */
    boolean bonusController = true;
    int bonusToBeErased = -1, activeBonus = -1;
    int ballCount = 1, fireCounter;
    Vector fireList = new Vector(), balls = new Vector(), metalicBricks = new Vector();
    Vector explosionList = new Vector(), kirilmaList = new Vector();

    public static Move getInstance() {
        if (move == null) {
            move = new Move();
        }
        return move;
    }

    /**
     * Leaves one new ball, with no ghost balls yet.
     */
    public void setBall() {
        balls.removeAllElements();
        balls.addElement(new Ball(MapGenerator.getInstance().ball));
    }

    public void setInitialBoolean(boolean initial) {
        this.initial = initial;
    }

    /**
     * Ends the level's bonus and launch state; startAnimation holds bonus changes of the pipe back
     * until the next launch.
     */
    public void restart(boolean startAnimation) {
        startingAnimation = startAnimation;
        activeBonus = -1;
        bonusToBeErased = -1;
        MovingSprite.setBoruType(0);
        AnimationHandler.fireTheBall = false;
        AnimationHandler.timerStart = false;
    }

    public void run() {
        while (GameMidlet.startApp) {
            long frameStart = System.currentTimeMillis();
            if (moving) {
                step();
            }
            try {
                Thread.sleep(Math.max(0, 50 - System.currentTimeMillis() + frameStart));
            } catch (InterruptedException e) {
            }
        }
    }

    void step() {
        ImageProcessor ip = ImageProcessor.getInstance();
        Sprite pipe = MovingSprite.sBlock;
        int x = pipe.getX() + MainCanvas.gm.game.direction * 4;
        pipe.setPosition(Math.max(0, Math.min(FIELD_WIDTH - pipe.getWidth(), x)), pipe.getY());

        if (AnimationHandler.fireTheBall) {
            AnimationHandler.fireTheBall = false;
            initial = false;
            startingAnimation = false;
            for (int i = 0; i < balls.size(); i++) {
                ((Ball) balls.elementAt(i)).dx = 2;
                ((Ball) balls.elementAt(i)).dy = -3;
                ((Ball) balls.elementAt(i)).setVisible(true);
            }
        }
        for (int i = balls.size() - 1; i >= 0; i--) {
            Ball ball = (Ball) balls.elementAt(i);
            // Each ghost ball takes the place of the one before it, the first that of the ball.
            for (int g = ball.ghostBalls.size() - 1; g >= 0; g--) {
                Sprite ahead = g == 0 ? ball : (Sprite) ball.ghostBalls.elementAt(g - 1);
                ((Sprite) ball.ghostBalls.elementAt(g)).setPosition(ahead.getX(), ahead.getY());
                ((Sprite) ball.ghostBalls.elementAt(g)).setVisible(ahead.isVisible());
            }
            if (initial) {
                ball.setPosition(pipe.getX() + (pipe.getWidth() - ball.getWidth()) / 2, pipe.getY() - ball.getHeight());
                continue;
            }
            ball.move(ball.dx, 0);
            if (ball.getX() < 0 || ball.getX() + ball.getWidth() > FIELD_WIDTH || hitCell(ball, false)) {
                ball.move(-ball.dx, 0);
                ball.dx = -ball.dx;
            }
            ball.move(0, ball.dy);
            if (ball.getY() < 0 || hitCell(ball, false)) {
                ball.move(0, -ball.dy);
                ball.dy = -ball.dy;
            } else if (ball.dy > 0 && ball.collidesWith(pipe, false)) {
                // The farther from the pipe's centre the ball lands, the more it goes sideways.
                int off = ball.getX() + ball.getWidth() / 2 - pipe.getX() - pipe.getWidth() / 2;
                ball.dx = off / 4 != 0 ? off / 4 : (off < 0 ? -1 : 1);
                ball.dy = -ball.dy;
            } else if (ball.getY() > MainCanvas.height) {
                balls.removeElementAt(i);
                ip.lmBall.remove(ball);
                ballCount--;
            }
        }

        for (int i = ip.lmBonus.getSize() - 1; i >= 0; i--) {
            Sprite bonus = (Sprite) ip.lmBonus.getLayerAt(i);
            bonus.move(0, 2);
            if (bonus.collidesWith(pipe, false)) {
                catchBonus(bonus.getFrame());
                ip.lmBonus.remove(bonus);
            } else if (bonus.getY() > MainCanvas.height) {
                bonusController = true;
                ip.lmBonus.remove(bonus);
            }
        }

        for (int i = fireList.size() - 1; i >= 0; i--) {
            Fire fire = (Fire) fireList.elementAt(i);
            if (fire.fireMove) {
                fire.sFire.move(0, -4);
                if (fire.sFire.getY() < 0 || hitCell(fire.sFire, true)) {
                    fireList.removeElementAt(i);
                    ip.lmFire.remove(fire.sFire);
                }
            }
        }

        if (ballCount == 0 || !fruitsLeft()) {
            endLevel();
        }
    }

    /**
     * The five brick layers; a map value v lies in layer 0 when 1 to 14, else in layer v - 14.
     */
    TiledLayer[] layers() {
        ImageProcessor ip = ImageProcessor.getInstance();
        return new TiledLayer[]{ip.brickLayer, ip.collidingBrickLayer, ip.brokenBrickLayer, ip.metalicBrickLayer, ip.explodingBrickLayer};
    }

    int cell(int column, int row) {
        TiledLayer[] l = layers();
        int v = 0;
        for (int i = 0; i < l.length; i++) {
            v += l[i].getCell(column, row);
        }
        return v;
    }

    /**
     * Fruits (1 to 16) lie in the first three layers.
     */
    boolean fruitsLeft() {
        TiledLayer[] l = layers();
        for (int i = 0; i < ImageProcessor.mapWidth * ImageProcessor.mapHeight; i++) {
            int column = i % ImageProcessor.mapWidth, row = i / ImageProcessor.mapWidth;
            if (l[0].getCell(column, row) + l[1].getCell(column, row) + l[2].getCell(column, row) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hits the brick under the sprite's centre, if any, and tells whether there was one.
     */
    boolean hitCell(Sprite s, boolean fire) {
        int column = (s.getX() + s.getWidth() / 2) / 12;
        int row = (s.getY() + s.getHeight() / 2) / 12;
        if (column >= ImageProcessor.mapWidth || row >= ImageProcessor.mapHeight || cell(column, row) == 0) {
            return false;
        }
        hit(column, row, fire);
        return true;
    }

    /**
     * A fruit breaks and scores, a watermelon cracks first, wood breaks only by fire and a pumpkin
     * explodes, scoring when its explosion ends.
     */
    void hit(int column, int row, boolean fire) {
        int v = cell(column, row);
        if (v == 17 && !fire) {
            return;
        }
        TiledLayer[] l = layers();
        l[v <= 14 ? 0 : v - 14].setCell(column, row, 0);
        Brick brick = MapGenerator.getInstance().list.find(column, row);
        if (v == 15) {
            l[2].setCell(column, row, 16);
        } else if (v == 17) {
            brick.brick.setVisible(false);
        } else if (v == 18) {
            ((ExplodingBrick) brick).explosionOn = true;
            brick.brick.setVisible(true);
            return;
        } else {
            ((NormalBrick) brick).kirilmaOn = true;
            brick.brick.setVisible(true);
            // A fruit whose kind index (v - 1) is a bonus id drops that bonus.
            if (bonusController && (v - 1 == 0 || v - 1 == 5 || v - 1 == 9)) {
                Sprite bonus = new Sprite(ImageProcessor.getInstance().bonus, 12, 12);
                bonus.setFrame(v - 1);
                bonus.setPosition(column * 12, row * 12);
                ImageProcessor.getInstance().lmBonus.append(bonus);
                bonusController = false;
            }
        }
        Points.point += 10;
        Points.totalPoints += 10;
    }

    /**
     * Bonus 0 shrinks the pipe, 5 grows it and 9 makes it a fire pipe until the bonus time ends.
     */
    void catchBonus(int bonus) {
        MainCanvas.gm.ms.loadImages();
        activeBonus = bonus;
        MovingSprite.setBoruType(bonus == 0 ? 1 : bonus == 5 ? 2 : 3);
        MovingSprite.animateBoru = true;
        AnimationHandler.countAnimation = 0;
        MainCanvas.gm.gameTimer.setBonusTimer(BONUS_TIME);
    }

    /**
     * The fire key shoots from the fire pipe.
     */
    void fire() {
        if (MovingSprite.getBoruType() == 3) {
            MainCanvas.gm.ms.loadImages();
            Fire fire = new Fire(MainCanvas.gm.ms.fire);
            Sprite pipe = MovingSprite.sBlock;
            fire.sFire.setPosition(pipe.getX() + (pipe.getWidth() - fire.sFire.getWidth()) / 2, pipe.getY() - fire.sFire.getHeight());
            fireList.addElement(fire);
            ImageProcessor.getInstance().lmFire.append(fire.sFire);
            fireCounter++;
        }
    }

    /**
     * Stops the threads and shows the level's result, or the game-over screen when the last ball
     * is lost or the last level is done.
     */
    void endLevel() {
        GameMidlet gm = MainCanvas.gm;
        moving = false;
        gm.ani.moving = false;
        gm.fc.controller = false;
        exitState = true;
        GameMidlet.gameOver = ballCount == 0 || MainCanvas.getLevel() == Levels.LEVEL_COUNT;
        if (!GameMidlet.gameOver) {
            Levels.passLevel = 1;
        }
        gm.display.setCurrent(new LevelComplete(gm, GameMidlet.gameOver ? 2 : 1));
    }
}
