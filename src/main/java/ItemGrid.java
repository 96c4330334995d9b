/*
 * Draws a scrollable grid of GridItem cells and moves a selection through it by key or touch. The
 * selected index is stored in the owning ItemPanel, which also supplies the cell size, the
 * category and the character whose look picks the icon set. The items Vector is the same object
 * the caller passed, and its size is captured once in the constructor. Painting translates the
 * graphics by the scroll offset and restores it before returning, including the early returns when
 * an icon table is not loaded.
 */
import java.util.Vector;

final class ItemGrid extends Component {
    /**
     * Size of items taken at construction; paint and pointer hits use it, while key handling uses
     * items.size().
     */
    private int itemCount;

  private final ItemPanel grid;

    ItemGrid(ItemPanel grid, int kind, Vector items) {
        super(2);
        this.grid = grid;
        this.items = items;
        this.itemCount = this.items.size();
    }

    public final void paint() {
        MainCanvas.graphics.translate(-scrollX, -scrollY);
        for (int i = 0; i < this.itemCount; ++i) {
            // Cells fill rows left to right; x adds one spacing per column, including before the
            // first, and y has no spacing. For example, with 3 columns, cell 40 and spacing 4,
            // item 5 is at col 2, row 1, x=92, y=40.
            int col = i % columns;
            int row = i / columns;
            int x = col * ItemPanel.cellSize(this.grid) + (col + 1) * spacing, y;
            // skip cells outside the visible area
            if ((y = row * ItemPanel.cellSize(this.grid)) - scrollY + ItemPanel.cellSize(this.grid) < 0 || y - scrollY > viewHeight)
                continue;
            // The selection is drawn as a filled and outlined rounded rectangle, and only while
            // the grid has focus.
            if (focused && i == this.grid.selectedIndex) {
                MainCanvas.graphics.setColor(Theme.selectionFill);
                MainCanvas.graphics.fillRoundRect(x, y, ItemPanel.cellSize(this.grid) - 1, ItemPanel.cellSize(this.grid) - 1, Theme.cornerArc, Theme.cornerArc);
                MainCanvas.graphics.setColor(Theme.selectionBorder);
                MainCanvas.graphics.drawRoundRect(x, y, ItemPanel.cellSize(this.grid) - 1, ItemPanel.cellSize(this.grid) - 1, Theme.cornerArc, Theme.cornerArc);
            }
            GridItem item = (GridItem) this.items.elementAt(i);
            // Categories 0 to 2 pick an icon table indexed by the character's look and then by the
            // item's icon index, centred in the cell (anchor 3); a missing table undoes the
            // translation and stops painting the remaining cells.
            switch (this.grid.category) {
                case 0: {
                    if (Assets.primaryIcons == null) {
                        MainCanvas.graphics.translate(scrollX, scrollY);
                        return;
                    }
                    MainCanvas.graphics.drawImage(
                            Assets.primaryIcons[ItemPanel.character.look][item.iconIndex], x +
                                    (ItemPanel.cellSize(this.grid) >> 1),
                            y +
                                    (ItemPanel.cellSize(this.grid) >> 1),
                            3);
                    break;
                }
                case 1: {
                    if (Assets.secondaryIcons == null) {
                        MainCanvas.graphics.translate(scrollX, scrollY);
                        return;
                    }
                    MainCanvas.graphics.drawImage(
                            Assets.secondaryIcons[ItemPanel.character.look][item.iconIndex], x +
                                    (ItemPanel.cellSize(this.grid) >> 1),
                            y +
                                    (ItemPanel.cellSize(this.grid) >> 1),
                            3);
                    break;
                }
                case 2: {
                    if (Assets.tertiaryIcons == null) {
                        MainCanvas.graphics.translate(scrollX, scrollY);
                        return;
                    }
                    MainCanvas.graphics.drawImage(
                            Assets.tertiaryIcons[ItemPanel.character.look][item.iconIndex], x +
                                    (ItemPanel.cellSize(this.grid) >> 1),
                            y +
                                    (ItemPanel.cellSize(this.grid) >> 1),
                            3);
                    break;
                }
            }
            // The mark icon sits at the cell's top-left, inset by 2 pixels.
            if (item.marked && Assets.markIcon != null)
                MainCanvas.graphics.drawImage(Assets.markIcon, x + 2, y + 2, 0);
            // Anchor 17 is HCENTER|TOP, so half the font height is subtracted to centre the label
            // vertically in the cell.
            Assets.labelFont.drawString(MainCanvas.graphics,
                    new StringBuffer().append("").append(item.label).toString(),
                    x +
                            (ItemPanel.cellSize(this.grid) >> 1),
                    y +
                            (ItemPanel.cellSize(this.grid) >> 1) -
                            (Assets.labelFont.getHeight() >> 1),
                    17);
            // Items without a positive price get no price line; the price text with its suffix is
            // anchored TOP|RIGHT (24) so that it ends one margin above and left of the cell's
            // bottom-right corner.
            if (item.price <= 0)
                continue;
            // the formatted price is cached on the item
            Assets.smallFont.drawString(MainCanvas.graphics, new StringBuffer().append(
                    item.priceText != null ? item.priceText
                            : (item.priceText =
                            TextUtil.formatAmount(
                                    item.price)))
                    .append(Texts.get(
                            202)).toString(),
                    x +
                            ItemPanel.cellSize(this.grid) -
                            Theme.margin,
                    y +
                            ItemPanel.cellSize(this.grid) -
                            Assets.smallFont.getHeight() -
                            Theme.margin,
                    24);
        }
        // Undoes the scroll translation so that later drawing uses unscrolled coordinates.
        MainCanvas.graphics.translate(scrollX, scrollY);
    }

