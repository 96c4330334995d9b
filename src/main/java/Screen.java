import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the program: its own background, the content, an optional header with the title,
 * the popup command menu and the soft-key bar (left: option, fire: centre, right: back).
 */
public class Screen implements EventHandler {
    public static int width, height;
    public static Graphics graphics;
    public static Dialog activeDialog;
    /** Names of the screens the browser was opened from. */
    public static Stack screenStack = new Stack();

    public String title, name;
    public Command optionCommand, centerCommand, backCommand;
    public Component content;
    public Component popup;
    /** A component laid over the screen, under the popup. */
    public Component overlay;
    private final boolean header;
    /** The title while it scrolls: each few frames its first letter moves to the end. */
    private String scrollingTitle;

    public Screen() {
        this(false);
    }

    public Screen(boolean header) {
        this.header = header;
        content = new Container(0, 0, width, height);
    }

    public final void show() {
        MainCanvas.setScreen(this);
    }

    public final void goBack(Screen target) {
        MainCanvas.back(target);
    }

    protected void onShow() {
    }

    public void onHide() {
    }

    public void tick() {
        if (title != null && title == scrollingTitle && MainCanvas.frameCount % 3 == 0) {
            title = scrollingTitle = title.substring(1) + title.charAt(0);
        }
    }

    /** Scrolls a title too wide for the header until another title is set. */
    public final void startTitleScroll(String text) {
        title = scrollingTitle = text + "   ";
    }

    /** Lays the content out again, once its components have their sizes. */
    public final void layoutContent() {
        for (int i = 0; i < content.count(); i++) {
            content.getChild(i).refresh();
        }
        content.refresh();
    }

    /**
     * Called after a key moved the focus in the content, with where the focused component now is;
     * the components' own scrolling already keeps it in view, so there is nothing more to do here.
     */
    public void clampToScreen(Scrollbar bounds) {
    }

    public final void draw() {
        paint();
        content.draw();
        Ticker.draw(graphics);
        paintHeader();
        paintFooter();
        LoadingIndicator.draw(graphics);
    }

    public void paint() {
        graphics.setColor(Theme.backgroundColor);
        graphics.fillRect(0, 0, width, height);
    }

    public void paintHeader() {
        if (header && title != null) {
            Theme.drawTitle(title);
        }
        if (overlay != null) {
            overlay.draw();
        }
        if (popup != null && popup.visible) {
            popup.draw();
        }
    }

    /** The soft keys of whatever is in front: the dialog, the popup or this screen. */
    public final void paintFooter() {
        Component front = activeDialog != null ? activeDialog : popup;
        Command left = front != null ? front.selectCommand : getSoftKey(0);
        Command centre = front != null ? null : getSoftKey(1);
        Command right = front != null ? front.backCommand : getSoftKey(2);
        int top = height - Theme.footerHeight;
        int y = top + (Theme.footerHeight >> 1);
        GraphicsUtil.fillGradient(graphics, Theme.headerTopColor, Theme.headerBottomColor, 0, top, width, Theme.footerHeight, false);
        Font font = Font.getDefault();
        if (left != null) {
            font.drawString(graphics, left.label, Theme.margin, y, 6);
        }
        if (centre != null) {
            font.drawString(graphics, centre.label, width >> 1, y, 3);
        }
        if (right != null) {
            font.drawString(graphics, right.label, width - Theme.margin, y, 10);
        }
    }

    /** Side 0 is the left soft key, 1 fire, 2 the right soft key. */
    protected Command getSoftKey(int side) {
        if (side == 0) {
            return optionCommand;
        }
        if (side == 2) {
            return backCommand;
        }
        return centerCommand != null ? centerCommand : content.getFocused().selectCommand;
    }

    public boolean handleKey(int type, int code) {
        if (code == -6 || code == -7) {
            Command command = getSoftKey(code == -6 ? 0 : 2);
            if (type == 0 && command != null) {
                command.execute(new Object[] { command });
            }
            return command != null;
        }
        if (content.handleKey(type, code)) {
            clampToScreen(content.getFocusedBounds(true));
            return true;
        }
        Command centre = getSoftKey(1);
        if (code == -5 && centre != null) {
            if (type == 0) {
                centre.execute(new Object[] { centre });
            }
            return true;
        }
        return false;
    }

    public void onTouch(int x, int y) {
        content.onPointerPressed(x, y);
    }

    public void onDrag(int x, int y) {
        content.onPointerDragged(x, y);
    }

    public void onPointerUp(int x, int y) {
        content.onPointerReleased(x, y);
    }

    /**
     * Opens the popup command menu; align 0 puts it on the left, 1 on the right, 2 centred. A menu
     * opened from the menu's own command takes its place in the same view.
     */
    public final void showMenu(Vector commands, int align) {
        ItemListView view = popup instanceof ItemListView ? (ItemListView) popup : new ItemListView();
        view.background = Theme.popupColor;
        view.setItems(commands, align);
        if (popup != view) {
            closePopup();
            popup = view;
            view.onShow();
        }
    }

    public final void setOverlay(Component overlay) {
        this.overlay = overlay;
    }

    /** The state changed: a menu built for the old state is closed. */
    public void refresh() {
        closePopup();
    }

    public final void closeDialog() {
        if (activeDialog != null) {
            activeDialog.close();
        }
    }

    public final void closePopup() {
        if (popup != null) {
            popup.onHide();
            popup = null;
        }
    }

    public void onCommand(Object event) {
        if (((Object[]) event)[0] == backCommand) {
            goBack(null);
        }
    }
}
