import java.util.Vector;

/**
 * The choices for an item of a group (the wardrobe's category) at an index, offered in the popup
 * menu: each choice, then clearing the item.
 */
public final class SelectionDialog {
    public final int group, index;

    public SelectionDialog(int group, int index, Vector choices) {
        this.group = group;
        this.index = index;
        Vector commands = new Vector();
        for (int i = 0; i < choices.size(); i++) {
            Choice choice = (Choice) choices.elementAt(i);
            commands.addElement(new Command(0, choice.label, new EntryActionHandler(this, choice)));
        }
        commands.addElement(new Command(0, Texts.get(752), new ClearActionHandler(this)));
        MainCanvas.getCurrentScreen().showMenu(commands, 2);
    }
}
