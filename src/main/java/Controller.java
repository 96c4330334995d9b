/**
 * The program's own side of the connection: it connects at the start to the server the JAD's
 * settings name, and handles the packets that belong to no table game (code 0).
 */
public final class Controller implements CommandHandler {

    /** Packet types the server sends. */
    static final int USER = 1;

    static void connect() {
        Controller controller = new Controller();
        Network.register(controller);
        Network.connection.listener = new SignalListener(controller);
        Network.connection.connect(MainCanvas.app.midlet.getAppProperty("Server-Host"),
                Integer.parseInt(MainCanvas.app.midlet.getAppProperty("Server-Port")));
    }

    public void handleCommand(Packet packet) {
        try {
            switch (packet.type) {
            case USER:
                // the user's record, right after the handshake: id, name and money
                Player user = new Player();
                user.id = packet.getReader().readInt();
                user.setName(packet.getReader().readUTF());
                user.setAmount(packet.getReader().readLong());
                Session.current = new Session();
                Session.currentUser = Game.localPlayer = user;
                break;
            }
        } catch (Exception e) {
        }
    }

    public boolean isAcceptCode(byte code) {
        return code == 0;
    }
}
