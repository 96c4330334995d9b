/**
 * A one-line text field. Typed characters are added at the end and the clear key (-8) removes the
 * last one; type 2 takes a whole number: digits, after a minus sign at the start.
 */
public class TextInput extends Component {
    private final StringBuffer text;
    public final int type;

    public TextInput(String value, int type) {
        text = new StringBuffer(value == null ? "" : value);
        this.type = type;
        focusable = true;
        border = 1;
        padding = 2;
        background = 0xffffff;
        foreground = 0;
    }

    public final String getText() {
        return text.toString();
    }

    public final boolean handleKey(int eventType, int code) {
        if (eventType == 1) {
            return false;
        }
        if (code == -8 && text.length() > 0) {
            text.setLength(text.length() - 1);
            return true;
        }
        if (code >= 32 && (type != 2 || code >= '0' && code <= '9' || code == '-' && text.length() == 0)) {
            text.append((char) code);
            return true;
        }
        return false;
    }

    public final void paint() {
        Font font = Font.getDefault();
        String value = getText();
        // the end of a long text stays in view
        int x = Math.min(0, width - (inset() << 1) - font.stringWidth(value) - 2);
        font.drawText(MainCanvas.graphics, value, x, 0, 20, foreground);
        if (focused && (MainCanvas.frameCount & 8) == 0) {
            MainCanvas.graphics.drawLine(x + font.stringWidth(value), 0, x + font.stringWidth(value), font.getHeight());
        }
    }
}
