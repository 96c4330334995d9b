import javax.microedition.lcdui.Graphics;

/**
 * A rectangle on the canvas that paints itself and its children, takes keys and pointer events
 * and scrolls its content. posX/posY place it in its parent and move towards targetX/targetY
 * while it is registered for ticks; left/top are where it was last drawn on the screen.
 */
public class Component {
    public int posX, posY, targetX, targetY, width, height;
    public int left, top;
    public int padding, border, margin;
    public int scrollX, scrollY;
    public Size contentSize = new Size();
    public int background = -1;
    public int foreground = Theme.textColor;
    public boolean visible = true, active = true, selectable = true;
    public boolean focusable, scrollable, focused, pressed, dragged;
    public Command selectCommand, backCommand;
    public Component parent, focusedChild;
    public Component[] children = new Component[0];
    /** A grid's columns and the space between its cells. */
    public int columns, spacing;
    /** The height of the content in view, as the bounds were last set. */
    public int viewHeight;
    /**
     * 0 places children where they are set, 1 stacks them top to bottom, 2 flows them left to right
     * in lines as text flows; in a flow a child of no width ends the line.
     */
    public int layout;
    private boolean pointerDown;
    private int pointerX, pointerY;

    public Component() {
    }

    public Component(int layout) {
        this.layout = layout;
    }

