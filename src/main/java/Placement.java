/**
 * A point on the table and the anchor that what is drawn there takes.
 */
public final class Placement {
    public final int x, y, anchor;

    public Placement(int x, int y, int anchor) {
        this.x = x;
        this.y = y;
        this.anchor = anchor;
    }
}
