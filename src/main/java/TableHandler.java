/*
 * Decodes the server's card-table packets and hands each one to the TableScreen that Game.listener
 * holds. handleCommand reads each packet's fields from its stream in the order the server wrote
 * them. readPlayer, readCards and readRows decode the repeated records. A TABLE packet creates and
 * installs the screen when the listener is not already one, then enters and shows it. The other
 * packet types expect that screen to be in place already. A read error ends the packet quietly,
 * and any fields applied before the error stay applied.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The Bai Cao table's packets (game types 11 and 17). Each is handed to the table screen's method
 * for it; the table packet opens the screen, and the result sets each player's points and money.
 */
public final class TableHandler implements CommandHandler {
    /** Packet types the server sends about a Bai Cao table. */
    static final int TABLE = 60, SIT = 61, LEFT = 62, REMOVED = 63, SCORE = 64, SLOT_SCORE = 65, DEAL = 66, ITEMS = 67,
            SLOTS = 68, BOARD = 69, NAME = 70, LABEL = 71, HINT = 72;

    public final void handleCommand(Packet packet) {
        DataInputStream in = packet.getReader();
        // Resolved once per packet: null unless the current listener is a table screen, so every
        // case but TABLE needs one installed beforehand.
        TableScreen screen = Game.listener instanceof TableScreen ? (TableScreen) Game.listener : null;
        try {
            switch (packet.type) {
            case TABLE:
                byte roomId = in.readByte();
                byte tableId = in.readByte();
                int hostId = in.readInt();
                int bet = in.readInt();
                Vector seats = new Vector();
                // The seat count is one signed byte read first, and the countdown loop then reads
                // that many seat records in order.
                for (int i = in.readByte(); --i >= 0;) {
                    seats.addElement(readPlayer(in));
                }
                // An existing screen is reused, so a repeated TABLE packet re-enters the same
                // screen instead of building a new one.
                if (screen == null) {
                    Game.listener = screen = new TableScreen();
                }
                screen.onEnter(roomId, tableId, hostId, bet, seats);
                screen.show();
                break;
            case SIT:
                screen.onPlayerJoined(in.readByte(), readPlayer(in));
                break;
            case LEFT:
                screen.onPlayerLeft(in.readInt(), in.readInt());
                break;
            case REMOVED:
                screen.onPlayerRemoved(in.readInt(), in.readBoolean());
                break;
            case SCORE:
                screen.setScore(in.readInt(), in.readInt());
                break;
            case SLOT_SCORE:
                screen.setSlotScore(in.readInt(), in.readInt());
                break;
            case DEAL:
                // Stream order is the countdown byte, exactly three card bytes, then the coin int;
                // coins is set only after startGame has run.
                byte countdown = in.readByte();
                screen.startGame(readCards(in, 3), countdown);
                screen.coins = in.readInt();
                break;
            case ITEMS:
                int playerId = in.readInt();
                // Arguments evaluate left to right, so the count byte is read after playerId, and
                // the card bytes follow it.
                screen.setPlayerItems(playerId, readCards(in, in.readByte()));
                break;
            case SLOTS:
                int seconds = in.readInt();
                int players = in.readByte();
                // Passing null as the screen makes readRows read only the id and three cards per
                // row, with no points or money.
                screen.loadSlots(seconds, players, readRows(in, players, null));
                break;
            case BOARD:
                int count = in.readByte();
                // With the screen passed, each row also carries points and a money change, which
                // readRows applies to the seats before loadBoard runs.
                screen.loadBoard(count, readRows(in, count, screen));
                break;
            case NAME:
                screen.setChatText(in.readInt(), in.readUTF());
                break;
            case LABEL:
                screen.showLabel(in.readInt(), in.readUTF());
                break;
            case HINT:
                screen.showHint(in.readInt(), in.readUTF(), null);
                break;
            }
        } catch (IOException e) {
        }
    }

    /** A seat: id (-1 when empty), name, money, ready flag, picture, bet and points. */
    private static CardPlayer readPlayer(DataInputStream in) throws IOException {
        // Fields are read in wire order; moving any read shifts every later field of this record
        // and of the rest of the packet.
        CardPlayer player = new CardPlayer();
        player.id = in.readInt();
        player.setName(in.readUTF());
        player.setAmount(in.readLong());
        player.highlighted = in.readBoolean();
        player.iconId = in.readByte();
        player.bet = in.readInt();
        player.setPoints(in.readInt());
        return player;
    }

    private static Vector readCards(DataInputStream in, int count) throws IOException {
        Vector cards = new Vector();
        for (int i = 0; i < count; i++) {
            // Each card is one signed byte, and every card built here gets the true flag.
            cards.addElement(new Card(in.readByte(), true));
        }
        return cards;
    }

    /**
     * Rows of a player id and three cards. With the screen given, each row also carries the hand's
     * points and the money it made, which go to the player.
     */
    private static int[][] readRows(DataInputStream in, int count, TableScreen screen) throws IOException {
        // Column 0 holds the player id; columns 1 to 3 hold the three card bytes, sign-extended to
        // int.
        int[][] rows = new int[count][4];
        for (int t = 0; t < count; t++) {
            rows[t][0] = in.readInt();
            for (int i = 1; i < 4; i++) {
                rows[t][i] = in.readByte();
            }
            if (screen != null) {
                int points = in.readByte();
                long change = in.readLong();
                // Every seat whose id matches gets the points text and the change, so duplicate
                // ids would each be credited.
                for (int i = 0; i < screen.seats.size(); i++) {
                    CardPlayer player = (CardPlayer) screen.seats.elementAt(i);
                    if (player.id == rows[t][0]) {
                        player.resultText = points + " " + Texts.get(719);
                        player.addAmount(change);
                    }
                }
                // The signed-in user's own total in Session.currentUser is updated here as well as
                // through any matching seat.
                if (rows[t][0] == Session.currentUser.id) {
                    Session.currentUser.addAmount(change);
                }
            }
        }
        return rows;
    }

    public final boolean isAcceptCode(byte code) {
        // Only these two game types are accepted; any other code returns false.
        return code == 11 || code == 17;
    }
}
