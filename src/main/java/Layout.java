/**
 * The Mau Binh table's lines: the middle of the table and the three thirds of the hand's row; the
 * lists' row height.
 */
public class Layout extends MainCanvas {
    public static int baseY, leftX, rightX, farRightX;
    /** The height of a list's rows. */
    public static int offset;
}
