import java.util.Vector;

/**
 * The Bai Cao table's requests: the cards placed so far, and the player's bet.
 */
public final class TableRequests {

    /** The three slots' cards in order; -1 for a slot still empty. */
    public static void sendCards(byte roomId, byte tableId, Vector cards) {
        Packet packet = Network.tablePacket(Network.CARDS, roomId, tableId);
        for (int i = 0; i < cards.size(); i++) {
            packet.writeByte(((Card) cards.elementAt(i)).index);
        }
        Network.connection.send(packet);
    }

    public static void sendBet(byte roomId, byte tableId, int bet) {
        Packet packet = Network.tablePacket(Network.BET, roomId, tableId);
        packet.writeInt(bet);
        Network.connection.send(packet);
    }
}
