import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: creates the canvas, shows it and starts its loop.
 */
public final class GameMIDlet extends MIDlet {

    private GameCanvas canvas;

    protected void startApp() {
        // startApp runs again after a pause; the null check keeps the one canvas and its thread.
        if (canvas == null) {
            canvas = new GameCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            canvas.start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
    }
}
