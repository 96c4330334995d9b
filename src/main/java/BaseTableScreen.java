import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The base of the Bai Cao table (game types 11 and 17): the seats and the round's state, the soft
 * keys, the table's commands, the seats drawn between rounds of type 11, the chat bubbles and
 * floating texts. TableScreen fills in its menus, the ready toggle and the end of a round through
 * the template methods.
 */
public abstract class BaseTableScreen extends Screen {
    private static final int MENU = 1, START = 2, READY = 3, CONTINUE = 4, IDLE = 5, SETTINGS = 6, MORE = 7, KICK = 8,
            BET = 9, CHAT = 10, INVITE = 11, OK = 12, STAND_UP = 13, EXIT = 14, KICK_PLAYER = 15, SEND_CHAT = 16,
            SEND_SETTINGS = 17, OPTIONS = 206;

    /** The seats, a CardPlayer each; an empty seat's player has id -1. */
    public Vector seats = new Vector();
    /** Screen position to seat: position 0 is the local player at the bottom. */
    public int[] seatOrder = { 0, 1, 2, 3 };
    public byte roomId, tableId;
    public int hostId, tableBet, countdown;
    public long countdownStart;
    public boolean playing, showingResult, locked;
    public String gameName;
    /** The soft keys TableScreen picks on every tick; centerCommand is the screen's. */
    public Command leftCommand, rightCommand;
    public Command moreCommand, menuCommand, startCommand, readyCommand, continueCommand, idleCommand, optionsCommand,
            tableSettingsCommand, kickCommand, betCommand, chatCommand, inviteCommand, standUpCommand, exitCommand;
    public Popups popups = new Popups();
    /** The bar under the soft keys. */
    public Image footerImage;
    /** What the soft-key bar shows on the left and on fire, as updateCommands last set it. */
    private Command barLeft, barCentre;

    /** Creates the table's commands, then lets TableScreen add its own. */
    protected void setup(boolean first) {
        onInit(first);
    }

    protected void onInit(boolean first) {
        menuCommand = new Command(MENU, Texts.get(703), this);
        startCommand = new Command(START, Texts.get(343), this);
        readyCommand = new Command(READY, Texts.get(271), this);
        continueCommand = new Command(CONTINUE, Texts.get(705), this);
        idleCommand = new Command(IDLE, Texts.get(714), this);
        optionsCommand = new Command(OPTIONS, Texts.get(717), this);
        tableSettingsCommand = new Command(SETTINGS, Texts.get(717), this);
        kickCommand = new Command(KICK, Texts.get(707), this);
        betCommand = new Command(BET, Texts.get(706), this);
        chatCommand = new Command(CHAT, Texts.get(708), this);
        inviteCommand = new Command(INVITE, Texts.get(709), this);
        standUpCommand = new Command(STAND_UP, Texts.get(710), this);
        exitCommand = new Command(EXIT, Texts.get(701), this);
        footerImage = Sprites.image("footer");
    }

    /** The local player turns ready, or back. */
    protected abstract void confirmAction();

    /** The menu of the gifts and the options. */
    protected abstract void showMoreMenu();

    /** The table menu. */
    protected abstract void showTableMenu();

    /** The round is over: the hands are cleared. */
    protected abstract void onRoundReset();

    /** Where a player's floating texts start, by player id; null for a player not seated. */
    public abstract int[] getSeatPosition(int playerId);

    /** Takes the commands TableScreen picked for the left key and fire onto the soft-key bar. */
    public final void updateCommands() {
        barLeft = leftCommand;
        barCentre = centerCommand;
    }

    protected Command getSoftKey(int side) {
        return side == 0 ? barLeft : side == 1 ? barCentre : rightCommand;
    }

