/*
 * Stand-in for com.jarbull.jbf.JBManager of the jbf framework, which is not served anywhere. It
 * makes images of text in MIDP system fonts and holds them until the action "clearti" drops them.
 */
package com.jarbull.jbf;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class JBManager {

    private static JBManager manager = new JBManager();
    private Hashtable fonts = new Hashtable();
    private Hashtable textImages = new Hashtable();

    public static JBManager getInstance() {
        return manager;
    }

    /**
     * "font-score" is the large bold system font, any other font name the small plain one.
     */
    public Image getTextImage(String text, String font) {
        Image image = (Image) textImages.get(font + ":" + text);
        if (image == null) {
            Font f = (Font) fonts.get(font);
            if (f == null) {
                boolean score = font.equals("font-score");
                f = Font.getFont(Font.FACE_SYSTEM, score ? Font.STYLE_BOLD : Font.STYLE_PLAIN, score ? Font.SIZE_LARGE : Font.SIZE_SMALL);
                fonts.put(font, f);
            }
            image = Image.createImage(f.stringWidth(text) + 1, f.getHeight());
            Graphics g = image.getGraphics();
            g.setFont(f);
            g.drawString(text, 0, 0, Graphics.TOP | Graphics.LEFT);
            textImages.put(font + ":" + text, image);
        }
        return image;
    }

    public void clearFonts() {
        fonts.clear();
    }

    public void addAction(JBAction action) {
        if (action.name.equals("clearti")) {
            textImages.clear();
        }
    }
}
