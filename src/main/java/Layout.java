/**
 * The Mau Binh table's lines: the middle of the table and the three thirds of the hand's row.
 */
public class Layout extends MainCanvas {
    public static int baseY, leftX, rightX, farRightX;
}
