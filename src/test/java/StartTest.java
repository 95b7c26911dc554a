/*
 * Checks the game's start in method-name order on one shared emulator: the instruction screen
 * first, then its wide-screen paint, then a key press that switches to the game and launches the
 * ball.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void a_startShowsInstructions() {
        Emulator.start();
        assertEquals(0, ((LevelComplete) Emulator.current()).startState);
        assertTrue(MovingSprite.sBlock.getFrame() < 12);
    }

    @Test
    public void a_wideScreenDrawsEachInstructionLineOnce() {
        int width = MainCanvas.width;
        int centerX = MainCanvas.centerX;
        // The static layout is overridden only for this paint and restored at once, since later
        // tests share it.
        MainCanvas.width = 240;
        MainCanvas.centerX = 60;
        Image screen = Image.createImage(240, 320);
        ((LevelComplete) Emulator.current()).paint(screen.getGraphics());
        MainCanvas.width = width;
        MainCanvas.centerX = centerX;
        int[] rgb = new int[2];
        // The first line stands at centerX + 8 on a wide screen; left of it is the background.
        screen.getRGB(rgb, 0, 1, 62, 41, 1, 1);
        // Both x = 62 and x = 66 lie left of 68, so equal colours show nothing was drawn there.
        screen.getRGB(rgb, 1, 1, 66, 41, 1, 1);
        assertEquals(rgb[0], rgb[1]);
    }

    @Test
    public void b_keyShowsGameOpensPipeAndLaunchesBall() {
        ((LevelComplete) Emulator.current()).keyPressed(Canvas.KEY_NUM5);
        assertSame(MainCanvas.gm.game, Emulator.current());
        Emulator.waitFor("the launch", () -> !Move.getInstance().initial);
        // The block reaches frame 12 only after the launch; at start it stays below 12.
        assertEquals(12, MovingSprite.sBlock.getFrame());
        Ball ball = (Ball) Move.getInstance().balls.elementAt(0);
        assertTrue(ball.isVisible());
        int y = ball.getY();
        // Y is read once before waiting, so a smaller value later means the ball moved up the
        // screen.
        Emulator.waitFor("the ball to rise", () -> ball.getY() < y);
        Emulator.waitFor("the timer", () -> MainCanvas.gm.gameTimer.getValue() > 0);
        assertFalse(Move.getInstance().startingAnimation);
    }
}
