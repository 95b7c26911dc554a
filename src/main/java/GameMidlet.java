/*
 * Runs the game as a MIDlet and sends the score at its end. startApp works only on its first call:
 * it sets the shared startApp flag that every game thread loops on, starts Move's and the canvas's
 * threads and a one-second GameTimer, builds level 1 through ImageProcessor and shows the
 * instructions. After game over, initializeSubmitScoreScreen shows a form whose Submit command
 * runs run on a new thread to post the score.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It builds level 1 and shows the instructions; after the game-over screen it sends
 * the total score to the score server that its Score-Server property names.
 */
public class GameMidlet extends MIDlet implements CommandListener, Runnable {

    /**
     * The threads run while startApp is set.
     */
    static boolean startApp, gameOver;
    Display display;
    MainCanvas game, fc;
    Move mst;
    MovingSprite ms;
    AnimationHandler ani;
    GameTimer gameTimer;
    boolean levelStart;
    TextField name;
    StringItem answer;
    Command submit = new Command("Submit", Command.OK, 1);
    Command exit = new Command("Exit", Command.EXIT, 2);

    protected void startApp() {
        // A display that is already set means the threads already run; a second startApp would
        // start them twice.
        if (display != null) {
            return;
        }
        // Set before the threads start, since Move.run and MainCanvas.run loop only while it holds
        // and would otherwise return at once.
        startApp = true;
        display = Display.getDisplay(this);
        // Sets MainCanvas.width and height, which ImageProcessor reads when it loads.
        game = fc = new MainCanvas(this);
        // The constructor sets the static MovingSprite.sBlock that the layer manager takes below,
        // so it must come first.
        ms = new MovingSprite();
        ani = new AnimationHandler();
        mst = Move.getInstance();
        new Thread(mst).start();
        new Thread(fc).start();
        gameTimer = new GameTimer();
        // First tick after one second, then one each second; the task cancels itself once startApp
        // is cleared.
        new Timer().schedule(gameTimer, 1000, 1000);

        ImageProcessor.getInstance().lm.append(MovingSprite.sBlock);
        try {
            ImageProcessor.getInstance().process(MainCanvas.getLevel());
        } catch (IOException ex) {
        }
        // State 0 is the instructions screen; Move.endLevel uses 1 for a result and 2 for game
        // over.
        display.setCurrent(new LevelComplete(this, 0));
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // Clearing the flag ends both thread loops and, on its next tick, the timer.
        startApp = false;
    }

    public void initializeSubmitScoreScreen() {
        Form form = new Form("Submit score");
        form.append("Total score: " + Points.totalPoints);
        name = new TextField("Name", "", 20, TextField.ANY);
        form.append(name);
        answer = new StringItem(null, "");
        form.append(answer);
        form.addCommand(submit);
        form.addCommand(exit);
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    /**
     * Any command other than Exit is Submit, and the network work runs off the event thread.
     */
    public void commandAction(Command c, Displayable d) {
        if (c == exit) {
            destroyApp(true);
            notifyDestroyed();
        } else {
            new Thread(this).start();
        }
    }

    /**
     * Posts the score and the name, one line each, and shows the server's answer.
     */
    public void run() {
        answer.setText("Sending...");
        try {
            HttpConnection http = (HttpConnection) Connector.open(getAppProperty("Score-Server"));
            http.setRequestMethod(HttpConnection.POST);
            OutputStream out = http.openOutputStream();
            // A total of 350 with name text N sends the UTF-8 bytes of "350", a newline and then
            // N.
            out.write((Points.totalPoints + "\n" + name.getString()).getBytes("UTF-8"));
            out.close();
            InputStream in = http.openInputStream();
            StringBuffer text = new StringBuffer();
            // Each byte read becomes one char until read returns -1 at the end of the reply.
            for (int c = in.read(); c != -1; c = in.read()) {
                text.append((char) c);
            }
            in.close();
            http.close();
            answer.setText(text.toString());
        } catch (IOException ex) {
            // The error shows on the form, where Submit can be pressed again to start a new
            // thread.
            answer.setText("Not sent: " + ex.getMessage());
        }
    }
}
