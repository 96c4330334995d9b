/**
 * The list and title fonts and the loading animation's frames.
 */
public class Skin {
    public static Font listFont, titleFont;
    public static ImageStrip loadingAnimation;
}
