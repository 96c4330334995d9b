// Stores a command name and its parameters
public class CommandPacket {
    
  public CommandPacket(String name, String[] params, long idm) {
      this.title = name;
      this.items = params;
  }

  public CommandPacket() {}

  public String title;     // command name
  public String[] items; // command parameters
  
  public static void sendCommand(byte first, byte second, int value)
  {
    Packet packet;
    (packet = new Packet(24)).writeByte(first);
    packet.writeByte(second);
    packet.writeByte(1);
    packet.writeInt(value);
    Network.connection.send(packet);
  }
  
}
