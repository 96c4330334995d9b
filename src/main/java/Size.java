/**
 * Width and height of a component's content.
 */
public final class Size {
    public int width;
    public int height;
}
