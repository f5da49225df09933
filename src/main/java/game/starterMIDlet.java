/*
 * Entry point that puts a single GameCanvas on the display. The static current reference lets
 * exitApp end the MIDlet from anywhere.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class starterMIDlet extends MIDlet {

    Canvas canvas = new GameCanvas();

    /**
     * Set by the constructor. exitApp relies on it and clears it after notifying destruction.
     */
    static starterMIDlet current;

    public starterMIDlet() {
        current = this;
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void exitApp() {
        current.destroyApp(true);
        current.notifyDestroyed();

        current = null;
    }
}
