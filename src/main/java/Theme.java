import java.util.Hashtable;

/**
 * The look every screen shares: bar sizes, margins and colours. MainCanvas.setup fills the sizes
 * from the screen and the default font. An instance holds the browser's page colours and font by
 * their keys.
 */
public class Theme {
    public static Theme instance;
    private final Hashtable values = new Hashtable();
    public static int headerHeight, footerHeight, rowHeight;
    public static int margin = 2;
    public static final int cornerArc = 6;
    public static final int textColor = 0xffffff, backgroundColor = 0x0b3d2e, lineColor = 0xc8c8c8;
    public static final int headerTopColor = 0x3a78b8, headerBottomColor = 0x143c66;
    public static final int popupColor = 0x202020;
    public static final int selectionFill = 0x2e6b9e, selectionBorder = 0xffff00;

    public Theme() {
        values.put("xhtml.fg.color", new Integer(0x000000));
        values.put("xhtml.bg.color", new Integer(0xffffff));
        values.put("xhtml.font", Font.getDefault());
    }

    public final int getColor(String key) {
        return ((Integer) values.get(key)).intValue();
    }

    public final Font getFont(String key) {
        return (Font) values.get(key);
    }

    /** The header bar across the top with the title centred in it. */
    public static void drawTitle(String title) {
        GraphicsUtil.fillGradient(MainCanvas.graphics, headerTopColor, headerBottomColor, 0, 0, MainCanvas.width, headerHeight, false);
        Font.getDefault().drawString(MainCanvas.graphics, title, MainCanvas.centerX, headerHeight >> 1, 3);
        MainCanvas.graphics.setColor(lineColor);
        MainCanvas.graphics.drawLine(0, headerHeight - 1, MainCanvas.width, headerHeight - 1);
    }
}
