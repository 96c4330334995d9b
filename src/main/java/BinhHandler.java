/*
 * Decodes the server's Mau Binh table packets and passes each one's fields to the matching
 * BinhScreen method. The table packet comes first: it makes a BinhScreen the game's listener, or
 * reuses the one already there, then restores the table onto it and shows it. Every later packet
 * goes to that same listener. Two helpers read the seats and thirteen-card hands that several
 * packet types share.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The Mau Binh table's packets (game type 16). Each is handed to the table screen's method for
 * it; the table packet opens the screen.
 */
public final class BinhHandler implements CommandHandler {
    /** Packet types the server sends about a Mau Binh table. */
    static final int TABLE = 30, SIT = 31, LEAVE = 32, READY = 33, DEAL = 34, TIME = 35, SECONDS = 36, HAND = 37,
            RESULTS = 38, CHAT = 39, DONE = 40;

    public final void handleCommand(Packet packet) {
        DataInputStream in = packet.getReader();
        // Null unless the current listener is a Mau Binh screen, and only the table packet fills
        // it in, so the other cases depend on a table packet having come first.
        BinhScreen screen = Game.listener instanceof BinhScreen ? (BinhScreen) Game.listener : null;
        try {
            switch (packet.type) {
            case TABLE:
                byte tableId = in.readByte();
                byte roundId = in.readByte();
                int hostId = in.readInt();
                int bet = in.readInt();
                Vector players = new Vector();
                // Reads the seat count first, then one seat per pass: a count of 3 runs with i at
                // 2, 1 and 0, and a count of zero or less adds no seat.
                for (int i = in.readByte(); --i >= 0;) {
                    players.addElement(readPlayer(in));
                }
                if (screen == null) {
                    // An existing Mau Binh screen is kept, and its state is replaced below.
                    Game.listener = screen = new BinhScreen();
                }
                screen.restoreState(tableId, roundId, hostId, bet, players);
                screen.show();
                break;
            case SIT:
                screen.applyOrQueue(in.readByte(), readPlayer(in));
                break;
            case LEAVE:
                screen.onPlayerLeft(in.readInt(), in.readInt());
                break;
            case READY:
                screen.setPlayerStatus(in.readInt(), in.readBoolean());
                break;
            case DEAL:
                // Java evaluates arguments left to right, so the fields are read in stream order:
                // two bytes, thirteen cards, an int, then a byte. Reordering the arguments would
                // misread the packet.
                screen.startRound(in.readByte(), in.readByte(), readCards(in), in.readInt(), in.readByte());
                break;
            case TIME:
                screen.setTimeLimit(in.readInt(), in.readInt());
                break;
            case SECONDS:
                screen.setSecondsLeft(in.readInt());
                break;
            case HAND:
                byte[] hand = new byte[13];
                // readFully needs all 13 bytes; a short packet raises an IOException, which is
                // caught below, and no hand is set.
                in.readFully(hand);
                screen.setHandFromBytes(hand);
                break;
            case RESULTS:
                Vector results = new Vector();
                for (int i = in.readByte(); --i >= 0;) {
                    RoundResult result = new RoundResult();
                    result.playerId = in.readInt();
                    result.slot = in.readByte();
                    result.handType = in.readByte();
                    result.delta = in.readInt();
                    result.deltaRound1 = in.readInt();
                    result.deltaRound2 = in.readInt();
                    result.deltaRound3 = in.readInt();
                    result.amount = in.readInt();
                    result.extra = in.readInt();
                    result.change = in.readLong();
                    result.cards = readCards(in);
                    results.addElement(result);
                }
                screen.showResults(results);
                break;
            case CHAT:
                screen.showRowMessage(in.readInt(), in.readUTF());
                break;
            case DONE:
                screen.markPlayerDone(in.readInt());
                break;
            }
        } catch (IOException e) {
        }
    }

    /** A seat: id (-1 when empty), name, money, ready flag and picture. */
    private static HandPlayer readPlayer(DataInputStream in) throws IOException {
        // Read in exactly this order and width: int, UTF string, long, boolean, byte.
        HandPlayer player = new HandPlayer();
        player.id = in.readInt();
        player.setName(in.readUTF());
        player.setAmount(in.readLong());
        player.highlighted = in.readBoolean();
        player.iconId = in.readByte();
        return player;
    }

    /** Thirteen cards, a byte each. */
    private static Vector readCards(DataInputStream in) throws IOException {
        Vector cards = new Vector();
        for (int i = 0; i < 13; i++) {
            // Every card gets the same second argument; only the first byte comes from the packet.
            cards.addElement(new Card(in.readByte(), (byte) 16));
        }
        return cards;
    }

    public final boolean isAcceptCode(byte code) {
        return code == 16;
    }
}
