/**
 * The canvas as the type-4 table reads it, with the view in front: the current screen's content.
 */
public class Screen2 extends MainCanvas {
    public static Component activeView;
}
