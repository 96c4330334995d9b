/*
 * The stand-in server's type-4 table, not the real game's: it opens the table and then sends, in a
 * plain sequence a second apart, each kind of packet the client's CommandDispatcher reads (20,
 * 1902, 50 and each sub-command of 82), one for another table and one cut short; the actions the
 * client sends back (21 and 24) are printed as they come.
 */
import java.io.IOException;

final class Type4Table extends StubTable {
    private static final byte TABLE_ID = 3, SEAT = 1;
    private final Packet[] sequence;

    Type4Table(GameServer client) {
        super(client);
        sequence = new Packet[] { seat(TABLE_ID, 3001, "An", 120000L, 5), seat(TABLE_ID, 3002, "Binh", 80000L, 7), list(), placement(), ids(),
                text(1, "Ban dau ván"), text(4, "Luot cua ban"), rewards(7), rewards(8), rewards(9), entries(), index(),
                message(), data(), named(), counts(), deal(), value(), leaves(), otherTable(), cutShort(), finish() };
    }

    void open() throws IOException {
        Packet open = new Packet(Controller.OPEN);
        open.writeByte(TABLE_ID);
        open.writeByte(SEAT);
        client.send(open);
        for (int i = 0; i < sequence.length; i++) {
            final Packet packet = sequence[i];
            later(1000 * (i + 1), new Runnable() {
                public void run() {
                    send(packet);
                }
            });
        }
    }

    void handle(Packet packet) {
        System.out.println("  type-4 table: the client's action " + packet.type);
    }

    /** Sub-command packet 82 for this table: the sub-command, the table and the seat. */
    private static Packet sub(int command, byte tableId) {
        Packet packet = new Packet(82);
        packet.writeByte(command);
        packet.writeByte(tableId);
        packet.writeByte(SEAT);
        return packet;
    }

    private static void rewardList(Packet packet, long first, long second) {
        packet.writeByte(2);
        packet.writeByte(0);
        packet.writeLong(first);
        packet.writeByte(1);
        packet.writeLong(second);
    }

    private static Packet seat(byte tableId, int id, String name, long money, int value) {
        Packet packet = sub(10, tableId);
        packet.writeInt(id);
        packet.writeUTF(name);
        packet.writeLong(money);
        packet.writeByte(0);
        packet.writeByte(0);
        packet.writeInt(value);
        return packet;
    }

    private static Packet list() {
        Packet packet = sub(28, TABLE_ID);
        packet.writeBoolean(true);
        packet.writeByte(1);
        packet.writeByte(3);
        packet.writeByte(1);
        packet.writeByte(2);
        packet.writeByte(3);
        String[] names = { "Kiem", "Khien" };
        for (int i = 0; i < 2; i++) {
            packet.writeInt(500 + i);
            packet.writeUTF(names[i]);
            packet.writeByte(i);
            packet.writeInt(100 * (i + 1));
            packet.writeInt(i + 1);
        }
        return packet;
    }

    private static Packet placement() {
        Packet packet = new Packet(20);
        packet.writeByte(TABLE_ID);
        packet.writeByte(SEAT);
        packet.writeByte(2);
        packet.writeInt(501);
        packet.writeInt(11);
        packet.writeInt(12);
        packet.writeInt(13);
        return packet;
    }

    private static Packet ids() {
        Packet packet = new Packet(1902);
        packet.writeInt(41);
        packet.writeInt(42);
        return packet;
    }

    private static Packet text(int command, String text) {
        Packet packet = sub(command, TABLE_ID);
        packet.writeInt(command);
        packet.writeUTF(text);
        return packet;
    }

    /** 7: three actions and the rewards; 8 sets the amount to the rewards' sum, 9 adds it. */
    private static Packet rewards(int command) {
        Packet packet = sub(command, TABLE_ID);
        if (command == 7) {
            packet.writeByte(4);
            packet.writeByte(5);
            packet.writeByte(6);
        } else {
            packet.writeByte(1);
        }
        rewardList(packet, 1000L * command, 500L);
        return packet;
    }

    private static Packet entries() {
        Packet packet = sub(34, TABLE_ID);
        packet.writeInt(0);
        packet.writeInt(3001);
        rewardList(packet, 300L, 200L);
        packet.writeByte(1);
        packet.writeByte(7);
        packet.writeByte(0);
        packet.writeUTF("An");
        packet.writeByte(1);
        packet.writeByte(9);
        return packet;
    }

    private static Packet index() {
        Packet packet = sub(32, TABLE_ID);
        packet.writeInt(2);
        return packet;
    }

    private static Packet message() {
        Packet packet = sub(12, TABLE_ID);
        packet.writeInt(0xffffff);
        packet.writeInt(0);
        packet.writeUTF("Chuc may man!");
        return packet;
    }

    private static Packet data() {
        Packet packet = sub(29, TABLE_ID);
        packet.writeByte(1);
        packet.writeUTF("bo");
        packet.writeByte(4);
        packet.writeByte(8);
        return packet;
    }

    private static Packet named() {
        Packet packet = sub(36, TABLE_ID);
        packet.writeUTF("Tham chieu");
        packet.writeInt(5);
        packet.writeByte(0);
        return packet;
    }

    private static Packet counts() {
        Packet packet = sub(37, TABLE_ID);
        packet.writeInt(8);
        packet.writeLong(2500L);
        packet.writeByte(0);
        packet.writeByte(1);
        packet.writeByte(2);
        return packet;
    }

    private static Packet deal() {
        Packet packet = sub(38, TABLE_ID);
        for (int i = 1; i <= 8; i++) {
            packet.writeInt(i * 10);
        }
        packet.writeByte(1);
        packet.writeByte(7);
        packet.writeByte(8);
        return packet;
    }

    private static Packet value() {
        Packet packet = sub(39, TABLE_ID);
        packet.writeInt(3002);
        packet.writeLong(95000L);
        return packet;
    }

    private static Packet leaves() {
        Packet packet = sub(41, TABLE_ID);
        packet.writeInt(3001);
        packet.writeInt(0);
        return packet;
    }

    private static Packet otherTable() {
        return seat((byte) 9, 3003, "Ban khac", 1L, 0);
    }

    private static Packet cutShort() {
        Packet packet = sub(8, TABLE_ID);
        packet.writeByte(1);
        packet.writeByte(3);
        packet.writeByte(0);
        return packet;
    }

    private static Packet finish() {
        Packet packet = new Packet(50);
        packet.writeByte(TABLE_ID);
        packet.writeByte(SEAT);
        return packet;
    }
}
