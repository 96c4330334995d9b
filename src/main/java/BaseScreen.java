import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The base of the Mau Binh table: the seats and the round's state, the soft keys (primary on the
 * left, pending on fire, secondary on the right), the table's commands and menus, the seats drawn
 * between rounds and the floating texts. BinhScreen fills in its menus, the ready toggle and the
 * end of a round through the template methods.
 */
public abstract class BaseScreen extends Screen {
    private static final int MENU = 1, MORE = 2, START = 3, READY = 4, ADVANCE = 5, CONTINUE = 6, BET = 7, KICK = 8,
            CHAT = 9, INVITE = 10, STAND_UP = 11, HELP = 12, SECONDS = 13, SEND_BET = 20, KICK_PLAYER = 21,
            SEND_CHAT = 22, SEND_SECONDS = 23;

    /** Actions that Network.sendAction sends besides the ones BinhScreen sends. */
    static final int ACTION_START = 1, ACTION_INVITE = 7, ACTION_STAND_UP = 8;

    /** The seats, a HandPlayer each; an empty seat's player has id -1. */
    public Vector players = new Vector();
    /** Screen position to seat: position 0 is the local player at the bottom. */
    public int[] seatOrder = { 0, 1, 2, 3 };
    public byte tableId, roundId;
    /** The host's player id. */
    public int hostId;
    public int bet;
    public int roundSeconds;
    public long stepStart;
    public boolean inRound, busy;
    public Command primaryCommand, secondaryCommand, pendingCommand;
    public Command advanceCommand, ownerCommand, guestCommand, continueCommand, startCommand, splitCommand, clearCommand,
            readyCommand, hitCommand, menuCommand, helpCommand, settingsCommand;

    protected BaseScreen() {
        Sprites.load();
        backCommand = new Command(MENU, Text.get(703), this);
        menuCommand = new Command(MORE, Text.get(323), this);
        ownerCommand = new Command(START, Text.get(343), this);
        guestCommand = new Command(READY, Text.get(271), this);
        advanceCommand = new Command(ADVANCE, Text.get(704), this);
        continueCommand = new Command(CONTINUE, Text.get(705), this);
        startCommand = new Command(BET, Text.get(706), this);
        splitCommand = new Command(KICK, Text.get(707), this);
        clearCommand = new Command(CHAT, Text.get(708), this);
        readyCommand = new Command(INVITE, Text.get(709), this);
        hitCommand = new Command(STAND_UP, Text.get(710), this);
        helpCommand = new Command(HELP, Text.get(711), this);
        settingsCommand = new Command(SECONDS, Text.get(712), this);
    }

    /** The table menu. */
    protected abstract void buildButtons();

    /** The menu of further actions. */
    protected abstract void buildMenuButtons();

    /** The local player turns ready, or back. */
    protected abstract void onConfirm();

    /** The round is over: back to the seats between rounds. */
    protected abstract void resetRound();

    /** Where a player's floating texts start, by player id. */
    public abstract int[] getSlotPosition(int playerId);

    protected Command getSoftKey(int side) {
        return side == 0 ? primaryCommand : side == 1 ? pendingCommand : secondaryCommand;
    }

    public void onCommand(Object event) {
        Command command = (Command) ((Object[]) event)[0];
        switch (command.id) {
        case MENU:
            buildButtons();
            break;
        case MORE:
            buildMenuButtons();
            break;
        case START:
            Network.sendAction(tableId, roundId, ACTION_START);
            break;
        case READY:
            onConfirm();
            break;
        case ADVANCE:
            // the next step of the results is shown on the next frame
            stepStart = 0;
            break;
        case CONTINUE:
            resetRound();
            break;
        case BET:
            Dialogs.showTextInput(Text.get(706), new Command(SEND_BET, Text.get(241), this), Command.cancel, 2);
            break;
        case SECONDS:
            Dialogs.showTextInput(Text.get(712), new Command(SEND_SECONDS, Text.get(241), this), Command.cancel, 2);
            break;
        case CHAT:
            Dialogs.showTextInput(Text.get(708), new Command(SEND_CHAT, Text.get(241), this), Command.cancel, 0);
            break;
        case SEND_BET:
        case SEND_SECONDS:
        case SEND_CHAT:
            sendInput(tableId, roundId, command.id == SEND_CHAT ? -1 : command.id == SEND_BET ? 0 : 1);
            break;
        case KICK:
            showMenu(otherPlayers(players, KICK_PLAYER, this), 0);
            break;
        case KICK_PLAYER:
            Packet kick = Network.tablePacket(Network.KICK, tableId, roundId);
            kick.writeInt(((Player) command.data).id);
            Network.connection.send(kick);
            break;
        case INVITE:
            Network.sendAction(tableId, roundId, ACTION_INVITE);
            break;
        case STAND_UP:
            Network.sendAction(tableId, roundId, ACTION_STAND_UP);
            break;
        case HELP:
            Dialogs.showMessage(Text.get(713), false);
            break;
        default:
            super.onCommand(event);
            break;
        }
    }

    /**
     * Sends what the open input dialog holds and closes it: a chat line (setting -1), or the number
     * for a table setting (0 the bet, 1 the arranging time). An empty input or no number sends
     * nothing.
     */
    static void sendInput(byte tableId, byte roundId, int setting) {
        String value = ((InputDialog) activeDialog).getFieldText(0);
        activeDialog.close();
        try {
            Packet packet = Network.tablePacket(setting < 0 ? Network.CHAT : Network.SETTINGS, tableId, roundId);
            if (setting < 0) {
                if (value.length() == 0) {
                    return;
                }
                packet.writeUTF(value);
            } else {
                packet.writeByte(setting);
                packet.writeInt(Integer.parseInt(value));
            }
            Network.connection.send(packet);
        } catch (NumberFormatException e) {
        }
    }

