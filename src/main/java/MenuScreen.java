/*
 * Builds the main menu screen: a header titled from the texts table, and a list of eight commands
 * that all report to this screen. onCommand switches on the chosen command's id to exit, open a
 * screen, send a request, open the shop or join a table. Ids it does not handle fall through to
 * Screen's handler.
 */
import java.util.Vector;

/**
 * The main menu: the program's parts in a list, each opening its part, and a menu with exit.
 */
public final class MenuScreen extends Screen {
    public static Font menuFont;
    private final Vector entries = new Vector();
    private final Command exitCommand;

    public MenuScreen() {
        super(true);
        title = Texts.get(700);
        name = "MAIN_MENU";
        optionCommand = new Command(1, "Menu", this);
        exitCommand = new Command(2, Texts.get(701), this);
        entries.addElement(new Command(16, Texts.get(715), this));
        entries.addElement(new Command(11, Texts.get(720), this));
        entries.addElement(new Command(17, Texts.get(721), this));
        entries.addElement(new Command(4, Texts.get(748), this));
        entries.addElement(new Command(5, Texts.get(749), this));
        entries.addElement(new Command(6, Texts.get(274), this));
        entries.addElement(new Command(7, Texts.get(270), this));
        entries.addElement(new Command(8, Texts.get(751), this));
        ItemListView list = new ItemListView();
        list.setItems(entries, 2);
        // posY and targetY are set to the same value so the list starts where it rests, just under
        // the header.
        list.posY = list.targetY = Theme.headerHeight + Theme.margin;
        content.add(list, true);
    }

    public final void onCommand(Object event) {
        // Screen.handleKey passes the chosen Command as the first element of the event array.
        Command command = (Command) ((Object[]) event)[0];
        switch (command.id) {
        case 1:
            Vector commands = new Vector();
            commands.addElement(exitCommand);
            // The popup holds only the exit command; align 0 places it on the left.
            showMenu(commands, 0);
            break;
        case 2:
            ((GameMidlet) MainCanvas.app.midlet).exit();
            break;
        case 5:
            Controller.showScreen(13);
            break;
        case 6:
            Controller.requestOptions();
            break;
        case 7:
            Requests.requestCategories();
            break;
        case 8:
            ShopActions.open();
            break;
        case 4:
        case 11:
        case 16:
        case 17:
            // The four table entries share this path, and each passes its own id on.
            Controller.joinTable(command.id);
            break;
        default:
            super.onCommand(event);
            break;
        }
    }
}
