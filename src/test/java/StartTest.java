import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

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
    public void b_keyShowsGameOpensPipeAndLaunchesBall() {
        ((LevelComplete) Emulator.current()).keyPressed(Canvas.KEY_NUM5);
        assertSame(MainCanvas.gm.game, Emulator.current());
        Emulator.waitFor("the launch", () -> !Move.getInstance().initial);
        assertEquals(12, MovingSprite.sBlock.getFrame());
        Ball ball = (Ball) Move.getInstance().balls.elementAt(0);
        assertTrue(ball.isVisible());
        int y = ball.getY();
        Emulator.waitFor("the ball to rise", () -> ball.getY() < y);
        Emulator.waitFor("the timer", () -> MainCanvas.gm.gameTimer.getValue() > 0);
        assertFalse(Move.getInstance().startingAnimation);
    }
}
