import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image of equal frames side by side, drawn one frame at a time.
 */
public final class ImageStrip {
    public final Image image;
    public final int width, height, frameCount;

    public ImageStrip(Image image, int frameCount) {
        this.image = image;
        this.frameCount = frameCount;
        width = image.getWidth() / frameCount;
        height = image.getHeight();
    }

    /** Draws a frame with its top-left corner at (x, y), turned by an lcdui Sprite transform. */
    public final void drawFrame(int frame, int x, int y, int transform, Graphics g) {
        g.drawRegion(image, frame * width, 0, width, height, transform, x, y, 20);
    }
}
