import java.util.Vector;

/**
 * The receiving side of the connection: it reads the incoming frames and keeps their packets
 * until flush(), which the frame loop calls, hands each to the handler that accepts it.
 */
final class WriteLoop implements Runnable {
    private final ServerConnection connection;
    private final Vector received = new Vector();

    WriteLoop(ServerConnection connection) {
        this.connection = connection;
    }

    public void run() {
        try {
            while (connection.connected) {
                Packet packet = Packet.read(ServerConnection.getInput(connection), ServerConnection.getCipher(connection));
                if (packet != null) {
                    synchronized (received) {
                        received.addElement(packet);
                    }
                }
            }
        } catch (Exception failure) {
            Network.dropped(connection, failure);
        }
    }

    void flush() {
        Packet[] packets;
        synchronized (received) {
            packets = new Packet[received.size()];
            received.copyInto(packets);
            received.removeAllElements();
        }
        for (int i = 0; i < packets.length; i++) {
            Network.dispatch(packets[i]);
        }
    }
}
