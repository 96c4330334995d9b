/**
 * The canvas as the Bai Cao table reads it, with the area of the table where its popup shows.
 */
public class GameCanvas extends MainCanvas {
    public static int popupTop, popupBottom, popupLeft, popupRight;
}
