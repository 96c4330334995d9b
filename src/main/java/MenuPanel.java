/*
 * A panel with a strip of tab labels along the top and a body container beneath it. addItem
 * appends a label to the strip and its content component to the body, so a tab and its content
 * share an index. getItem, focusItem, removeItem and indexOfName rely on that shared index.
 * layoutItems positions the labels after each add or remove, while the strip's listener and each
 * tab's action link label selection back to this panel.
 */
import javax.microedition.lcdui.Image;

/**
 * The strip's TabLabel children appear in the same order as the body's children.
 */
public class MenuPanel extends Container {     public TabList itemList;

    public MenuPanel(int x, int y, int width, int height)
    {
        // The tab strip takes the theme's row height.
        this(x, y, width, height, Theme.rowHeight);
    }

    public MenuPanel(int x, int y, int width, int height, int tabHeight)
    {
        super(x, y, width, height);
        focusable = false;
        selectable = false;
        itemList = new TabList(0, 0, width, tabHeight);
        // The body sits below the tab strip plus a 2-pixel gap and loses that much height. For
        // example, height 200 and tabHeight 20 give a body at 22 that is 178 tall.
        body = new Container(0, tabHeight + 2, width, height - tabHeight - 2);
        add(itemList, false);
        add(body, false);
        itemList.listener =  new TabListListener(this);
        itemList.focusable = true;
    }

    public TitleView title;
    public Container body;

    public MenuPanel()
    {
        // Fills the whole screen.
        this(0, 0, Screen.width, Screen.height);
    }

    public final void addItem(String s, Component component)
    {
        addItem(s, component, Fonts.defaultFont, null, null);
    }

    public final void addItem(String s, Component component, Image image1, Image image2)
    {
        addItem(s, component, Fonts.defaultFont, image1, image2);
    }

    public final void addItem(String s, Component content, Font font, Image image0, Image image1)
    {
        // A new tab starts at the right edge of the last tab; for example, a last tab at x 40 that
        // is 30 wide puts the new tab at 70.
        int columnLoc = 0;
        if(itemList.count() > 0)
        {
            TabLabel last = (TabLabel)itemList.children[itemList.children.length - 1];
            columnLoc = last.posX + last.width;
        }
        TabLabel item;
        if(image0 != null)
        {
            (item = new TabLabel(image0)).padding = 0;
            item.margin = 0;
            item.alignment = 17;
            // Image tabs take their size from the selected image when one is given, and from the
            // normal image otherwise.
            item.setBounds(columnLoc, 0, (image1 == null ? image0 : image1).getWidth(), (image1 == null ? image0 : image1).getHeight());
            if(image1 != null)
            {
                item.setSelectedImage(image1);
            }
        } else
        {
            item = new TabLabel(s);
            item.font = font;
            // Text tabs are as wide as the wider of the plain and bold renderings plus padding on
            // both sides. For example, widths 50 and 54 with padding 3 give a tab 60 wide and one
            // row tall.
            item.setBounds(columnLoc, 0, Math.max(item.font.stringWidth(s), item.boldFont.stringWidth(s)) + (item.padding << 1), Theme.rowHeight);
        }
        checkIndex(0);
        // With null content no tab is added, though the layout still runs.
        if(content != null)
        {
            itemList.add(item, false);
            // The content fills the body's inner area, with the body's padding removed from each
            // side.
            content.setBounds(0, 0, body.width - (body.padding << 1), body.height - (body.padding << 1));
            body.add(content, false);
            itemList.nextIndex = itemList.count() + 1;
            itemList.scrollbar.align += item.width;
            content.active = false;
            item.action = new TabAction(this, item);
        }
        layoutItems();
    }

    public final Component getItem(int index)
    {
        checkIndex(index);
        return body.getChild(index);
    }

    /**
     * Accepts indexes from 0 up to and including the body's child count, and throws
     * IndexOutOfBoundsException otherwise. With 3 children, an index of 3 passes and 4 throws.
     */
    private void checkIndex(int index)
    {
        if(index < 0 || index > body.count())
        {
            throw new IndexOutOfBoundsException((new StringBuffer()).append("Index: ").append(index).toString());
        } else
        {
            return;
        }
    }

    public final void setColors(int textColor, int backgroundColor, int unselectedTextColor)
    {
        for(int i = 0; i < itemList.count(); i++)
        {
            TabLabel item = (TabLabel)itemList.children[i];
            item.foreground = unselectedTextColor;
            item.selectedForeground = textColor;
            item.background = backgroundColor;
        }

    }

    public final int getSelectedIndex()
    {
        // Returns -1 when there is no strip.
        if(itemList != null)
        {
            return itemList.selectedIndex;
        } else
        {
            return -1;
        }
    }

    public final void removeItem(int index)
    {
        // The body child and the tab at the same index are both removed, so the two lists stay
        // aligned.
        checkIndex(index);
        body.setActive(false);
        Component child = body.getChild(index);
        body.remove(child);
        itemList.setActive(false);
        child = itemList.getChild(index);
        itemList.remove(child);
        layoutItems();
        // If the selected tab was removed and another tab now fills its index, that tab gets
        // focus. Otherwise focus moves to the previous index, or the first when none is before.
        if(itemList.selectedIndex == index && index < itemList.count())
        {
            itemList.selectedIndex = -1;
            focusItem(index);
        } else if(itemList.count() > 0)
        {
            focusItem(Math.max(index - 1, 0));
        }
    }

    public final void clearItems(int columnSize)
    {
        checkIndex(0);
        itemList.clear(0);
        body.removeAll();
    }

    public final void focusItem(int index)
    {
        checkIndex(index);
        itemList.getChild(index).activate();
    }

    public final boolean selectByName(String name)
    {
        int index;
        if((index = indexOfName(name)) == -1)
        {
            return false;
        } else
        {
            focusItem(index);
            return true;
        }
    }

    /**
     * Scans from the last tab back to the first, so with duplicate labels the highest index is
     * returned, and -1 when none matches. name must not be null while any tab exists.
     */
    public final int indexOfName(String name)
    {
        int i;
        for(i = itemList.count(); --i >= 0;)
        {
            if(name.equals(((TabLabel)itemList.getChild(i)).label))
            {
                return i;
            }
        }

        return -1;
    }

    protected final void paintSeparator()
    {
        Screen.graphics.setColor(7405824);
        Screen.graphics.drawRect(0, itemList.height, body.width - 1, 1);
    }

    public final void refresh()
    {
        super.refresh();
        // The strip is reactivated after the container has refreshed.
        itemList.activate();
    }

    public final void layoutItems()
    {
        // With a fixed size, each tab keeps its own width and the tabs are packed left to right.
        if(itemList.fixedSize)
        {
            int position = 0;
            for(int i = 0; i < itemList.children.length; i++)
            {
                itemList.children[i].posX = position;
                itemList.children[i].targetX = position;
                position += itemList.children[i].width;
            }
        } else
        {
            // share the list width evenly between the items
            int position = 0;
            for(int i = 0; i < itemList.children.length; i++)
            {
                // Each tab gets an equal share of the strip width, less this panel's margin and
                // padding on both sides. For example, width 240, margin 0, padding 5 and 3 tabs
                // give 76 each at x 0, 76 and 152, and the leftover pixels stay unused.
                itemList.children[i].width = (itemList.width - 2 * (margin + padding)) / itemList.children.length;
                itemList.children[i].posX = position;
                itemList.children[i].targetX = position;
                position += itemList.children[i].width;
            }
        }
    }
}
