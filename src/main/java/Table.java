import java.util.Hashtable;
import java.util.Vector;


/**
 * The type-4 table: the screen that GameRelay hands this game's packets to. It shows the seated
 * players with their money, the items, and what the other packets say of the table, a line each.
 * The player's actions are the commands of its menu, and choosing one sends it to the server.
 */
public final class Table extends Screen {
    private static final int ACTIONS = 1, ACTION = 2, AUTO = 3, STAKE = 4, SEND_STAKE = 5;
    public byte tableId, seat;
    public Vector players = new Vector();
    /** The actions the player may take now, as ActionEntry. */
    public Vector actions = new Vector();
    /** The items, as Player entries with their kind, value and count. */
    public Vector items = new Vector();
    public long amount;
    public boolean auto;
    /** The keys of the lines in the order they first came, and each line's text. */
    private final Vector lineKeys = new Vector();
    final Hashtable lines = new Hashtable();

    public Table(byte tableId, byte seat) {
        super(true);
        this.tableId = tableId;
        this.seat = seat;
        title = Texts.get(730) + " " + tableId;
        name = "TABLE";
        optionCommand = new Command(ACTIONS, Texts.get(731), this);
        centerCommand = new Command(STAKE, Texts.get(706), this);
        backCommand = Game.exitCommand;
    }

    /** The view of the table that is the game's listener. */
    public static Component getTableView() {
        return Game.listener instanceof Table ? ((Table) Game.listener).content : null;
    }

    public final void onCommand(Object event) {
        Command command = (Command) ((Object[]) event)[0];
        switch (command.id) {
        case ACTIONS:
            Vector commands = new Vector();
            for (int i = 0; i < actions.size(); i++) {
                ActionEntry entry = (ActionEntry) actions.elementAt(i);
                Command action = new Command(ACTION, Texts.get(731) + " " + entry.action, this);
                action.data = entry;
                commands.addElement(action);
            }
            commands.addElement(new Command(AUTO, Texts.get(auto ? 733 : 732), this));
            showMenu(commands, 0);
            break;
        case ACTION:
            ActionEntry entry = (ActionEntry) command.data;
            if (entry.enabled) {
                PacketSender.sendFourBytes(tableId, seat, entry.action, (byte) actions.indexOf(entry));
            }
            break;
        case AUTO:
            auto = !auto;
            PacketSender.sendByteAndFlag(tableId, seat, auto);
            break;
        case STAKE:
            Dialogs.showTextInput(Texts.get(706), new Command(SEND_STAKE, Texts.get(241), this), Command.cancel, 2);
            break;
        case SEND_STAKE:
            String value = ((InputDialog) activeDialog).getFieldText(0);
            closeDialog();
            try {
                CommandPacket.sendCommand(tableId, seat, Integer.parseInt(value));
            } catch (NumberFormatException e) {
            }
            break;
        default:
            super.onCommand(event);
            break;
        }
    }

    private void line(String key, int label, String text) {
        if (!lines.containsKey(key)) {
            lineKeys.addElement(key);
        }
        lines.put(key, Texts.get(label) + ": " + text);
    }

