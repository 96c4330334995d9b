import java.util.Vector;

/**
 * The main menu: the program's parts in a list, each opening its part, and a menu with exit.
 */
public final class MenuScreen extends Screen {
    public static Font FONT_1;
    private static final int WEB = 5, TOP_UP = 6, RANKINGS = 7, WARDROBE = 8;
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
        entries.addElement(new Command(WEB, Texts.get(749), this));
        entries.addElement(new Command(TOP_UP, Texts.get(274), this));
        entries.addElement(new Command(RANKINGS, Texts.get(270), this));
        entries.addElement(new Command(WARDROBE, Texts.get(751), this));
        ItemListView list = new ItemListView();
        list.setItems(entries, 2);
        list.posY = list.targetY = Theme.headerHeight + Theme.margin;
        content.add(list, true);
    }

    public void onCommand(Object event) {
        Command command = (Command) ((Object[]) event)[0];
        switch (command.id) {
        case 1:
            Vector commands = new Vector();
            commands.addElement(exitCommand);
            showMenu(commands, 0);
            break;
        case 2:
            ((GameMidlet) MainCanvas.app.midlet).exit();
            break;
        case WEB:
            Controller.showScreen(13);
            break;
        case TOP_UP:
            Controller.requestOptions();
            break;
        case RANKINGS:
            Requests.requestCategories();
            break;
        case WARDROBE:
            ShopActions.open();
            break;
        case 4:
        case 11:
        case 16:
        case 17:
            Controller.joinTable(command.id);
            break;
        default:
            super.onCommand(event);
            break;
        }
    }
}
