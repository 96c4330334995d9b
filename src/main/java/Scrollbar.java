/**
 * Where a component is on the screen: its top-left corner (c, d), the size shown (f, g) and its
 * whole size (a_3). A tab strip keeps the width of its tabs in align.
 */
public class Scrollbar {
    /** A whole size: a across, b down. */
    public static final class Extent {
        public int a, b;
    }

    public final Extent a_3 = new Extent();
    public int f, g, align;
    private int x, y;

    public Scrollbar() {
    }

    public Scrollbar(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        f = a_3.a = width;
        g = a_3.b = height;
    }

    public final int c() {
        return x;
    }

    public final int d() {
        return y;
    }
}
