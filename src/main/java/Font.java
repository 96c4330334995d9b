/*
 * Draws text with a font and its own colour, measures it, and breaks it into lines that fit a
 * width. create builds fonts in the theme's text colour, and getDefault builds the default font
 * once and keeps it. drawString passes the font's own colour to drawText. drawText turns the
 * anchor into a top-left point from the measured width and height, then draws from that point.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A device font with its colour. Anchors are the lcdui ones; a vertical centre (2) and anchor 0
 * (top-left) are worked out here, since lcdui draws no text with them.
 */
public class Font {
    private static Font defaultFont;
    public final javax.microedition.lcdui.Font font;
    public int color;

    public Font(javax.microedition.lcdui.Font font, int color) {
        this.font = font;
        this.color = color;
    }

    public static Font create(int face, int style, int size) {
        return new Font(javax.microedition.lcdui.Font.getFont(face, style, size), Theme.textColor);
    }

    public static Font getDefault() {
        if (defaultFont == null) {
            defaultFont = create(0, 0, 0);
        }
        return defaultFont;
    }

    public final int getHeight() {
        return font.getHeight();
    }

    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        drawText(g, text, x, y, anchor, color);
    }

    public final void drawText(Graphics g, String text, int x, int y, int anchor, int color) {
        if (text == null) {
            return;
        }
        // Anchor 1 (horizontal centre) moves x back by half the text width and 8 (right) by the
        // whole width: a 40-pixel text at x 100 with anchor 17 starts at 80.
        if ((anchor & 1) != 0) {
            x -= stringWidth(text) >> 1;
        } else if ((anchor & 8) != 0) {
            x -= stringWidth(text);
        }
        // Anchor 2 (vertical centre) moves y up by half the font height and 32 (bottom) by the
        // whole height.
        if ((anchor & 2) != 0) {
            y -= getHeight() >> 1;
        } else if ((anchor & 32) != 0) {
            y -= getHeight();
        }
        g.setColor(color);
        g.setFont(font);
        // With x and y already adjusted, 20 (top-left) draws the text at that point.
        g.drawString(text, x, y, 20);
    }

    /**
     * Breaks the text into lines no wider than width, at spaces where it can and at line breaks.
     */
    public final String[] wrap(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        // The test uses <= so that a text ending in a line break still ends with an empty line:
        // "ab\n" gives "ab" and "".
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            String paragraph = text.substring(start, end < 0 ? text.length() : end);
            while (stringWidth(paragraph) > width) {
                int cut = paragraph.length() - 1;
                // Shortens the line one character at a time until it fits, but never below one
                // character.
                while (cut > 1 && stringWidth(paragraph.substring(0, cut)) > width) {
                    cut--;
                }
                // A space at or before the cut moves the break back to it, and trim drops the
                // spaces that would otherwise start the next line.
                int space = paragraph.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space;
                }
                lines.addElement(paragraph.substring(0, cut));
                paragraph = paragraph.substring(cut).trim();
            }
            lines.addElement(paragraph);
            if (end < 0) {
                break;
            }
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
