import org.xmlpull.v1.XmlPullParser;

/**
 * An element of the page being read. It takes the style of the element around it and turns its
 * element into components on the page: BlockTag for paragraphs, headings and the like, InlineTag
 * for text styles, links, pictures and form fields, ListTag for lists.
 */
public abstract class Tag {
    public int foreground, background = -1;
    public Font font;
    /** The address the text links to, inside a link. */
    protected String href;
    protected boolean underline;
    /** Text that is not shown: inside head, style or script. */
    protected boolean hidden;
    protected String name;
    protected Tag parent;
    protected HtmlLoader loader;
    protected Page page;

    public final void inherit(Tag from) {
        foreground = from.foreground;
        background = from.background;
        font = from.font;
        href = from.href;
        underline = from.underline;
        hidden = from.hidden;
    }

    public final void start(HtmlLoader loader, Page page, XmlPullParser parser) {
        this.loader = loader;
        this.page = page;
        name = parser.getName().toLowerCase();
        parent = loader.peek();
        if (parent != null) {
            inherit(parent);
        }
        open(parser);
    }

    /** What the element does where it opens. */
    protected abstract void open(XmlPullParser parser);

    public void end(Page page) {
    }

    public final String getName() {
        return name;
    }

    /** The element's text in its style: a word at a time, or a link's text whole. */
    public void addText(Tag tag, String text) {
        if (tag.hidden) {
            return;
        }
        text = text.replace('\n', ' ').replace('\t', ' ').replace('\r', ' ');
        if (tag.href != null && text.trim().length() > 0) {
            page.add(tag.styled(new Label(text.trim() + " ")));
            return;
        }
        for (int start = 0, end; start < text.length(); start = end + 1) {
            end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            if (end > start) {
                page.add(tag.styled(new Label(text.substring(start, end) + " ")));
            }
        }
    }

    /** Gives the label this element's colour, font and underline, and makes it a link inside one. */
    protected Label styled(Label label) {
        label.font = font;
        label.foreground = foreground;
        label.underline = underline;
        label.width = label.image != null ? label.image.getWidth() : font.stringWidth(label.label);
        label.height = label.image != null ? label.image.getHeight() : font.getHeight();
        if (href != null) {
            label.focusable = true;
            label.selectCommand = new Command(0, label.label, BrowserScreen.getInstance());
            label.selectCommand.data = href;
        }
        return label;
    }

    /** The font with the style bits added; a face or size of -1 keeps the font's own. */
    protected void restyle(int face, int style, int size) {
        javax.microedition.lcdui.Font current = font.font;
        font = Font.create(face < 0 ? current.getFace() : face, current.getStyle() | style, size < 0 ? current.getSize() : size);
    }

    protected static String attribute(XmlPullParser parser, String name) {
        return parser.getAttributeValue(null, name);
    }
}
