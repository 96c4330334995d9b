import java.util.Vector;

/**
 * The program's one connection to the game server and the handlers of what it receives.
 */
public final class Network {
    /** Packet types the client sends. */
    static final int JOIN = 10, LEAVE = 11, WEB = 12, OPTIONS = 13, PAY = 14, SMS_SENT = 15,
            RANK_CATEGORIES = 16, RANKING = 17, RANKING_TOP = 18, DETAILS = 19, WARDROBE = 25, SHOP_SELECT = 26, ACTION = 42, READY = 43, LINE = 44, CHAT = 45, SETTINGS = 46, KICK = 48,
            CARDS = 49, BET = 50;
    public static final ServerConnection connection = new ServerConnection();
    private static final Vector handlers = new Vector();

    public static void register(CommandHandler handler) {
        handlers.addElement(handler);
    }

    /**
     * The program's own packets (types below 20) go to the handler that accepts code 0, a table
     * game's to the one that accepts the current game type.
     */
    static void dispatch(Packet packet) {
        byte code = (byte) (packet.type < 20 ? 0 : Session.gameType);
        for (int i = 0; i < handlers.size(); i++) {
            CommandHandler handler = (CommandHandler) handlers.elementAt(i);
            if (handler.isAcceptCode(code)) {
                handler.handleCommand(packet);
                return;
            }
        }
    }

    /** A packet about a table: its type, then the two ids every table packet carries. */
    static Packet tablePacket(int type, byte tableId, byte roundId) {
        Packet packet = new Packet(type);
        packet.writeByte(tableId);
        packet.writeByte(roundId);
        return packet;
    }

    /** One of the table's actions, by its code. */
    public static void sendAction(byte tableId, byte roundId, int action) {
        Packet packet = tablePacket(ACTION, tableId, roundId);
        packet.writeByte(action);
        connection.send(packet);
    }

    /** The local player's ready flag. */
    public static void sendReady(byte tableId, byte roundId, boolean ready) {
        Packet packet = tablePacket(READY, tableId, roundId);
        packet.writeBoolean(ready);
        connection.send(packet);
    }

    /** A connection that was up has dropped; one that was closed on purpose is not reported. */
    static synchronized void dropped(ServerConnection failed, Throwable reason) {
        if (failed.connected) {
            failed(failed, reason);
        }
    }

    /** The connection is closed and its listener told. */
    static void failed(ServerConnection failed, Throwable reason) {
        failed.close();
        if (failed.listener != null) {
            failed.listener.onCommand(new Object[] { null, reason });
        }
    }
}
