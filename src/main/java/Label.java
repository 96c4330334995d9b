/*
 * Draws a label inside its inset area. It works out the anchor point from the alignment and frames
 * the label when it has the focus. It then draws the image at that point, or else the text in the
 * label's font, or the default font, and its foreground colour.
 */
import javax.microedition.lcdui.Image;

/**
 * A piece of text, or an image, placed in its area by the alignment anchor.
 */
public class Label extends Component {
    public String label;
    public Image image;
    public Font font;
    public int alignment = 20;
    public boolean underline;

    public Label(String text) {
        label = text;
    }

    public Label(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    public void paint() {
        int w = width - (inset() << 1);
        int h = height - (inset() << 1);
        // Bit 1 centres the anchor and bit 8 puts it at the right edge: with width 50 and inset 2,
        // w is 46 and alignment 3 gives x 23.
        int x = (alignment & 1) != 0 ? w >> 1 : (alignment & 8) != 0 ? w : 0;
        int y = (alignment & 2) != 0 ? h >> 1 : (alignment & 32) != 0 ? h : 0;
        Font textFont = font != null ? font : Font.getDefault();
        if (focused) {
            MainCanvas.graphics.setColor(Theme.selectionFill);
            MainCanvas.graphics.drawRect(0, 0, w - 1, h - 1);
        }
        if (image != null) {
            MainCanvas.graphics.drawImage(getImage(), x, y, alignment);
        } else {
            textFont.drawText(MainCanvas.graphics, label, x, y, alignment, foreground);
            if (underline) {
                // The underline sits on the bottom pixel row of the text's height and is as long
                // as the text without its outer spaces.
                MainCanvas.graphics.drawLine(0, textFont.getHeight() - 1, textFont.stringWidth(label.trim()), textFont.getHeight() - 1);
            }
        }
    }
}
