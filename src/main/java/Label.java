import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A piece of text, or an image, placed in its area by the alignment anchor.
 */
public class Label extends Component {
    public String label;
    public Image image;
    public Font font;
    public int alignment = Graphics.TOP | Graphics.LEFT;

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
        int x = (alignment & Graphics.HCENTER) != 0 ? w >> 1 : (alignment & Graphics.RIGHT) != 0 ? w : 0;
        int y = (alignment & Graphics.VCENTER) != 0 ? h >> 1 : (alignment & Graphics.BOTTOM) != 0 ? h : 0;
        if (image != null) {
            MainCanvas.graphics.drawImage(getImage(), x, y, alignment);
        } else {
            (font != null ? font : Font.getDefault()).drawText(MainCanvas.graphics, label, x, y, alignment, foreground);
        }
    }
}
