import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The program's start: it creates the canvas and the main menu and sets the frame loop going.
 */
public final class GameMidlet extends MIDlet {
    private MainCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            MainCanvas.app = new App(this);
            canvas = new MainCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            MainCanvas.setScreen(new MenuScreen());
            canvas.start();
            Controller.connect();
        } else {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        canvas.stop();
    }

    /** Ends the program. */
    public final void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
