/**
 * Where a component is on the screen: its top-left corner, the size shown and its whole size. A
 * tab strip keeps the width of its tabs in align.
 */
public class Scrollbar {
    public final Size size = new Size();
    public int width, height, align;
    private int x, y;

    public Scrollbar() {
    }

    public Scrollbar(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = size.width = width;
        this.height = size.height = height;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }
}