    /**
     * Only event type 0 is handled. Up and down move by one row and wrap to the first or last
     * item, not to the same column; for example, with 10 items and 3 columns, down from 8 gives
     * 11, which becomes 0.
     */
    public final boolean handleKey(int eventType, int keyCode) {
        if (eventType != 0)
            return false;
        boolean handled = false;
        // -1/-2 move one row up/down, -3/-4 move one cell left/right, wrapping around
        if (keyCode == -2) {
            grid.selectedIndex += columns;
            if (grid.selectedIndex >= items.size())
                grid.selectedIndex = 0;
            handled = true;
        } else if (keyCode == -1) {
            grid.selectedIndex -= columns;
            if (grid.selectedIndex < 0)
                grid.selectedIndex = items.size() - 1;
            handled = true;
        } else if (keyCode == -4) {
            grid.selectedIndex++;
            if (grid.selectedIndex >= items.size())
                grid.selectedIndex = 0;
            handled = true;
        } else if (keyCode == -3) {
            grid.selectedIndex--;
            if (grid.selectedIndex < 0)
                grid.selectedIndex = items.size() - 1;
            handled = true;
        }
        // Scrolls to the selected cell after every type-0 key, even one that left the selection
        // unchanged.
        int col = grid.selectedIndex % columns;
        int row = grid.selectedIndex / columns;
        scrollIntoView(col * ItemPanel.cellSize(grid) + (col + 1) * spacing,
                row * ItemPanel.cellSize(grid), ItemPanel.cellSize(
                grid), ItemPanel.cellSize(grid));
        return handled;
    }

    /**
     * Converts the pointer to content coordinates by removing left/top, padding and scroll, then
     * selects the first cell that strictly contains it; points on a cell edge or in the gaps
     * select nothing.
     */
    public final boolean onPointerPressed(int pointerX, int pointerY) {
        super.onPointerPressed(pointerX, pointerY);

        for (int i = 0; i < itemCount; ++i) {

            int col = i % columns;
            int row = i / columns;
            int x = col * ItemPanel.cellSize(grid) + (col + 1) * spacing;
            int y = row * ItemPanel.cellSize(grid);
            int localX = (pointerX - ((left + padding) - scrollX));
            int localY = (pointerY - ((top + padding) - scrollY));

            if (localX > x &&
                    localX < x + ItemPanel.cellSize(grid) &&
                    localY > y &&
                    localY < y + ItemPanel.cellSize(grid)) {
                grid.selectedIndex = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Elements are cast to GridItem in paint.
     */
    private final Vector items;

}
