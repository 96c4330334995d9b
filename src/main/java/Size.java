/**
 * Width and height: of a component's content, or the whole size a Scrollbar spans.
 */
public final class Size {
    public int width;
    public int height;
}
