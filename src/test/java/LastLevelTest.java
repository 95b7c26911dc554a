/*
 * Sets the level to the last one and breaks every fruit, then checks that one frame ends the game
 * with result state 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LastLevelTest {

    @Test
    public void lastLevelDoneShowsGameOver() {
        Emulator.start();
        Emulator.launch();
        Emulator.freeze();
        // Set after the launch, so level 1's map stays while endLevel sees level 30.
        MainCanvas.setLevel(Levels.LEVEL_COUNT);
        Move move = Move.getInstance();
        Emulator.breakAllFruits();
        move.step();
        assertTrue(GameMidlet.gameOver);
        Emulator.waitFor("the game-over screen", () -> Emulator.current() instanceof LevelComplete);
        assertEquals(2, ((LevelComplete) Emulator.current()).startState);
    }
}
