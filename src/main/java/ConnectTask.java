/**
 * Opens the connection off the UI thread; when that fails the connection's listener is told.
 */
final class ConnectTask implements Runnable {
    private final ServerConnection connection;
    private final String host;
    private final int port;

    ConnectTask(ServerConnection connection, String host, int port) {
        this.connection = connection;
        this.host = host;
        this.port = port;
    }

    public final void run() {
        try {
            ServerConnection.openConnection(connection, host, port);
        } catch (Throwable failure) {
            Network.failed(connection, failure);
        }
    }
}
