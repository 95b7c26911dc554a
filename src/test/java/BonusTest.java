/*
 * Plays level 1 with Move's thread frozen and steps its frames by hand. For each bonus it breaks
 * the fruit, steers the pipe under the falling bonus, checks the pipe, then forces the bonus time
 * to end; with the last, the fire pipe, it shoots up column 5 to break the wood.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Level 1 of /levels.txt has the fruits that drop bonuses 0, 5 and 9 at cells (1, 1), (6, 1) and
 * (2, 2), and wood alone in column 5.
 */
public class BonusTest {

    Move move;

    @Test
    public void caughtBonusesChangeThePipeUntilTheirTimeRunsOutAndFireBreaksWood() {
        Emulator.start();
        Emulator.launch();
        Emulator.freeze();
        move = Move.getInstance();
        // With no speed the ball never falls below the screen, so ballCount stays 1 and stepping
        // never ends the level.
        Ball ball = (Ball) move.balls.elementAt(0);
        ball.setPosition(24, 72);
        ball.dx = 0;
        ball.dy = 0;

        catchBonus(1, 1, 0, 1);
        assertEquals(20, MovingSprite.sBlock.getWidth());
        backToNormal();
        catchBonus(6, 1, 5, 2);
        assertEquals(40, MovingSprite.sBlock.getWidth());
        backToNormal();
        catchBonus(2, 2, 9, 3);

        // 56 puts the 20-pixel pipe's centre at 66, inside column 5 (60 to 71), and the shot
        // starts centred on the pipe.
        MovingSprite.sBlock.setPosition(5 * 12 + 6 - 10, MovingSprite.sBlock.getY());
        // Move.fire shoots only while the pipe type is 3.
        MainCanvas.gm.game.keyPressed(MainCanvas.gm.game.getKeyCode(Canvas.FIRE));
        assertEquals(1, move.fireList.size());
        // The shot leaves fireList when it hits a brick or passes the top.
        Emulator.waitFor("the shot", () -> {
            move.step();
            return move.fireList.isEmpty();
        });
        assertEquals(0, move.cell(5, 4));
        assertEquals(1, move.fireCounter);
        backToNormal();
    }

    /**
     * Breaks the fruit on the cell, catches the bonus that it drops and waits for the pipe's change.
     */
    void catchBonus(int column, int row, int bonus, int boruType) {
        // A bonus drops only while bonusController is set, which backToNormal checks again.
        move.hit(column, row, false);
        // For column 1 the pipe spans 8 to 28 and covers the bonus that falls at 12 to 24.
        MovingSprite.sBlock.setPosition(column * 12 - 4, MovingSprite.sBlock.getY());
        // The bonus falls 2 pixels a frame; the loop ends once it is caught or gone.
        for (int i = 0; i < 200 && ImageProcessor.getInstance().lmBonus.getSize() > 0; i++) {
            move.step();
        }
        assertEquals(bonus, move.activeBonus);
        assertEquals(boruType, MovingSprite.getBoruType());
        Emulator.waitFor("the pipe's change", () -> !MovingSprite.animateBoru);
        assertTrue(MovingSprite.sBlock.getFrame() > 0);
    }

    void backToNormal() {
        // The next GameTimer tick then ends the bonus, instead of after BONUS_TIME seconds.
        MainCanvas.gm.gameTimer.setBonusTimer(1);
        Emulator.waitFor("the normal pipe", () -> MovingSprite.getBoruType() == 0 && MovingSprite.sBlock.getFrame() == 12);
        assertEquals(-1, move.bonusToBeErased);
        assertEquals(20, MovingSprite.sBlock.getWidth());
        assertTrue(move.bonusController);
    }
}
