import org.xmlpull.v1.XmlPullParser;

/**
 * Lists: each item on a line of its own after a bullet, or its number in an ordered list;
 * definitions indented under their terms.
 */
public class ListTag extends Tag {
    /** The number of the last item of an ordered list. */
    private int count;

    protected void open(XmlPullParser parser) {
        page.newLine(false);
        if (name.equals("li")) {
            boolean numbered = parent instanceof ListTag && "ol".equals(parent.name);
            page.add(styled(new Label(numbered ? ++((ListTag) parent).count + ". " : "\u2022 ")));
        } else if (name.equals("dd")) {
            page.add(styled(new Label("    ")));
        }
    }

    public final void end(Page page) {
        page.newLine(false);
    }
}
