import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The server's side of one connection, inside a test: it accepts the connection, reads the
 * handshake and reads and writes frames.
 */
final class Peer {
    final ServerSocket server;
    final Socket socket;
    final DataInputStream in;
    final DataOutputStream out;
    final byte[] handshake = new byte[9];
    long key;

    Peer(ServerConnection connection) throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        connection.connect("127.0.0.1", server.getLocalPort());
        socket = server.accept();
        socket.setSoTimeout(5000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        in.readFully(handshake);
        for (int i = 1; i < 9; i++) {
            key = (key << 8) | (handshake[i] & 0xff);
        }
        for (int i = 0; i < 400 && !connection.connected; i++) {
            Thread.sleep(5);
        }
        if (!connection.connected) {
            throw new IllegalStateException("the connection did not come up");
        }
    }

    /** The next frame's body, decrypted when it was sent encrypted. */
    byte[] readBody() throws Exception {
        int length = in.readInt();
        boolean encrypted = in.readByte() == 1;
        byte[] body = new byte[length - 1];
        in.readFully(body);
        return encrypted ? new Cipher(key).decrypt(body) : body;
    }

    void close() throws Exception {
        socket.close();
        server.close();
    }
}
