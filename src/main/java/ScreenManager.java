/**
 * The screen's size as the popup list reads it.
 */
public class ScreenManager extends MainCanvas {
    public static int screenWidth, screenHeight, halfWidth, maxPopupHeight;
}