    public Component(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    public final void setBounds(int x, int y, int width, int height) {
        posX = targetX = x;
        posY = targetY = y;
        this.width = width;
        this.height = height;
        viewHeight = height - (inset() << 1);
    }

    public final int inset() {
        return border + padding;
    }

    // children

    public final void add(Component child, boolean focus) {
        Component[] grown = new Component[children.length + 1];
        System.arraycopy(children, 0, grown, 0, children.length);
        grown[children.length] = child;
        children = grown;
        child.parent = this;
        refresh();
        if (focus) {
            child.focus();
        }
    }

    public final void remove(Component child) {
        int index = indexOf(child);
        if (index < 0) {
            return;
        }
        Component[] shrunk = new Component[children.length - 1];
        System.arraycopy(children, 0, shrunk, 0, index);
        System.arraycopy(children, index + 1, shrunk, index, shrunk.length - index);
        children = shrunk;
        if (focusedChild == child) {
            focusedChild = null;
        }
        child.parent = null;
        refresh();
    }

    public final void removeAll() {
        children = new Component[0];
        focusedChild = null;
        scrollX = scrollY = 0;
        refresh();
    }

    public final int count() {
        return children.length;
    }

    public final Component getChild(int index) {
        return children[index];
    }

    public final int indexOf(Component child) {
        for (int i = children.length; --i >= 0;) {
            if (children[i] == child) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectedIndex() {
        return indexOf(focusedChild);
    }

    public final void setLayout(int layout) {
        this.layout = layout;
        refresh();
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Lays the children out again and measures the content they cover.
     */
    public void refresh() {
        int x = 0, y = 0, line = 0;
        contentSize.width = contentSize.height = 0;
        for (int i = 0; i < children.length; i++) {
            Component child = children[i];
            if (layout == 1) {
                child.setBounds(0, y, width - (inset() << 1), child.height);
                y += child.height + child.margin;
            } else if (layout == 2) {
                if (child.width == 0) {
                    x = 0;
                    y += Math.max(line, child.height);
                    line = 0;
                    continue;
                }
                if (x > 0 && x + child.width > width - (inset() << 1)) {
                    x = 0;
                    y += line;
                    line = 0;
                }
                child.setBounds(x, y, child.width, child.height);
                x += child.width;
                line = Math.max(line, child.height);
            }
            contentSize.width = Math.max(contentSize.width, child.posX + child.width);
            contentSize.height = Math.max(contentSize.height, child.posY + child.height);
        }
    }

    // focus

    /** Takes the focus in its parent, and the parent in its own, up to the top. */
    public final void focus() {
        if (parent != null) {
            // what loses the focus no longer draws as focused, down to its innermost focused part
            for (Component old = parent.focusedChild; old != this && old != null; old = old.focusedChild) {
                old.focused = false;
            }
            parent.focusedChild = this;
            parent.scrollIntoView(posX, posY, width, height);
            if (parent.parent != null) {
                parent.focus();
            }
        }
        focused = true;
    }

    public void activate() {
        focus();
    }

    /** The innermost focused component, this one when no child has focus. */
    public final Component getFocused() {
        return focusedChild == null ? this : focusedChild.getFocused();
    }

    /**
     * Scrolls so that the given area of the content is in view.
     */
    public final void scrollIntoView(int x, int y, int w, int h) {
        int viewWidth = width - (inset() << 1);
        int viewHeight = height - (inset() << 1);
        if (y + h > scrollY + viewHeight) {
            scrollY = y + h - viewHeight;
        }
        if (y < scrollY) {
            scrollY = y;
        }
        if (x + w > scrollX + viewWidth) {
            scrollX = x + w - viewWidth;
        }
        if (x < scrollX) {
            scrollX = x;
        }
        scrollX = Math.max(scrollX, 0);
        scrollY = Math.max(scrollY, 0);
    }

    // painting

    public final void draw() {
        if (!visible) {
            return;
        }
        Graphics g = MainCanvas.graphics;
        int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
        left = g.getTranslateX() + posX;
        top = g.getTranslateY() + posY;
        g.translate(posX, posY);
        g.clipRect(0, 0, width, height);
        if (background != -1) {
            g.setColor(background);
            g.fillRect(0, 0, width, height);
        }
        if (border > 0) {
            g.setColor(Theme.lineColor);
            g.drawRect(0, 0, width - 1, height - 1);
        }
        int inset = inset();
        g.translate(inset, inset);
        g.clipRect(0, 0, width - (inset << 1), height - (inset << 1));
        paint();
        g.translate(-scrollX, -scrollY);
        for (int i = 0; i < children.length; i++) {
            if (children[i].active) {
                children[i].draw();
            }
        }
        g.translate(scrollX - inset - posX, scrollY - inset - posY);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Paints the content with the origin at the content's top-left corner, before scrolling.
     */
    public void paint() {
    }

    /** Moves one step towards the target position. */
    public void tick() {
        posX += (targetX - posX) / 2;
        posY += (targetY - posY) / 2;
        if (Math.abs(targetX - posX) < 2) {
            posX = targetX;
        }
        if (Math.abs(targetY - posY) < 2) {
            posY = targetY;
        }
    }

    protected void onShow() {
    }

    public void onHide() {
    }

    // input

    public void run(Command command) {
        command.execute(new Object[] { command });
    }

    /**
     * Key events: type 0 is a press, 1 a release and 2 a repeat. The focused child is asked
     * first; then fire runs its select command and up/down move the focus.
     */
    public boolean handleKey(int type, int code) {
        // with nothing focused yet, a scrolling view among the children takes the keys
        for (int i = 0; focusedChild == null && i < children.length; i++) {
            if (children[i].scrollable && children[i].active && children[i].visible) {
                children[i].focus();
            }
        }
        if (focusedChild != null && focusedChild.handleKey(type, code)) {
            return true;
        }
        if (type == 1) {
            return false;
        }
        if (code == -5 && focusedChild != null && focusedChild.selectCommand != null) {
            if (type == 0) {
                run(focusedChild.selectCommand);
            }
            return true;
        }
        if (code == -1 || code == -2) {
            if (moveFocus(code == -1 ? -1 : 1)) {
                return true;
            }
            // without anything to focus, a scrolling component scrolls by a row
            if (scrollable) {
                scrollY = Math.max(0, Math.min(scrollY + (code == -1 ? -Theme.rowHeight : Theme.rowHeight), contentSize.height - height + (inset() << 1)));
                return true;
            }
        }
        return false;
    }

    /**
     * Where the innermost focused component is on the screen; this component itself when nothing
     * in it has focus.
     */
    public final Scrollbar getFocusedBounds(boolean deep) {
        Component focused = this;
        int x = left, y = top;
        while (focused.focusedChild != null) {
            x += focused.inset() - focused.scrollX + focused.focusedChild.posX;
            y += focused.inset() - focused.scrollY + focused.focusedChild.posY;
            focused = focused.focusedChild;
        }
        return new Scrollbar(x, y, focused.width, focused.height);
    }

    private boolean moveFocus(int step) {
        int i = getSelectedIndex();
        for (int n = children.length; --n >= 0;) {
            // from no focus, down starts at the first child and up at the last; both wrap
            i = i < 0 ? (step > 0 ? 0 : children.length - 1) : (i + step + children.length) % children.length;
            if (children[i].focusable && children[i].active && children[i].visible) {
                children[i].focus();
                return true;
            }
        }
        return false;
    }

    public final boolean contains(int x, int y) {
        return x >= left && x < left + width && y >= top && y < top + height;
    }

    public boolean onPointerPressed(int x, int y) {
        if (!contains(x, y)) {
            return false;
        }
        pointerDown = true;
        dragged = false;
        pointerX = x;
        pointerY = y;
        for (int i = children.length; --i >= 0;) {
            Component child = children[i];
            if (child.active && child.visible && child.contains(x, y)) {
                if (child.focusable || child.selectCommand != null) {
                    child.focus();
                }
                child.onPointerPressed(x, y);
                break;
            }
        }
        return true;
    }

    public final boolean onPointerDragged(int x, int y) {
        if (!pointerDown) {
            return false;
        }
        if (focusedChild != null && focusedChild.onPointerDragged(x, y)) {
            dragged = true;
            return true;
        }
        if (Math.abs(y - pointerY) > 2 || Math.abs(x - pointerX) > 2) {
            dragged = true;
        }
        if (scrollable) {
            scrollY = Math.max(0, Math.min(scrollY - (y - pointerY), contentSize.height - height + (inset() << 1)));
        }
        pointerX = x;
        pointerY = y;
        return true;
    }

    public boolean onPointerReleased(int x, int y) {
        if (!pointerDown) {
            return false;
        }
        pointerDown = false;
        if (!dragged) {
            onPointerClicked(x, y);
        }
        return true;
    }

    /**
     * A press and release without a drag: the child under the pointer takes it, and a child with
     * a select command runs it.
     */
    public boolean onPointerClicked(int x, int y) {
        for (int i = children.length; --i >= 0;) {
            Component child = children[i];
            if (child.active && child.visible && child.contains(x, y)) {
                if (!child.onPointerClicked(x, y) && child.selectCommand != null) {
                    run(child.selectCommand);
                }
                return true;
            }
        }
        return false;
    }
}
