import java.util.Vector;

/**
 * A list of entries under a title, a row each; choosing a row asks for the entry's details, and
 * the list is refreshed when they arrive.
 */
public class ListScreen extends Screen {
    private static final int DETAILS = 1;
    private final Component list;

    public ListScreen(String title, Vector entries) {
        super(true);
        this.title = title;
        name = "LIST";
        backCommand = new Command(0, Texts.get(50), this);
        Command details = new Command(DETAILS, Texts.get(300), this);
        list = new Component(0, Theme.headerHeight, width, height - Theme.headerHeight - Theme.footerHeight);
        list.scrollable = true;
        for (int i = 0; i < entries.size(); i++) {
            ListItem row = new ListItem((ListEntry) entries.elementAt(i));
            row.height = Layout.offset;
            row.selectCommand = details;
            list.add(row, false);
        }
        list.setLayout(1);
        content.add(list, false);
    }

    /** The rows take the row height again, and show what their entries hold now. */
    public static void refresh(ListScreen screen) {
        for (int i = 0; i < screen.list.count(); i++) {
            screen.list.getChild(i).height = Layout.offset;
        }
        screen.list.refresh();
    }

    public final void onCommand(Object event) {
        if (((Command) ((Object[]) event)[0]).id == DETAILS) {
            Requests.requestDetails((Player) ((ListItem) list.focusedChild).entry, new DataLoadedHandler(this));
        } else {
            super.onCommand(event);
        }
    }
}
