import java.util.Vector;

/**
 * The wardrobe: a tab per category of items, each body an ItemGrid, all sharing one selection.
 * Fire on an item offers its category's choices; back leaves the grid for the tabs, then the
 * wardrobe.
 */
public final class ItemPanel extends MenuPanel implements EventHandler {
    private static final int CHOOSE = 1, BACK = 2;
    /** The character whose look picks the pictures. */
    public static Player character;
    /** The wardrobe shown, which the server's answers go to. */
    static ItemPanel shown;
    public int category, selectedIndex;
    private int cellSize;
    private final EventHandler tabListener;
    private final Vector[] items, choices;
    public final Screen screen = new Screen(true);

    /** The categories' names, and their items (GridItem) and choices (Choice). */
    public ItemPanel(String[] names, Vector[] items, Vector[] choices) {
        super(0, Theme.headerHeight, Screen.width, Screen.height - Theme.headerHeight - Theme.footerHeight);
        this.items = items;
        this.choices = choices;
        Assets.load();
        tabListener = itemList.listener;
        itemList.listener = this;
        for (int i = 0; i < names.length; i++) {
            ItemGrid grid = new ItemGrid(this, i, items[i]);
            grid.columns = 3;
            grid.spacing = Theme.margin << 1;
            grid.focusable = grid.scrollable = true;
            addItem(names[i], grid);
            cellSize = (grid.width - (grid.columns + 1) * grid.spacing) / grid.columns;
        }
        screen.title = Texts.get(751);
        screen.backCommand = new Command(BACK, Texts.get(50), this);
        screen.centerCommand = new Command(CHOOSE, Texts.get(300), this);
        screen.content.add(this, false);
        shown = this;
        focusItem(0);
    }

    static int cellSize(ItemPanel panel) {
        return panel.cellSize;
    }

    /** The server's answer to a choice: the item is worn, or not. */
    void mark(int group, int index, boolean marked) {
        ((GridItem) items[group].elementAt(index)).marked = marked;
    }

    public final void onCommand(Object event) {
        Command command = (Command) ((Object[]) event)[0];
        if (command == null) {
            // a tab was chosen: its category shows, from its first item
            tabListener.onCommand(event);
            category = getSelectedIndex();
            selectedIndex = 0;
        } else if (command.id == CHOOSE) {
            new SelectionDialog(category, selectedIndex, choices[category]);
        } else if (focusedChild == body) {
            itemList.focus();
        } else {
            screen.goBack(null);
        }
    }
}