    public void onCommand(Object event) {
        Command command = (Command) ((Object[]) event)[0];
        switch (command.id) {
        case MENU:
            showTableMenu();
            break;
        case MORE:
            showMoreMenu();
            break;
        case START:
            Network.sendAction(roomId, tableId, BaseScreen.ACTION_START);
            break;
        case READY:
            confirmAction();
            break;
        case CONTINUE:
            playing = showingResult = false;
            onRoundReset();
            break;
        case SETTINGS:
            showOptions();
            break;
        case BET:
            Dialogs.showTextInput(Texts.get(706), new Command(OK, Texts.get(241), this), Command.cancel, 2);
            break;
        case CHAT:
            Dialogs.showTextInput(Texts.get(708), new Command(SEND_CHAT, Texts.get(241), this), Command.cancel, 0);
            break;
        case SEND_CHAT:
        case SEND_SETTINGS:
            BaseScreen.sendInput(roomId, tableId, command.id == SEND_CHAT ? -1 : 0);
            break;
        case KICK:
            showMenu(BaseScreen.otherPlayers(seats, KICK_PLAYER, this), 0);
            break;
        case KICK_PLAYER:
            Packet kick = Network.tablePacket(Network.KICK, roomId, tableId);
            kick.writeInt(((Player) command.data).id);
            Network.connection.send(kick);
            break;
        case INVITE:
            Network.sendAction(roomId, tableId, BaseScreen.ACTION_INVITE);
            break;
        case STAND_UP:
            Network.sendAction(roomId, tableId, BaseScreen.ACTION_STAND_UP);
            break;
        case EXIT:
            ((GameMidlet) MainCanvas.app.midlet).exit();
            break;
        default:
            super.onCommand(event);
            break;
        }
    }

    /** The table's settings: the host sets the table's bet. */
    public final void showOptions() {
        Dialogs.showTextInput(Texts.get(717), new Command(SEND_SETTINGS, Texts.get(241), this), Command.cancel, 2);
    }

    // the state the server sends

    /** The table as joined: its ids, the host, the bet and the seats. */
    public void onEnter(byte roomId, byte tableId, int hostId, int bet, Vector seats) {
        this.roomId = roomId;
        this.tableId = tableId;
        this.hostId = hostId;
        this.tableBet = bet;
        this.seats = seats;
        locked = showingResult = false;
        leftCommand = rightCommand = null;
        centerCommand = menuCommand;
        updateCommands();
    }

    /** A player sits at a seat; the seat sent again for the player there updates its flag and money. */
    public final void placePlayer(int seat, CardPlayer player) {
        CardPlayer seated = (CardPlayer) seats.elementAt(seat);
        if (seated.id == player.id) {
            seated.highlighted = player.highlighted;
            seated.setAmount(player.getAmount());
        } else {
            seats.setElementAt(player, seat);
        }
    }

    /** The player leaves: the seat is empty. */
    public final void handleLeave(int playerId) {
        for (int i = seats.size(); --i >= 0;) {
            if (((Player) seats.elementAt(i)).id == playerId) {
                CardPlayer empty = new CardPlayer();
                empty.id = -1;
                seats.setElementAt(empty, i);
            }
        }
    }

    /** The player is removed; the local player, when kicked, is told and goes back to the menu. */
    public final void removePlayer(int playerId, boolean kicked) {
        if (playerId == Session.currentUser.id) {
            Session.globalCommand.execute(new Object[] { Session.globalCommand });
            if (kicked) {
                Dialogs.showMessage(Texts.get(718), false);
            }
        } else {
            handleLeave(playerId);
        }
    }

    public final void setHost(int playerId) {
        hostId = playerId;
    }

    // showing and leaving

    protected void onShow() {
        onStart();
    }

    public final void onHide() {
        onLeave();
        onStop();
    }

    /** The table is shown: TableScreen loads its pictures. */
    public void onStart() {
    }

    /** The table is hidden: TableScreen frees them. */
    public void onStop() {
    }

    /** The user leaves the table: the floating texts and chat bubbles go. */
    public void onLeave() {
        Game.clearEffects();
        Tooltip.active.removeAllElements();
    }

    // drawing

    public void tick() {
        Game.tickEffects();
        Tooltip.tickAll();
    }

    public final void paint() {
        super.paint();
        paintAll();
    }

    /** What TableScreen draws of the table; the base draws nothing more. */
    public void paintAll() {
    }

    /** The chat bubbles and floating texts over the table. */
    public final void drawOverlays() {
        Tooltip.drawAll();
        Game.drawEffects();
    }

    /** A seat between rounds of type 11, at its corner as the Mau Binh table has them. */
    public void drawCell(boolean touchable, int position, Player player, int cellType, int hostPlayerId) {
        if (player != null && player.id != -1) {
            BaseScreen.drawSeat(position, player, player.id == hostPlayerId);
        }
    }

    /** A text that floats up from the player's seat; a null font picks gain or loss by its sign. */
    public void showHint(int playerId, String text, Font font) {
        int[] position = getSeatPosition(playerId);
        if (position != null) {
            Game.addEffect(new FloatingText(position[0], position[1], text, -1, font));
        }
    }
}