    /** A command for each player seated besides the local player, with the player as its data. */
    static Vector otherPlayers(Vector players, int commandId, EventHandler handler) {
        Vector others = new Vector();
        for (int i = 0; i < players.size(); i++) {
            Player player = (Player) players.elementAt(i);
            if (player.id != -1 && player.id != Game.localPlayer.id) {
                Command command = new Command(commandId, player.name, handler);
                command.data = player;
                others.addElement(command);
            }
        }
        return others;
    }

    // the state the server sends

    /** The table as joined: its ids, the host, the bet and the seats. */
    public void restoreState(byte tableId, byte roundId, int hostId, int bet, Vector players) {
        this.tableId = tableId;
        this.roundId = roundId;
        this.hostId = hostId;
        this.bet = bet;
        this.players = players;
        inRound = busy = false;
        pendingCommand = backCommand;
    }

    /** A player sits at a seat. */
    public final void applyPlayerAction(int seat, Player player) {
        players.setElementAt(player, seat);
    }

    /** The player leaves: the seat is empty. */
    public final void removeSeat(int playerId) {
        for (int i = players.size(); --i >= 0;) {
            if (((Player) players.elementAt(i)).id == playerId) {
                HandPlayer empty = new HandPlayer();
                empty.id = -1;
                players.setElementAt(empty, i);
            }
        }
    }

    /** The player becomes the host. */
    public final void setHost(int playerId) {
        hostId = playerId;
    }

    /** The player's ready flag. */
    public final void applyPlayerStatus(int playerId, boolean ready) {
        Player player = findPlayer(playerId);
        if (player != null) {
            player.highlighted = ready;
        }
    }

    public final Player findPlayer(int playerId) {
        for (int i = players.size(); --i >= 0;) {
            if (((Player) players.elementAt(i)).id == playerId) {
                return (Player) players.elementAt(i);
            }
        }
        return null;
    }

    public final void showAlert(String title, String text) {
        Dialogs.showMessage(title + "\n" + text, false);
    }

    /** The answer to the local player's request has come: the waiting message goes. */
    public final void clearSelection() {
        Dialogs.setWaiting(false);
    }

    /** The results have come: the menu and the waiting message go. */
    public final void clearPending() {
        closePopup();
        Dialogs.setWaiting(false);
    }

    /** Draws the frame now rather than on the next tick. */
    public final void repaintPanel() {
        MainCanvas.repaintNow();
    }

    /** The soft keys at rest: the table menu on fire. */
    public final void updateCardButtons(boolean shown) {
        pendingCommand = backCommand;
    }

    /** Moves the floating texts and the chat bubbles on, and drops the finished ones. */
    public final void updateTimer() {
        Game.tickEffects();
        Tooltip.tickAll();
    }

    /** Keeps the local player's cards in the row in their order, as they are moved. */
    public final void updateLayout() {
        HandPlayer hand = (HandPlayer) findPlayer(Game.localPlayer.id);
        if (hand != null && hand.cards != null) {
            hand.place();
        }
    }

    /** A text that floats up from the player's seat; a null font picks gain or loss by its sign. */
    public final void showFloatingText(int playerId, String text, Font font) {
        int[] position = getSlotPosition(playerId);
        Game.addEffect(new FloatingText(position[0], position[1], text, -1, font));
    }

    // drawing

    public final void paint() {
        drawScreen();
    }

    /** The table's felt. */
    public void drawScreen() {
        Layout.graphics.setColor(Theme.backgroundColor);
        Layout.graphics.fillRect(0, 0, Layout.width, Layout.height);
    }

    /**
     * A seat between rounds at its corner of the table: position 0 bottom-left, 1 bottom-right,
     * 2 top-right, 3 top-left. The host's name is yellow; the marker shows the ready flag.
     */
    public final void drawPlayer(boolean inRound, int position, Player player, int mode, int hostId) {
        drawSeat(position, player, player.id == hostId);
    }

    /** A seat at its corner of the table, as both table bases draw it between rounds. */
    static void drawSeat(int position, Player player, boolean host) {
        Graphics g = Layout.graphics;
        boolean right = position == 1 || position == 2;
        int x = right ? Layout.width - Metrics.margin : Metrics.margin;
        int lineHeight = Fonts.primary.getHeight();
        int y = position < 2 ? Layout.height - Theme.footerHeight - Ticker.height() - 32 - (lineHeight << 1) : Metrics.margin;
        int anchor = right ? 24 : 20;
        g.drawImage(player.getIcon(), x, y, anchor);
        Image marker = player.getHighlightedIcon();
        g.drawImage(marker, right ? x - 34 : x + 34, y, anchor);
        Fonts.primary.drawText(g, player.cachedLabel, x, y + 34, anchor, host ? 0xffff00 : Theme.textColor);
        Fonts.secondary.drawString(g, player.shortText, x, y + 34 + lineHeight, anchor);
    }

    /** Over the table: the chat bubbles, the floating texts, then the overlay and the popup. */
    public final void paintHeader() {
        Tooltip.drawAll();
        Game.drawEffects();
        super.paintHeader();
    }
}
