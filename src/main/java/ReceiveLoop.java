import java.io.DataInputStream;
import java.util.Vector;

/**
 * The receiving side of the connection: it reads the incoming frames and keeps their packets
 * until flush(), which the frame loop calls, hands each to the handler that accepts it.
 */
final class ReceiveLoop implements Runnable {
    private final ServerConnection connection;
    private final Vector received = new Vector();

    ReceiveLoop(ServerConnection connection) {
        this.connection = connection;
    }

    public final void run() {
        DataInputStream in = ServerConnection.getInput(connection);
        try {
            while (connection.connected) {
                Packet packet = Packet.read(in, ServerConnection.getCipher(connection));
                if (packet != null) {
                    synchronized (received) {
                        received.addElement(packet);
                    }
                }
            }
        } catch (Exception failure) {
            // a connection closed, or opened again since, is not this loop's to report
            if (ServerConnection.getInput(connection) == in) {
                Network.dropped(connection, failure);
            }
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
