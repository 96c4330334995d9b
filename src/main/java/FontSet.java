/**
 * The Bai Cao table's fonts for names, bets and banners.
 */
public class FontSet {
    public static Font normalFont, boldFont;
}
