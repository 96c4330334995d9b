import javax.microedition.lcdui.Image;

/**
 * What a list row shows of its entry.
 */
public interface ListEntry {
    Label getLabel();

    Image getIcon();

    Image getHighlightedIcon();

    String getShortText();

    String getDescription();

    String getGroupName();
}
