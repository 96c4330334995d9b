import java.util.Vector;

/**
 * The sending side of the connection: it writes the packets that send() queued, in order.
 */
final class SendLoop implements Runnable {
    private final ServerConnection connection;
    private final Vector queue = new Vector();
    private volatile boolean running = true;

    SendLoop(ServerConnection connection) {
        this.connection = connection;
    }

    synchronized void enqueue(Packet packet) {
        queue.addElement(packet);
        notify();
    }

    synchronized void stop() {
        running = false;
        notify();
    }

    private synchronized Packet next() throws InterruptedException {
        while (running && queue.isEmpty()) {
            wait();
        }
        if (!running) {
            return null;
        }
        Packet packet = (Packet) queue.elementAt(0);
        queue.removeElementAt(0);
        return packet;
    }

    public final void run() {
        try {
            for (Packet packet; (packet = next()) != null;) {
                ServerConnection.sendPacket(connection, packet);
            }
        } catch (Exception failure) {
            // a loop stopped by close() has nothing to report
            if (running) {
                Network.dropped(connection, failure);
            }
        }
    }
}
