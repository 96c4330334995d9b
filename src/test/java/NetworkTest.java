/*
 * Tests the client connection against Peer, a server socket run inside the test. It covers the
 * handshake, the frame layout and encryption, the queued delivery of packets to handlers, the body
 * bytes of the sender helpers, and a refused connection. After each test, the program's shared
 * connection and any peer are closed.
 */
import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class NetworkTest {
    private Peer peer;

    @After
    public void close() throws Exception {
        Network.connection.close();
        if (peer != null) {
            peer.close();
        }
    }

    @Test
    public void handshakeIsVersionThenKey() throws Exception {
        long before = System.currentTimeMillis();
        peer = new Peer(new ServerConnection());
        // The handshake is nine bytes: a first byte of 10, then an eight-byte big-endian key. The
        // key must be a millisecond time taken while the connection came up.
        assertEquals(10, peer.handshake[0]);
        assertTrue(peer.key >= before && peer.key <= System.currentTimeMillis());
    }

    @Test
    public void encryptedPacketArrivesFramedAndDecrypts() throws Exception {
        ServerConnection connection = new ServerConnection();
        peer = new Peer(connection);
        Packet packet = new Packet(30);
        packet.writeInt(7);
        packet.writeUTF("ab");
        packet.encrypted = true;
        byte[] written = packet.toByteArray();
        connection.send(packet);
        // A frame is an int length equal to body length + 1, then a flag byte that is 1 for
        // encrypted, then the body.
        int length = peer.in.readInt();
        assertEquals(written.length + 1, length);
        assertEquals(1, peer.in.readByte());
        byte[] body = new byte[length - 1];
        peer.in.readFully(body);
        // The body on the wire differs from the plain bytes, and it decrypts back to them with a
        // Cipher built from the handshake key.
        assertFalse(java.util.Arrays.equals(written, body));
        assertArrayEquals(written, new Cipher(peer.key).decrypt(body));
        connection.close();
    }

    @Test
    public void framesReachTheirHandlersOnlyOnFlush() throws Exception {
        final Vector received = new Vector();
        // The Controller handles the user record, and the recorder accepts game code 77, which is
        // also set as Session.gameType.
        Network.register(new Controller());
        Network.register(new CommandHandler() {
            public void handleCommand(Packet packet) {
                received.addElement(packet);
            }

            public boolean isAcceptCode(byte code) {
                return code == 77;
            }
        });
        Session.gameType = 77;
        ServerConnection connection = new ServerConnection();
        peer = new Peer(connection);
        Packet user = new Packet(Controller.USER);
        user.writeInt(42);
        user.writeUTF("an");
        user.writeLong(900L);
        Packet move = new Packet(25);
        move.writeByte(3);
        Packet[] packets = { user, move };
        for (int i = 0; i < packets.length; i++) {
            // Frames are built by hand exactly as the client sends them: the length, the flag 1,
            // and the body encrypted with the session key.
            byte[] body = new Cipher(peer.key).encrypt(packets[i].toByteArray());
            peer.out.writeInt(body.length + 1);
            peer.out.writeByte(1);
            peer.out.write(body);
        }
        Thread.sleep(300);
        // After 300 ms nothing has arrived, so received frames wait in a queue; flushQueue then
        // delivers them on the calling thread, and the count is checked right after it.
        assertTrue(received.isEmpty());
        connection.flushQueue();
        // Only the move frame reaches the recorder; the user frame sets the current user, who is
        // also the local player, with 900 in money.
        assertEquals(1, received.size());
        assertEquals(3, ((Packet) received.elementAt(0)).getReader().readByte());
        assertEquals(42, Session.currentUser.id);
        assertSame(Session.currentUser, Game.localPlayer);
        assertEquals(900L, Game.localPlayer.getAmount());
        connection.close();
    }

    @Test
    public void senderHelpersKeepTheirByteOrder() throws Exception {
        peer = new Peer(Network.connection);
        PacketSender.sendFourBytes((byte) 1, (byte) 2, (byte) 3, (byte) 4);
        // Bodies start with 0 and the packet type, 21 here. A true flag is written as 1, and 258
        // as the big-endian int 0, 0, 1, 2.
        assertArrayEquals(new byte[] { 0, 21, 1, 2, 3, 4 }, peer.readBody());
        PacketSender.sendByteAndFlag((byte) 5, (byte) 6, true);
        assertArrayEquals(new byte[] { 0, 24, 5, 6, 1 }, peer.readBody());
        CommandPacket.sendCommand((byte) 7, (byte) 8, 258);
        assertArrayEquals(new byte[] { 0, 24, 7, 8, 1, 0, 0, 1, 2 }, peer.readBody());
    }

    @Test
    public void refusedConnectionShowsTheMessage() throws Exception {
        Host.mainMenu();
        // Binds a free port and closes it at once, so connecting to that port is refused.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = server.getLocalPort();
        server.close();
        Screen.activeDialog = null;
        // the program's own connection, with the listener the program gave it
        Network.connection.connect("127.0.0.1", port);
        // Waits up to about two seconds for the program's own listener to open the lost-connection
        // dialog.
        for (int i = 0; i < 100 && Screen.activeDialog == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("M\u1ea5t k\u1ebft n\u1ed1i t\u1edbi m\u00e1y ch\u1ee7", Screen.activeDialog.lines[0]);
        assertFalse(Network.connection.connected);
        Screen.activeDialog = null;
    }
}
