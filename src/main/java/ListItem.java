import javax.microedition.lcdui.Graphics;

/**
 * A row of a list that takes the focus: a line of text, or an entry with its picture, label, short
 * text and, once it has come, its description.
 */
public class ListItem extends Label {
    public ListEntry entry;

    public ListItem(String text) {
        super(text);
        focusable = true;
        padding = 2;
        alignment = 6;
    }

    public ListItem(ListEntry entry) {
        this("");
        this.entry = entry;
    }

    public final void setFont(Font font) {
        this.font = font;
    }

    public final void paint() {
        if (focused) {
            GraphicsUtil.fillGradient(MainCanvas.graphics, Ui.selectedColorTop, Ui.selectedColorBottom, 0, 0, width, height, false);
        }
        if (entry == null) {
            super.paint();
            return;
        }
        Graphics g = MainCanvas.graphics;
        Font rowFont = font != null ? font : Font.getDefault();
        g.drawImage(entry.getIcon(), 0, 0, 20);
        g.drawImage(entry.getHighlightedIcon(), ListEntry.height + 2, 0, 20);
        int x = ListEntry.height + 16;
        rowFont.drawString(g, entry.getLabel().label, x, 0, 20);
        rowFont.drawText(g, entry.getShortText(), width - (inset() << 1), 0, 24, 0xffff00);
        if (entry.getDescription() != null) {
            Fonts.secondary.drawText(g, entry.getDescription(), x, rowFont.getHeight(), 20, Theme.lineColor);
        }
    }
}
