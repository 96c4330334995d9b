/**
 * A text that drifts up (direction -1) or down (1) from a point for a second and a half, such as
 * the money a player wins. Without a font, a text that starts with "-" takes the loss font and any
 * other the gain font.
 */
public class FloatingText {
    private final String text;
    private final Font font;
    private final int x, direction;
    private int y, framesLeft = 30;

    public FloatingText(int x, int y, String text, int direction, Font font) {
        this.x = x;
        this.y = y;
        this.text = text;
        this.direction = direction;
        this.font = font != null ? font : text.startsWith("-") ? Fonts.loss : Fonts.gain;
    }

    /** One frame on; false once it is over. */
    boolean tick() {
        y += direction;
        return --framesLeft > 0;
    }

    void draw() {
        font.drawString(MainCanvas.graphics, text, x, y, 3);
    }
}
