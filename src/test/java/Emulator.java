import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Starts GameMidlet in MicroEmulator without a window, as the README's command does in one, and
 * waits for what the tests look for.
 */
class Emulator {

    static void start() {
        Headless.main(new String[]{"--appclassloader", "system", "--propertiesjad", "GameMidlet.jad", "GameMidlet"});
        waitFor("the instructions screen", () -> current() instanceof LevelComplete);
    }

    static Displayable current() {
        return MainCanvas.gm == null ? null : MainCanvas.gm.display.getCurrent();
    }

    static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Presses a key on the instructions or result screen and waits until the ball leaves the pipe.
     */
    static void launch() {
        ((LevelComplete) current()).keyPressed(Canvas.KEY_NUM5);
        waitFor("the launch", () -> !Move.getInstance().initial);
    }

    static void breakAllFruits() {
        for (int i = 0; i < 90; i++) {
            while (Move.getInstance().cell(i % 10, i / 10) > 0 && Move.getInstance().cell(i % 10, i / 10) <= 16) {
                Move.getInstance().hit(i % 10, i / 10, false);
            }
        }
    }

    /**
     * Stops the thread that moves things, so that a test steps the frames itself.
     */
    static void freeze() {
        Move.getInstance().moving = false;
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
        }
    }
}
