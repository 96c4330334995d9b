/**
 * A panel's title line.
 */
public class TitleView extends Label {

    public TitleView(String text) {
        super(text);
    }
}
