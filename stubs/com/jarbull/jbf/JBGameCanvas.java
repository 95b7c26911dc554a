/*
 * Stand-in for com.jarbull.jbf.JBGameCanvas of the jbf framework, which is not served anywhere: a
 * GameCanvas with a no-argument constructor that delivers key events.
 */
package com.jarbull.jbf;

import javax.microedition.lcdui.game.GameCanvas;

public class JBGameCanvas extends GameCanvas {

    public JBGameCanvas() {
        super(false);
    }
}
