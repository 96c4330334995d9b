import javax.microedition.lcdui.Graphics;

/**
 * A small "loading" mark in the corner of whatever screen is in front while a page loads for the
 * browser behind it; it goes once the browser is shown.
 */
public final class LoadingIndicator {
    private static boolean active;

    public static void setActive(boolean on) {
        active = on;
    }

    static void draw(Graphics g) {
        if (active && MainCanvas.getCurrentScreen() == BrowserScreen.instance) {
            active = false;
        }
        if (active) {
            Font font = Font.getDefault();
            String text = Texts.get(262);
            g.setColor(Theme.popupColor);
            g.fillRect(MainCanvas.width - font.stringWidth(text) - 4, 0, font.stringWidth(text) + 4, font.getHeight());
            font.drawString(g, text, MainCanvas.width - 2, 0, 24);
        }
    }
}
