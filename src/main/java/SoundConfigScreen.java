import com.jarbull.jbf.JBManager;

import javax.microedition.lcdui.Image;

/**
 * Holds the text images that the result screen shares.
 */
public class SoundConfigScreen {

    static Image levelScore = JBManager.getInstance().getTextImage("Level Score", "font-oyun");
    static Image totalScore = JBManager.getInstance().getTextImage("Total Score", "font-oyun");
    static Image pressAnyKey1 = JBManager.getInstance().getTextImage("PRESS A KEY", "font-oyun");
}
