import javax.microedition.lcdui.Image;

/**
 * What a list row shows of its entry.
 */
public interface ListEntry {
    /** The height of an entry's picture. */
    int height = 32;

    Label getLabel();

    Image getIcon();

    Image getHighlightedIcon();

    String getShortText();

    String getDescription();
}
