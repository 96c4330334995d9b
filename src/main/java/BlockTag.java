/*
 * Lays out block-level markup as the parser opens and closes it. Most elements break the line
 * before and after, headings also restyle the text, and a rule adds a thin bar. Head, style and
 * script are hidden, a meta refresh schedules another address, and the title's text becomes the
 * page title.
 */
import javax.microedition.lcdui.Font;

import org.xmlpull.v1.XmlPullParser;

/**
 * Elements that stand on their own lines: paragraphs, divisions, headings, tables and their rows,
 * forms and rules; the head and its title, meta refresh, style and script.
 */
public class BlockTag extends Tag {

    protected void open(XmlPullParser parser) {
        if (name.equals("head") || name.equals("style") || name.equals("script")) {
            hidden = true;
        } else if (name.equals("meta")) {
            // content="5; url=next.html"
            String content = attribute(parser, "content");
            if ("refresh".equalsIgnoreCase(attribute(parser, "http-equiv")) && content != null) {
                // For the example, the semicolon is at 1 and the equals sign after it at 5, giving
                // address next.html and delay 5. Content with no semicolon, or one at the start,
                // sets nothing.
                int semicolon = content.indexOf(';');
                int equals = content.indexOf('=', semicolon);
                if (semicolon > 0 && equals > 0) {
                    page.setRefresh(loader.resolveUrl(content.substring(equals + 1).trim()),
                            Integer.parseInt(content.substring(0, semicolon).trim()));
                }
            }
        } else if (name.length() == 2 && name.charAt(0) == 'h' && name.charAt(1) != 'r') {
            // h1 and h2 are bold and large; other headings are bold, with -1 passed for the size.
            restyle(-1, Font.STYLE_BOLD, name.charAt(1) <= '2' ? Font.SIZE_LARGE : -1);
            page.newLine(false);
        } else if (name.equals("hr")) {
            page.newLine(false);
            // Two pixels high and four narrower than the screen, in the current text colour, with
            // a break on each side.
            Component rule = new Component(0, 0, Screen.width - 4, 2);
            rule.background = foreground;
            page.add(rule);
            page.newLine(false);
        } else if (!name.equals("html") && !name.equals("body") && !name.equals("title")) {
            page.newLine(false);
        }
    }

    public final void end(Page page) {
        // Leaves out the same elements open gives no break, plus meta and hidden ones.
        if (!hidden && !name.equals("html") && !name.equals("body") && !name.equals("title") && !name.equals("meta")) {
            page.newLine(false);
        }
    }

    public final void addText(Tag tag, String text) {
        if (name.equals("title")) {
            page.title = text.trim();
        } else {
            super.addText(tag, text);
        }
    }
}
