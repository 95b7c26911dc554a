/*
 * Canvas shown between levels, whose behaviour startState picks: 0 shows the intro text before
 * play, 1 shows the level and total score after a finished level, and 2 shows the same scores with
 * a game-over image. The constructor builds the text images with JBManager and, for states 1 and
 * 2, adds the level's points to Points.totalPoints; paint loads a background and draws these
 * images each time it runs. The first key or pointer press is handled once, guarded by
 * levelStartState: state 0 switches the display to the game, state 1 calls passNextLevel, and any
 * other state opens the submit-score screen. passNextLevel runs ImageProcessor.cleaner then
 * process, and switches back to the game canvas only if processComplete is set.
 */
import com.jarbull.jbf.JBAction;
import com.jarbull.jbf.JBGameCanvas;
import com.jarbull.jbf.JBManager;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LevelComplete extends JBGameCanvas {

    Image time, points, totalPoint, levelScore, totalScore, hitCount, hitCount2;
    Image objective, objective2, blueHitCount, levelComplete0, levelComplete1;
    Image pressAnyKey, gecis, gecis1, gameOver, control, control1;
    /**
     * Starts at 0 in each new instance, so the value computed in the constructor equals the game
     * timer's current value.
     */
    int timePassed;
    /**
     * Milliseconds the constructor took to build its images.
     */
    long levelDelay;
    int startState;
    int sCount = 0;
    int levelValue = 1;
    /**
     * Becomes true on the first handled press, so later presses on this screen do nothing.
     */
    boolean levelStartState;

    public LevelComplete(GameMidlet mid, int start) {
        long frameStart = System.currentTimeMillis();
        setFullScreenMode(true);
        // Frees images from an earlier screen and shared sprite images before new ones are built.
        imageCleaner();
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));

        startState = start;

        levelStartState = false;

        JBManager.getInstance().clearFonts();

        // Intro screen: builds the help text and sets the flags that let the game's movement,
        // animation and controls run.
        if (startState == 0) {
            hitCount2 = JBManager.getInstance().getTextImage("Launch Ball to break", "font-oyun");
            objective = JBManager.getInstance().getTextImage("fruits. Hitting all ", "font-oyun");
            objective2 = JBManager.getInstance().getTextImage("the fruits results in ", "font-oyun");
            gecis1 = JBManager.getInstance().getTextImage("completing the level.", "font-oyun");
            blueHitCount = JBManager.getInstance().getTextImage("There are 30 levels.", "font-oyun");
            control = JBManager.getInstance().getTextImage("Check Help Menu", "font-oyun");
            control1 = JBManager.getInstance().getTextImage("To see control keys", "font-oyun");
            hitCount = JBManager.getInstance().getTextImage("There are 30 levels to complete.", "font-oyun");
            gecis = JBManager.getInstance().getTextImage("Hint - Wooden Blocks can only be broken", "font-oyun");
            pressAnyKey = JBManager.getInstance().getTextImage("PRESS A KEY TO START", "font-oyun");

            GameMidlet.startApp = true;
            MainCanvas.gm.mst.moving = true;
            MainCanvas.gm.ani.moving = true;
            MainCanvas.gm.fc.controller = true;
            MainCanvas.canvas = true;


        } else {

            if (startState == 1 || startState == 2) {
                timePassed = MainCanvas.gm.gameTimer.getValue() - timePassed;
                // Added before totalPoint is built, so the shown total already includes this
                // level.
                Points.totalPoints += Points.totalLevelPoint(MainCanvas.getLevel());
                points = JBManager.getInstance().getTextImage("" + Points.calculatePoint(), "font-score");
                totalPoint = JBManager.getInstance().getTextImage("" + Points.totalPoints, "font-score");
                levelScore = JBManager.getInstance().getTextImage("Level Score ", "font-oyun");
                totalScore = JBManager.getInstance().getTextImage("Total Score ", "font-oyun");
                if (!GameMidlet.gameOver) {
                    // pressAnyKey is reused here to hold the level number as an image.
                    pressAnyKey = JBManager.getInstance().getTextImage("" + MainCanvas.getLevel(), "font-score");
                }
                // Reset only after calculatePoint has been turned into the points image.
                Points.point = 0;
                Move.getInstance().exitState = false;


                if (startState == 2) {
                    try {
                        // If loading fails, gameOver stays null.
                        gameOver = Image.createImage("/icons/gameover.png");
                    } catch (IOException ex) {
                    }
                }


            }
        }
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
        levelDelay = System.currentTimeMillis() - frameStart;
    }

    public void paint(Graphics g) {

        // Layout offsets for wide screens; screens narrower than 240 get smaller ones, so with
        // width 176 the prompt sits at y 150 instead of 185.
        int gpWidth = 25;
        int gpHeight = 50;
        int gHeight = 0;


        if (MainCanvas.width < 240) {
            gpHeight = 15;
            gpWidth = 5;
            gHeight = -25;
        }

        Image backGroundAra = null;



        // The background is loaded on every paint and released at the end of the method.
        if (startState == 0) {
            Runtime.getRuntime().gc();

            try {
                backGroundAra = Image.createImage("/res/back.jpg");
            } catch (IOException ex) {
            }
            g.drawImage(backGroundAra, MainCanvas.centerX, 0, 0);

            // Exactly one of the two blocks for these three lines runs: x offset 8 above width
            // 220, and 5 otherwise.
            if (MainCanvas.width > 220) {
                g.drawImage(hitCount2, MainCanvas.centerX + 8, gpHeight - 10, Graphics.TOP | Graphics.LEFT);
                g.drawImage(objective, MainCanvas.centerX + 8, gpHeight + 5, Graphics.TOP | Graphics.LEFT);
                g.drawImage(objective2, MainCanvas.centerX + 8, gpHeight + 20, Graphics.TOP | Graphics.LEFT);
            }
            g.drawImage(pressAnyKey, MainCanvas.centerX + gpWidth + 9, gpHeight + 135, Graphics.TOP | Graphics.LEFT);

            if (MainCanvas.width <= 220) {
                g.drawImage(hitCount2, MainCanvas.centerX + 5, gpHeight - 10, Graphics.TOP | Graphics.LEFT);
                g.drawImage(objective, MainCanvas.centerX + 5, gpHeight + 5, Graphics.TOP | Graphics.LEFT);
                g.drawImage(objective2, MainCanvas.centerX + 5, gpHeight + 20, Graphics.TOP | Graphics.LEFT);
            }
            g.drawImage(gecis1, MainCanvas.centerX + 5, gpHeight + 35, Graphics.TOP | Graphics.LEFT);
            g.drawImage(blueHitCount, MainCanvas.centerX + 5, gpHeight + 50, Graphics.TOP | Graphics.LEFT);
            g.drawImage(control, MainCanvas.centerX + 5, gpHeight + 75, Graphics.TOP | Graphics.LEFT);
            g.drawImage(control1, MainCanvas.centerX + 5, gpHeight + 90, Graphics.TOP | Graphics.LEFT);
        } else {

            if (startState == 1 || startState == 2) {

                JBManager.getInstance().addAction(new JBAction(this, "clearti"));
                JBManager.getInstance().clearFonts();

                Runtime.getRuntime().gc();
                try {
                    backGroundAra = Image.createImage("/res/bg2.jpg");
                } catch (IOException ex) {
                }

                g.drawImage(backGroundAra, MainCanvas.centerX, 0, 0);
                // State 2 draws the game-over image and sets MainCanvas.canvas false; state 1
                // instead calls Move.restart(true), on every paint.
                if (startState == 2) {
                    g.drawImage(gameOver, MainCanvas.centerX + 35, gpHeight + 25 + gHeight, Graphics.HCENTER | Graphics.VCENTER);
                    gHeight = 15;
                    MainCanvas.canvas = false;
                } else {
                    Move.getInstance().restart(true);
                }

                // The score labels drawn here come from SoundConfigScreen, and the columns are
                // placed from the width of its levelScore image.
                g.drawImage(points, MainCanvas.centerX + gpWidth + SoundConfigScreen.levelScore.getWidth(), 52, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(SoundConfigScreen.levelScore, MainCanvas.centerX + gpWidth + SoundConfigScreen.levelScore.getWidth(), 32, Graphics.TOP | Graphics.HCENTER);

                g.drawImage(SoundConfigScreen.totalScore, MainCanvas.centerX + gpWidth + SoundConfigScreen.levelScore.getWidth(), 92, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(totalPoint, MainCanvas.centerX + gpWidth + SoundConfigScreen.levelScore.getWidth(), 112, Graphics.TOP | Graphics.HCENTER);

                // The prompt is drawn only while the game is not over.
                if (!GameMidlet.gameOver) {
                    g.drawImage(SoundConfigScreen.pressAnyKey1, MainCanvas.centerX + gpWidth, gpHeight + 130, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        backGroundAra = null;
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
        Runtime.getRuntime().gc();
    }

    /**
     * cleaner must run before process, because process appends new layers to the reused lm, which
     * removeLists has emptied except for the paddle. The sleep waits the last build time plus 50
     * ms; for example, a 120 ms build gives a 170 ms sleep.
     */
    public void passNextLevel() {
        JBManager.getInstance().addAction(new JBAction(this, "clearti"));
        ImageProcessor.getInstance().cleaner();
        try {
            ImageProcessor.getInstance().process(MainCanvas.level);
        } catch (IOException ex) {
        }

        try {
            Thread.sleep(ImageProcessor.processTime + 50);
        } catch (InterruptedException ex) {
        }

        // Stays false if process hit an OutOfMemoryError, and then the display is not switched.
        if (ImageProcessor.getInstance().processComplete) {
            MainCanvas.gm.display = Display.getDisplay(MainCanvas.gm);
            MainCanvas.gm.display.setCurrent(MainCanvas.gm.game);
            MainCanvas.canvas = true;
            MainCanvas.gm.mst.moving = true;
            MainCanvas.gm.ani.moving = true;
            MainCanvas.gm.fc.controller = true;
            Move.getInstance().bonusController = true;
            MainCanvas.gm.gameTimer.setBonusTimer(0);


            // Each ball is placed at the paddle's top centre and hidden; a paddle at x 100 that is
            // 20 wide puts the ball at x 110.
            for (int i = 0; i < Move.getInstance().balls.size(); i++) {
                ((Ball) Move.getInstance().balls.elementAt(i)).setY(MovingSprite.sBlock.getY());
                ((Ball) Move.getInstance().balls.elementAt(i)).setX(MovingSprite.sBlock.getX() + MovingSprite.sBlock.getWidth() / 2);
                ((Ball) Move.getInstance().balls.elementAt(i)).setVisible(false);
            }

            imageCleaner();
            JBManager.getInstance().addAction(new JBAction(this, "clearti"));
            JBManager.getInstance().clearFonts();
            Runtime.getRuntime().gc();
        }

    }

    /**
     * Any key acts the same; startState picks what happens.
     */
    protected void keyPressed(int keyCode) {

        if (!levelStartState) {
            if (startState == 0) {
                levelStartState = true;
                MainCanvas.gm.display.setCurrent(MainCanvas.gm.game);
                MainCanvas.gm.levelStart = true;
                Move.getInstance().startingAnimation = true;
                MainCanvas.canvas = true;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                }

                MovingSprite.restartMovingSpriteInitials();

                MainCanvas.gm.ani.moving = true;
                MainCanvas.gm.gameTimer.restartTimer();
            } else {
                if (startState == 1) {
                    levelStartState = true;
                    passNextLevel();

                    MainCanvas.gm.levelStart = true;
                    MainCanvas.gm.gameTimer.restartTimer();
                } else {
                    MainCanvas.gm.initializeSubmitScoreScreen();
                    cleaner();
                }
            }
        }
    }

    /**
     * Pointer presses behave exactly like key presses.
     */
    protected void pointerPressed(int x, int y) {

        if (!levelStartState) {

            if (startState == 0) {
                levelStartState = true;
                MainCanvas.gm.display.setCurrent(MainCanvas.gm.game);
                MainCanvas.gm.levelStart = true;
                Move.getInstance().startingAnimation = true;
                MainCanvas.canvas = true;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ex) {
                }

                MovingSprite.restartMovingSpriteInitials();

                MainCanvas.gm.ani.moving = true;
                MainCanvas.gm.gameTimer.restartTimer();
            } else {
                if (startState == 1) {
                    levelStartState = true;
                    passNextLevel();

                    MainCanvas.gm.levelStart = true;
                    MainCanvas.gm.gameTimer.restartTimer();
                } else {
                    MainCanvas.gm.initializeSubmitScoreScreen();
                    cleaner();
                }
            }
        }
    }

    /**
     * Only clears GameMidlet.startApp, which the intro state set.
     */
    public void cleaner() {
        GameMidlet.startApp = false;
    }

    /**
     * Also drops images held by MainCanvas.gm.ms and MapGenerator. If a NullPointerException is
     * thrown, a message is printed and the fields after that point keep their values.
     */
    public final void imageCleaner() {
        try {
            time = null;
            points = null;
            totalPoint = null;
            hitCount = null;
            hitCount2 = null;
            objective = null;
            objective2 = null;
            blueHitCount = null;
            levelComplete0 = null;
            levelComplete1 = null;
            pressAnyKey = null;
            gecis = null;
            gecis1 = null;
            gameOver = null;
            control = null;
            control1 = null;
            MainCanvas.gm.ms.fire = null;
            MainCanvas.gm.ms.boruKuculmeAnimation = null;
            MainCanvas.gm.ms.boruBuyumeAnimation = null;
            MapGenerator.getInstance().fireBall = null;
            MapGenerator.getInstance().bigBall = null;
            MapGenerator.getInstance().smallBall = null;
        } catch (NullPointerException e) {
            System.out.println("image cleanerda null pointer");
        }
    }

    /**
     * Draws one frame by calling paint with the canvas's Graphics from getGraphics.
     */
    public void run() {
        Graphics g = getGraphics();
        paint(g);
    }
}
