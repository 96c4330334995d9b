import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A chat bubble: a player's words by the seat for a while. Its position is one of sixteen places
 * around the table: 0-7 where the seats are during a round, 8-15 between rounds.
 */
public class Tooltip {
    /** The bubbles on the screen. */
    public static final Vector active = new Vector();
    private static final int[] COLUMN = { 1, 2, 1, 0, 0, 2, 0, 2, 0, 2, 2, 0, 1, 1, 0, 2 };
    private static final int[] ROW = { 2, 1, 0, 1, 2, 0, 0, 2, 2, 2, 0, 0, 2, 0, 1, 1 };
    public String text = "";
    public byte slot;
    /** The bubble's fill. */
    public int color = 0x404040;
    public boolean dismissed;
    private int position, framesLeft;

    /** The bubble of the seat, if one is up. */
    public static Tooltip findFor(byte slot) {
        for (int i = active.size(); --i >= 0;) {
            Tooltip tooltip = (Tooltip) active.elementAt(i);
            if (tooltip.slot == slot) {
                return tooltip;
            }
        }
        return null;
    }

    public final void setText(String text) {
        this.text = text;
    }

    /** Shows the bubble at the place for the given number of frames. */
    public final void show(int frames, int position) {
        this.position = position;
        framesLeft = frames;
        dismissed = false;
        if (!active.contains(this)) {
            active.addElement(this);
        }
    }

    static void tickAll() {
        for (int i = active.size(); --i >= 0;) {
            Tooltip tooltip = (Tooltip) active.elementAt(i);
            if (--tooltip.framesLeft <= 0) {
                tooltip.dismissed = true;
                active.removeElementAt(i);
            }
        }
    }

    static void drawAll() {
        for (int i = 0; i < active.size(); i++) {
            ((Tooltip) active.elementAt(i)).draw();
        }
    }

    private void draw() {
        Font font = Fonts.secondary;
        String[] lines = font.wrap(text, MainCanvas.centerX);
        int width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, font.stringWidth(lines[i]));
        }
        width += 8;
        int height = lines.length * font.getHeight() + 4;
        int column = COLUMN[position & 15];
        int x = column == 0 ? 4 : column == 1 ? MainCanvas.centerX - (width >> 1) : MainCanvas.width - 4 - width;
        int row = ROW[position & 15];
        int y = row == 0 ? (font.getHeight() << 1) + 8 : row == 1 ? MainCanvas.centerY - 20 : MainCanvas.height - Theme.footerHeight - 130;
        Graphics g = MainCanvas.graphics;
        g.setColor(color);
        g.fillRoundRect(x, y, width, height, Theme.cornerArc, Theme.cornerArc);
        g.setColor(Theme.lineColor);
        g.drawRoundRect(x, y, width, height, Theme.cornerArc, Theme.cornerArc);
        for (int i = 0; i < lines.length; i++) {
            font.drawString(g, lines[i], x + 4, y + 2 + i * font.getHeight(), 20);
        }
    }
}
