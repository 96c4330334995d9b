import javax.microedition.lcdui.Font;

import org.xmlpull.v1.XmlPullParser;

/**
 * Elements within a line: text styles, links, line breaks, pictures, table cells and the form
 * fields. The page's default style is an InlineTag that no element opens.
 */
public class InlineTag extends Tag {
    /** A select's box, which takes the first option's text. */
    private Label box;

    protected void open(XmlPullParser parser) {
        if (name.equals("a")) {
            String target = attribute(parser, "href");
            href = target != null ? loader.resolveUrl(target) : null;
            foreground = 0x0000cc;
            underline = true;
        } else if (name.equals("b") || name.equals("strong")) {
            restyle(-1, Font.STYLE_BOLD, -1);
        } else if (name.equals("i") || name.equals("em")) {
            restyle(-1, Font.STYLE_ITALIC, -1);
        } else if (name.equals("u")) {
            underline = true;
        } else if (name.equals("big")) {
            restyle(-1, 0, Font.SIZE_LARGE);
        } else if (name.equals("small")) {
            restyle(-1, 0, Font.SIZE_SMALL);
        } else if (name.equals("tt")) {
            restyle(Font.FACE_MONOSPACE, 0, -1);
        } else if (name.equals("br")) {
            page.newLine(true);
        } else if (name.equals("td")) {
            page.add(styled(new Label("  ")));
        } else if (name.equals("img")) {
            image(attribute(parser, "src"), attribute(parser, "alt"));
        } else if (name.equals("input") || name.equals("textarea")) {
            String type = attribute(parser, "type");
            String value = attribute(parser, "value");
            if ("submit".equals(type) || "button".equals(type)) {
                field(new Label(value != null ? value : "OK"));
            } else {
                TextInput input = new TextInput(value, 0);
                input.setBounds(0, 0, Screen.width >> 1, font.getHeight() + 6);
                page.add(input);
            }
        } else if (name.equals("select")) {
            box = field(new Label(""));
        }
    }

    /** A bordered field on the page that takes the focus. */
    private Label field(Label label) {
        styled(label);
        label.border = label.padding = 1;
        label.width += 4;
        label.height += 4;
        label.focusable = true;
        page.add(label);
        return label;
    }

    /**
     * A picture: read at once over HTTP, or, with the loader's listener, asked for and put in its
     * place when it arrives. Its alternative text shows until then.
     */
    private void image(String source, String alternative) {
        if (source == null) {
            return;
        }
        String url = loader.resolveUrl(source);
        Label place = new Label(alternative != null ? alternative : "");
        page.add(styled(place));
        if (loader.textListener == null) {
            place.image = loader.loadImage(url);
            styled(place);
        } else {
            page.images.put(url, place);
            loader.waitForImage(url);
        }
    }

    public final void addText(Tag tag, String text) {
        if (name.equals("option") && parent instanceof InlineTag && ((InlineTag) parent).box != null) {
            Label select = ((InlineTag) parent).box;
            if (select.label.length() == 0) {
                select.label = text.trim();
                select.width = font.stringWidth(select.label) + 6;
                page.root.refresh();
            }
        } else if (!name.equals("select")) {
            super.addText(tag, text);
        }
    }
}
