import javax.microedition.lcdui.Graphics;

public class GraphicsUtil {

    /** Fills a rectangle shading from the first colour to the second, top to bottom. */
    public static void fillGradient(Graphics g, int from, int to, int x, int y, int width, int height, boolean horizontal) {
        for (int i = 0; i < height; i++) {
            int color = 0;
            for (int shift = 0; shift <= 16; shift += 8) {
                int a = (from >> shift) & 0xff;
                int b = (to >> shift) & 0xff;
                color |= (a + (b - a) * i / Math.max(height - 1, 1)) << shift;
            }
            g.setColor(color);
            g.drawLine(x, y + i, x + width - 1, y + i);
        }
    }
}
