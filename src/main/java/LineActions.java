/**
 * Asks the server to arrange the local player's hand: by rank (kind 0), by suit (1) or as dealt
 * (2). The answer is the arranged hand.
 */
public final class LineActions {

    public static void send(byte tableId, byte roundId, byte kind) {
        Packet packet = Network.tablePacket(Network.LINE, tableId, roundId);
        packet.writeByte(kind);
        Network.connection.send(packet);
    }
}
