/*
 * Plays one game in order, on state shared by every test. play starts the emulator, launches the
 * ball and freezes Move's thread; the tests, run in name order, then build on one another, from
 * single bricks to the level's end, level 2 and a lost ball. Each leaves the bricks, score and
 * pipe as the next one needs them, so a test run alone or in another order can fail.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Level 1 of /levels.txt has a fruit (8) alone in column 8, a watermelon, a cracked watermelon,
 * wood and a pumpkin in row 4.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    static Move move;

    @BeforeClass
    public static void play() {
        Emulator.start();
        Emulator.launch();
        Emulator.freeze();
        move = Move.getInstance();
    }

    @Test
    public void a_ballBreaksFruitScoresAndAnimates() {
        Ball ball = (Ball) move.balls.elementAt(0);
        // The ball starts in row 3 under column 8 and goes straight up toward the fruit at (8, 1).
        ball.setPosition(8 * 12 + 4, 3 * 12);
        ball.dx = 0;
        ball.dy = -3;
        // At 3 pixels a frame from y 36, the ball reaches row 1 in a few frames; the cap of 10
        // stops a miss.
        for (int i = 0; i < 10 && move.cell(8, 1) == 8; i++) {
            move.step();
        }
        assertEquals(0, move.cell(8, 1));
        assertTrue(ball.dy > 0);
        // The score starts at 0 and a fruit adds 10.
        assertEquals(10, Points.point);
        NormalBrick brick = (NormalBrick) MapGenerator.getInstance().list.find(8, 1);
        assertTrue(brick.kirilmaOn);
        Emulator.waitFor("the break animation", () -> !brick.kirilmaOn);
    }

    @Test
    public void a_keysMoveThePipeToTheWallAndTheBallBouncesOffIt() {
        MainCanvas game = MainCanvas.gm.game;
        // At 4 pixels a frame, 30 frames cover 120, the whole field width, so the pipe reaches 0
        // from anywhere.
        game.keyPressed(game.getKeyCode(Canvas.LEFT));
        for (int i = 0; i < 30; i++) {
            move.step();
        }
        game.keyReleased(game.getKeyCode(Canvas.LEFT));
        assertEquals(0, MovingSprite.sBlock.getX());
        Ball ball = (Ball) move.balls.elementAt(0);
        // Just above the pipe and moving down, so within the five frames it lands on the pipe and
        // bounces up.
        ball.setPosition(8, MovingSprite.sBlock.getY() - 10);
        ball.dy = 3;
        for (int i = 0; i < 5; i++) {
            move.step();
        }
        assertTrue(ball.dy < 0);
        assertEquals(1, move.ballCount);
    }

    @Test
    public void b_watermelonCracksThenBreaks() {
        // Value 15 turns into the cracked 16 in layer 2, and the second hit clears it.
        move.hit(1, 4, false);
        assertEquals(16, move.cell(1, 4));
        move.hit(1, 4, false);
        assertEquals(0, move.cell(1, 4));
        assertTrue(((NormalBrick) MapGenerator.getInstance().list.find(1, 4)).kirilmaOn);
    }

    @Test
    public void c_woodHoldsAgainstTheBall() {
        // Without fire, hit returns before it changes wood (17).
        move.hit(5, 4, false);
        assertEquals(17, move.cell(5, 4));
    }

    @Test
    public void d_pumpkinExplodesAndScores279() {
        int points = Points.point;
        // hit adds no points for a pumpkin; the test waits until explodeCount reaches 1 and then
        // expects 279 more.
        move.hit(7, 4, false);
        assertEquals(0, move.cell(7, 4));
        Emulator.waitFor("the explosion", () -> Move.explodeCount == 1);
        assertEquals(points + 279, Points.point);
    }

    @Test
    public void e_lastFruitShowsResultAndKeyBuildsLevel2() {
        // Wood and pumpkins stay, but only values 1 to 16 keep fruitsLeft true.
        Emulator.breakAllFruits();
        move.step();
        Emulator.waitFor("the result screen", () -> move.startingAnimation);
        assertEquals(1, ((LevelComplete) Emulator.current()).startState);
        // The key on the result screen builds level 2 and shows the game canvas.
        Emulator.launch();
        assertEquals(2, MainCanvas.getLevel());
        assertSame(MainCanvas.gm.game, Emulator.current());
        assertEquals(12, MovingSprite.sBlock.getFrame());
    }

    @Test
    public void f_lostBallShowsGameOverThenSubmission() {
        // Stops Move's thread again, which the launch of level 2 restarted.
        Emulator.freeze();
        Ball ball = (Ball) move.balls.elementAt(0);
        // One step of 3 takes the ball past MainCanvas.height, so it is removed and ballCount
        // drops to 0.
        ball.setPosition(0, MainCanvas.height);
        ball.dy = 3;
        move.step();
        assertTrue(GameMidlet.gameOver);
        Emulator.waitFor("the game-over screen", () -> Emulator.current() instanceof LevelComplete);
        LevelComplete gameOver = (LevelComplete) Emulator.current();
        assertEquals(2, gameOver.startState);
        gameOver.keyPressed(Canvas.KEY_NUM5);
        Emulator.waitFor("the submission screen", () -> Emulator.current() instanceof Form);
        assertFalse(GameMidlet.startApp);
    }
}
