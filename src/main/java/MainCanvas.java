import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The program's one lcdui Canvas. Its frame loop ticks and paints the current screen, with the
 * screen's popup and the open dialog on top, and it hands keys and pointer events to whichever of
 * them is in front. It fills the size, font and Graphics fields that the holders hold.
 */
public class MainCanvas extends Canvas implements Runnable {
    public static int width, height, centerX, centerY, frameCount;
    public static Graphics graphics;
    public static App app;
    private static MainCanvas instance;
    private static Screen current;
    private static final Vector history = new Vector();
    private Thread loop;
    private Object keyTarget, pointerTarget;

    protected MainCanvas() {
        instance = this;
        setFullScreenMode(true);
        setup(getWidth(), getHeight());
    }

    /** Paints the next frame at once. */
    static void repaintNow() {
        instance.repaint();
    }

    /** The one place that fills the holders' sizes and fonts. */
    static void setup(int w, int h) {
        width = Screen.width = ScreenManager.screenWidth = w;
        height = Screen.height = ScreenManager.screenHeight = h;
        centerX = ScreenManager.halfWidth = w >> 1;
        centerY = h >> 1;
        Font font = Font.getDefault();
        MenuScreen.menuFont = font;
        Theme.headerHeight = Theme.footerHeight = Ui.softkeyHeight = Ui.titleHeight = font.getHeight() + 8;
        Theme.rowHeight = font.getHeight() + 6;
        ScreenManager.maxPopupHeight = h - (Theme.headerHeight << 1);
        Fonts.primary = Font.create(0, 0, 0);
        Fonts.secondary = Font.create(0, 0, 8);
        Fonts.gain = new Font(Fonts.primary.font, 0xffff00);
        Fonts.loss = new Font(Fonts.primary.font, 0xff4040);
        Images.titleFont = Skin.titleFont = Font.create(0, 1, 0);
        Skin.listFont = Fonts.defaultFont = Fonts.primary;
        Assets.labelFont = Assets.smallFont = Fonts.secondary;
        Skin.loadingAnimation = new ImageStrip(Sprites.image("loading"), 8);
        Images.timerIcon = Sprites.image("timer");
        Images.markerIcon = Sprites.image("marker");
        Images.bustIcon = Sprites.image("bust");
        Layout.baseY = centerY;
        Layout.offset = ListEntry.height + 12;
        Layout.leftX = w / 6;
        Layout.rightX = w / 3;
        Layout.farRightX = w * 2 / 3;
        Metrics.gap = 4;
        Metrics.sideGap = Theme.footerHeight + font.getHeight();
        // the hand's row leaves room for the news line above the soft keys
        HandPlayer.rowTop = HandPlayer.pileY = Metrics.rowOffset = Metrics.altRowOffset = h - Metrics.sideGap - 38;
        HandPlayer.areaHeight = h;
        ScreenMetrics.commandBarHeight = ScreenMetrics.barHeight = Theme.footerHeight;
        FontSet.normalFont = Fonts.primary;
        Resources.smallFont = Fonts.secondary;
        FontSet.boldFont = Resources.titleFont = Resources.bannerFont = Images.titleFont;
        GameCanvas.popupLeft = w >> 2;
        GameCanvas.popupRight = w - (w >> 2);
        GameCanvas.popupTop = h >> 2;
        GameCanvas.popupBottom = h - (h >> 2);
    }

    protected void sizeChanged(int w, int h) {
        setup(w, h);
    }

    /** The first screen, the main menu. */
    public static Screen home() {
        return history.isEmpty() ? current : (Screen) history.elementAt(0);
    }

    public static Screen getCurrentScreen() {
        return current;
    }

    /** Shows a screen; the one it replaces is kept for going back. */
    public static void setScreen(Screen screen) {
        if (current == screen) {
            return;
        }
        if (current != null) {
            current.closePopup();
            current.onHide();
            history.addElement(current);
        }
        // the screen it replaces is still the current one while it is told
        screen.onShow();
        current = screen;
        Screen2.activeView = screen.content;
    }

    /**
     * Goes back to the given screen, or to the one shown before the current one when it is null;
     * the screens shown after it are forgotten.
     */
    public static void back(Screen target) {
        if (target == null) {
            if (history.isEmpty()) {
                return;
            }
            target = (Screen) history.lastElement();
        }
        int index = history.lastIndexOf(target);
        if (index >= 0) {
            history.setSize(index);
        }
        current.closePopup();
        current.onHide();
        target.onShow();
        current = target;
        Screen2.activeView = target.content;
    }

    void start() {
        loop = new Thread(this);
        loop.start();
    }

    void stop() {
        loop = null;
    }

    public final void run() {
        while (loop == Thread.currentThread()) {
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        graphics = Screen.graphics = g;
        frameCount++;
        if (Network.connection.connected) {
            Network.connection.flushQueue();
        }
        Ui.tick();
        if (current != null) {
            current.tick();
            current.draw();
        }
        Dialog dialog = Screen.activeDialog;
        if (dialog != null) {
            dialog.tick();
            dialog.draw();
        }
    }

    /** The open dialog, else the screen's popup, else the screen. */
    private static Object front() {
        if (Screen.activeDialog != null) {
            return Screen.activeDialog;
        }
        return current.popup != null ? current.popup : current;
    }

    protected void keyPressed(int code) {
        key(0, code);
    }

    protected void keyReleased(int code) {
        key(1, code);
    }

    protected void keyRepeated(int code) {
        key(2, code);
    }

    /** A release or repeat goes where its press went. */
    private void key(int type, int code) {
        if (current == null) {
            return;
        }
        if (type == 0) {
            keyTarget = front();
        }
        if (keyTarget instanceof Screen) {
            ((Screen) keyTarget).handleKey(type, code);
        } else if (keyTarget != null) {
            Component component = (Component) keyTarget;
            if (code == -6 || code == -7) {
                Command command = code == -6 ? component.selectCommand : component.backCommand;
                if (type == 0 && command != null) {
                    component.run(command);
                }
            } else {
                component.handleKey(type, code);
            }
        }
    }

    protected void pointerPressed(int x, int y) {
        if (current == null) {
            return;
        }
        // a tap on the soft-key bar is its key: left, centre (fire) or right third
        if (y >= height - Theme.footerHeight) {
            int code = x < width / 3 ? -6 : x >= width - width / 3 ? -7 : -5;
            pointerTarget = null;
            key(0, code);
            key(1, code);
            return;
        }
        pointerTarget = front();
        if (pointerTarget instanceof Screen) {
            ((Screen) pointerTarget).onTouch(x, y);
        } else if (!((Component) pointerTarget).onPointerPressed(x, y) && pointerTarget == current.popup) {
            current.closePopup();
            pointerTarget = null;
        }
    }

    protected void pointerDragged(int x, int y) {
        if (pointerTarget instanceof Screen) {
            ((Screen) pointerTarget).onDrag(x, y);
        } else if (pointerTarget != null) {
            ((Component) pointerTarget).onPointerDragged(x, y);
        }
    }

    protected void pointerReleased(int x, int y) {
        if (pointerTarget instanceof Screen) {
            ((Screen) pointerTarget).onPointerUp(x, y);
        } else if (pointerTarget != null) {
            ((Component) pointerTarget).onPointerReleased(x, y);
        }
        pointerTarget = null;
    }
}
