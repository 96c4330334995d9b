/**
 * Builds small packets and sends them over Network.connection: a Packet constructed with 21
 * carries four bytes in call order, and one constructed with 24 carries two bytes and a boolean.
 * The static send methods work without getInstance, which only lazily creates a shared object.
 */
public final class PacketSender {

    private static PacketSender instance;

    public static PacketSender getInstance() {
        if (instance == null)
            instance = new PacketSender();
        return instance;
    }

    public static void sendFourBytes(byte first, byte second, byte third, byte fourth) {
        Packet packet = new Packet(21);
        packet.writeByte(first);
        packet.writeByte(second);
        packet.writeByte(third);
        packet.writeByte(fourth);
        Network.connection.send(packet);
    }

    public static void sendByteAndFlag(byte first, byte data, boolean flag) {
        Packet packet = new Packet(24);
        packet.writeByte(first);
        packet.writeByte(data);
        packet.writeBoolean(flag);
        Network.connection.send(packet);
    }

}
