import javax.microedition.lcdui.Graphics;

/**
 * The news line: while a screen that shows it is current, the server's notice scrolls along the
 * bottom of the screen, above the soft keys.
 */
public final class Ticker {
    public static String text;
    private static boolean running;
    private static int offset;

    public static void start() {
        running = true;
    }

    public static void stop() {
        running = false;
    }

    /** The height the line takes, 0 while it is not shown. */
    public static int height() {
        return running && text != null ? Font.getDefault().getHeight() : 0;
    }

    static void draw(Graphics g) {
        int height = height();
        if (height > 0) {
            int y = MainCanvas.height - Theme.footerHeight - height;
            Font font = Font.getDefault();
            offset = (offset + 2) % (font.stringWidth(text) + MainCanvas.width);
            g.setClip(0, y, MainCanvas.width, height);
            g.setColor(0);
            g.fillRect(0, y, MainCanvas.width, height);
            font.drawText(g, text, MainCanvas.width - offset, y, 20, 0xffff00);
            g.setClip(0, 0, MainCanvas.width, MainCanvas.height);
        }
    }
}
