import javax.microedition.lcdui.Graphics;

public class GraphicsUtil {

    /**
     * Fills a rectangle shading from the first colour to the second: top to bottom, or left to
     * right when horizontal.
     */
    public static void fillGradient(Graphics g, int from, int to, int x, int y, int width, int height, boolean horizontal) {
        int steps = horizontal ? width : height;
        for (int i = 0; i < steps; i++) {
            int color = 0;
            for (int shift = 0; shift <= 16; shift += 8) {
                int a = (from >> shift) & 0xFF;
                int b = (to >> shift) & 0xFF;
                color |= (a + (b - a) * i / Math.max(steps - 1, 1)) << shift;
            }
            g.setColor(color);
            if (horizontal) {
                g.drawLine(x + i, y, x + i, y + height - 1);
            } else {
                g.drawLine(x, y + i, x + width - 1, y + i);
            }
        }
    }
}
