/**
 * A box in the middle of the screen, over everything else until it is closed. Its select command
 * is on the left soft key and fire, its back command on the right; running either closes it
 * unless it stays open for its handler to close.
 */
public class Dialog extends Component implements EventHandler {
    public String[] lines;
    public boolean error;
    protected boolean autoClose = true;
    /** Frames until the dialog closes by itself; 0 for never. */
    public int framesLeft;

    public Dialog(String text, Command ok, Command cancel) {
        selectCommand = ok;
        backCommand = cancel;
        border = 1;
        padding = 4;
        background = Theme.popupColor;
        width = Screen.width - 16;
        lines = Font.getDefault().wrap(text, width - (inset() << 1));
        place(lines.length * Font.getDefault().getHeight());
    }

    /** Sizes the box around content of the given height and centres it above the soft keys. */
    protected final void place(int contentHeight) {
        int boxHeight = contentHeight + (inset() << 1);
        setBounds((Screen.width - width) >> 1, (Screen.height - Theme.footerHeight - boxHeight) >> 1, width, boxHeight);
    }

    public final void paint() {
        Font font = Font.getDefault();
        for (int i = 0; i < lines.length; i++) {
            font.drawText(MainCanvas.graphics, lines[i], (width >> 1) - inset(), i * font.getHeight(), 17, error ? 0xff6060 : foreground);
        }
    }

    public final boolean handleKey(int type, int code) {
        if (!super.handleKey(type, code) && code == -5 && type == 0 && selectCommand != null) {
            run(selectCommand);
        }
        return true;
    }

    public final void run(Command command) {
        super.run(command);
        if (autoClose) {
            close();
        }
    }

    public final void tick() {
        super.tick();
        if (framesLeft > 0 && --framesLeft == 0) {
            close();
        }
    }

    public final void close() {
        if (Screen.activeDialog == this) {
            Screen.activeDialog = null;
        }
    }

    public final void onCommand(Object event) {
        close();
    }
}
