import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class NetworkTest {
    private ServerSocket server;
    private Socket peer;
    private DataInputStream in;
    private DataOutputStream out;
    private long key;

    /** Connects the connection to a peer in this test and reads its handshake. */
    private byte[] connect(ServerConnection connection) throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        connection.connect("127.0.0.1", server.getLocalPort());
        peer = server.accept();
        in = new DataInputStream(peer.getInputStream());
        out = new DataOutputStream(peer.getOutputStream());
        byte[] handshake = new byte[9];
        in.readFully(handshake);
        for (int i = 1; i < 9; i++) {
            key = (key << 8) | (handshake[i] & 0xFF);
        }
        while (!connection.connected) {
            Thread.sleep(5);
        }
        return handshake;
    }

    private byte[] readBody() throws Exception {
        int length = in.readInt();
        boolean encrypted = in.readByte() == 1;
        byte[] body = new byte[length - 1];
        in.readFully(body);
        return encrypted ? new Cipher(key).decrypt(body) : body;
    }

    @After
    public void close() throws Exception {
        Network.connection.close();
        if (peer != null) {
            peer.close();
        }
        server.close();
    }

    @Test
    public void handshakeIsVersionThenKey() throws Exception {
        long before = System.currentTimeMillis();
        byte[] handshake = connect(new ServerConnection());
        assertEquals(10, handshake[0]);
        assertTrue(key >= before && key <= System.currentTimeMillis());
    }

    @Test
    public void encryptedPacketArrivesFramedAndDecrypts() throws Exception {
        ServerConnection connection = new ServerConnection();
        connect(connection);
        Packet packet = new Packet(30);
        packet.writeInt(7);
        packet.writeUTF("ab");
        packet.encrypted = true;
        byte[] written = packet.toByteArray();
        connection.send(packet);
        int length = in.readInt();
        assertEquals(written.length + 1, length);
        assertEquals(1, in.readByte());
        byte[] body = new byte[length - 1];
        in.readFully(body);
        assertFalse(java.util.Arrays.equals(written, body));
        assertArrayEquals(written, new Cipher(key).decrypt(body));
        connection.close();
    }

    @Test
    public void framesReachTheirHandlersOnlyOnFlush() throws Exception {
        final Vector table = new Vector();
        Network.register(new Controller());
        Network.register(new CommandHandler() {
            public void handleCommand(Packet packet) {
                table.addElement(packet);
            }

            public boolean isAcceptCode(byte code) {
                return code == 77;
            }
        });
        Session.gameType = 77;
        ServerConnection connection = new ServerConnection();
        connect(connection);
        Packet user = new Packet(Controller.USER);
        user.writeInt(42);
        user.writeUTF("an");
        user.writeLong(900L);
        Packet move = new Packet(25);
        move.writeByte(3);
        for (Packet packet : new Packet[] { user, move }) {
            byte[] body = new Cipher(key).encrypt(packet.toByteArray());
            out.writeInt(body.length + 1);
            out.writeByte(1);
            out.write(body);
        }
        Thread.sleep(300);
        assertTrue(table.isEmpty());
        connection.flushQueue();
        assertEquals(1, table.size());
        assertEquals(3, ((Packet) table.elementAt(0)).getReader().readByte());
        assertEquals(42, Session.currentUser.id);
        assertSame(Session.currentUser, Game.localPlayer);
        assertEquals(900L, Game.localPlayer.getAmount());
        connection.close();
    }

    @Test
    public void senderHelpersKeepTheirByteOrder() throws Exception {
        connect(Network.connection);
        PacketSender.sendFourBytes((byte) 1, (byte) 2, (byte) 3, (byte) 4);
        assertArrayEquals(new byte[] { 0, 21, 1, 2, 3, 4 }, readBody());
        PacketSender.sendByteAndFlag((byte) 5, (byte) 6, true);
        assertArrayEquals(new byte[] { 0, 24, 5, 6, 1 }, readBody());
        CommandPacket.sendCommand((byte) 7, (byte) 8, 258);
        assertArrayEquals(new byte[] { 0, 24, 7, 8, 1, 0, 0, 1, 2 }, readBody());
    }

    @Test
    public void refusedConnectionReachesTheListener() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = server.getLocalPort();
        server.close();
        final Vector told = new Vector();
        ServerConnection connection = new ServerConnection();
        connection.listener = new EventHandler() {
            public void onCommand(Object event) {
                told.addElement(event);
            }
        };
        connection.connect("127.0.0.1", port);
        for (int i = 0; i < 100 && told.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, told.size());
        assertFalse(connection.connected);
    }
}
