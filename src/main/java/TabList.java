/**
 * The strip of tabs over a MenuPanel's bodies. Left and right choose the tab before or after,
 * wrapping; down or fire go into the chosen tab's body.
 */
public class TabList extends Container {
    /** Told of the chosen tab, its index at 1 of the event. */
    public EventHandler listener;
    public int selectedIndex = -1;
    public int nextIndex;
    /** Tabs keep their own widths; otherwise they share the strip's width. */
    public boolean fixedSize;
    /** Its align is the width the tabs take together. */
    public Scrollbar scrollbar = new Scrollbar();

    public TabList(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    /** Removes the tabs from the index on. */
    public final void clear(int from) {
        while (count() > from) {
            remove(getChild(count() - 1));
        }
        selectedIndex = Math.min(selectedIndex, count() - 1);
    }

    public final boolean handleKey(int type, int code) {
        if (type != 0 || count() == 0) {
            return false;
        }
        if (code == -3 || code == -4) {
            int step = code == -3 ? -1 : 1;
            getChild((Math.max(selectedIndex, 0) + step + count()) % count()).activate();
            return true;
        }
        if ((code == -2 || code == -5) && selectedIndex >= 0 && parent instanceof MenuPanel) {
            ((MenuPanel) parent).getItem(selectedIndex).focus();
            return true;
        }
        return false;
    }
}
