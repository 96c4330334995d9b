/**
 * The table's fonts: names, money, and the floating gains and losses.
 */
public class Fonts {
    public static Font primary, secondary, gain, loss, defaultFont;
}
