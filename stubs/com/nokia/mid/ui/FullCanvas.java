// Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas shown full
// screen, so the game fills the screen and the soft keys reach keyPressed.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