    private static String join(int[] values) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            text.append(i > 0 ? " " : "").append(values[i]);
        }
        return text.toString();
    }

    // what GameRelay hands on

    /** A player takes a seat, or the seat's player is told again. */
    public final void applyMessage(Player player, byte action) {
        applyOffset(player.id, 0);
        players.addElement(player);
    }

    /** The player with the first id leaves the table. */
    public final void applyOffset(int first, int second) {
        for (int i = players.size(); --i >= 0;) {
            if (((Player) players.elementAt(i)).id == first) {
                players.removeElementAt(i);
            }
        }
    }

    public final void applyPair(Vector items, Vector actions, byte kind, boolean flag) {
        this.items = items;
        this.actions = actions;
    }

    public final void applyPlacement(int kind, int first, int second, int third, int fourth) {
        line("placement", 740, join(new int[] { kind, first, second, third, fourth }));
    }

    /** A new round: its actions and figures; the end-of-round panel goes. */
    public final void applyDeal(byte kind, Vector actions, int value1, int value2, int value3, int value5, int value6, int value8) {
        this.actions = actions;
        setOverlay(null);
        line("stats", 745, join(new int[] { kind, value1, value2, value3, value5, value6, value8 }));
    }

    public final void applyText(int id, String text) {
        line("text" + id, 736, text);
    }

    public final void applyTextAction(int id, String text, byte action) {
        line("text" + id, 736, text + " (" + action + ")");
    }

    public final void applyTextUpdate(int id, String text, byte kind, int first, int second, int third) {
        line("text" + id, 736, text + " (" + join(new int[] { kind, first, second, third }) + ")");
    }

    public final void applyNamedUpdate(String name, int first, int second, int third) {
        line("message", 737, name);
    }

    public final void applyVectorTimed(Vector actions, long rewards) {
        this.actions = actions;
        line("rewards", 739, TextUtil.formatAmount(rewards));
    }

    /** Sets the amount. */
    public final void applyTimed(byte kind, long amount) {
        this.amount = amount;
        line("amount", 738, TextUtil.formatAmount(amount));
    }

    /** Adds to the amount. */
    public final void applyTimedAlt(byte kind, long amount) {
        applyTimed(kind, this.amount + amount);
    }

    public final void applyBulkUpdate(int count, int[] ids, long[] amounts, String[] names, Vector buttons, Vector actionLists, byte kind) {
        StringBuffer entries = new StringBuffer();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != -1) {
                entries.append(names[i]).append(' ').append(TextUtil.formatAmount(amounts[i])).append("; ");
            }
        }
        line("entries", 741, entries.toString());
    }

    public final void applyIndex(int index) {
        line("index", 742, String.valueOf(index));
    }

    public final void applyData(byte kind, String name, byte[] data) {
        int[] values = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            values[i] = data[i];
        }
        line("data", 743, name + " " + join(values));
    }

    public final void applyIntPair(int first, int second) {
        line("ids", 744, first + " " + second);
    }

    public final void applyArrayUpdate(int id, int[] values, long amount, byte kind) {
        line("counts", 746, id + ": " + TextUtil.formatAmount(amount) + " (" + join(values) + ")");
    }

    /** The money of the player with the id. */
    public final void applyValue(int id, long value) {
        for (int i = players.size(); --i >= 0;) {
            if (((Player) players.elementAt(i)).id == id) {
                ((Player) players.elementAt(i)).setAmount(value);
            }
        }
    }

    /** The round is over: no action is left, and a panel says so until the next round. */
    public final void applyFinish() {
        actions = new Vector();
        Label finished = new Label(Texts.get(747));
        finished.alignment = 3;
        finished.background = Theme.popupColor;
        finished.border = 1;
        finished.setBounds(width >> 3, height >> 1, width - (width >> 2), Theme.rowHeight);
        setOverlay(finished);
    }

    // drawing

    public final void paint() {
        super.paint();
        Font font = Font.getDefault();
        int y = Theme.headerHeight + Theme.margin;
        for (int i = 0; i < players.size(); i++, y += font.getHeight()) {
            Player player = (Player) players.elementAt(i);
            font.drawString(graphics, player.name, Theme.margin, y, 20);
            font.drawString(graphics, player.shortText, width - Theme.margin, y, 24);
        }
        for (int i = 0; i < items.size(); i++, y += font.getHeight()) {
            Player item = (Player) items.elementAt(i);
            font.drawText(graphics, item.name + " x" + item.count + " (" + item.value + ")", Theme.margin, y, 20, 0xffff00);
        }
        for (int i = 0; i < lineKeys.size(); i++, y += font.getHeight()) {
            font.drawText(graphics, (String) lines.get(lineKeys.elementAt(i)), Theme.margin, y, 20, Theme.lineColor);
        }
    }
}
