// Stores a command name and its parameters
public class CommandPacket {
    
  public CommandPacket(String name, String[] params, long idm) {
      this.name = name;
      this.params = params;
  }

  public CommandPacket() {}

  public String name;     // command name
  public String[] params; // command parameters
  
  public static void sendCommand(byte first, byte second, int value)
  {
    Packet packet = new Packet(24);
    packet.writeByte(first);
    packet.writeByte(second);
    packet.writeByte(1);
    packet.writeInt(value);
    Network.connection.send(packet);
  }
  
}
