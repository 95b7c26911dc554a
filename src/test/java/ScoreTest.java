/*
 * Submits scores through the MIDlet's submit screen to a ScoreServer on port 8765 and checks the
 * reply text the MIDlet shows; each rank depends on the scores earlier submissions left on the
 * server.
 */
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

/**
 * GameMidlet.jad points the MIDlet at the stand-in score server on localhost:8765.
 */
public class ScoreTest {

    GameMidlet midlet;

    @Test
    public void submissionShowsTheServersAnswer() throws Exception {
        HttpServer server = ScoreServer.start(8765);
        Emulator.start();
        midlet = MainCanvas.gm;
        Points.totalPoints = 500;
        midlet.initializeSubmitScoreScreen();
        assertEquals("Refused: a name is needed", submit());
        midlet.name.setString("Ada");
        // The refused submission stored nothing, so 500 is the only score: rank 1 of 1.
        assertEquals("Ada, your rank is 1 of 1", submit());
        Points.totalPoints = 700;
        midlet.initializeSubmitScoreScreen();
        midlet.name.setString("Bob");
        // 700 beats the stored 500, so no stored score is higher and the rank stays 1, now of 2.
        assertEquals("Bob, your rank is 1 of 2", submit());
        server.stop(0);
    }

    String submit() {
        midlet.answer.setText("");
        midlet.commandAction(midlet.submit, midlet.display.getCurrent());
        // Clearing the field first and skipping the Sending text keep a stale or in-progress
        // message from counting as the answer.
        Emulator.waitFor("the answer", () -> !midlet.answer.getText().equals("") && !midlet.answer.getText().startsWith("Sending"));
        return midlet.answer.getText();
    }
}
