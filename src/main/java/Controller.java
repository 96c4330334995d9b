/**
 * The program's own side of the connection: it connects at the start to the server the JAD's
 * settings name, and handles the packets that belong to no table game (code 0).
 */
public final class Controller implements CommandHandler, EventHandler {

    /** Packet types the server sends. */
    static final int USER = 1, NOTICE = 2, OPEN = 3;

    static void connect() {
        Controller controller = new Controller();
        Game.exitCommand = Session.globalCommand = new Command(Network.LEAVE, Texts.get(716), controller);
        Network.register(controller);
        Network.register(new BinhHandler());
        Network.register(new TableHandler());
        Network.register(new CommandDispatcher());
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
            case NOTICE:
                Ticker.text = packet.getReader().readUTF();
                break;
            case OPEN:
                // the type-4 table opens: its id and the user's seat
                Table table = new Table(packet.getReader().readByte(), packet.getReader().readByte());
                Game.listener = table;
                table.show();
                break;
            }
        } catch (Exception e) {
        }
    }

    /** Asks the server to seat the user at a table of the game type. */
    static void joinTable(int gameType) {
        Session.gameType = Game.mode = gameType;
        Packet packet = new Packet(Network.JOIN);
        packet.writeByte(gameType);
        Network.connection.send(packet);
    }

    /** The leave command: the user stands up from the table and goes back to the menu. */
    public void onCommand(Object event) {
        Network.connection.send(new Packet(Network.LEAVE));
        Session.gameType = Game.mode = 0;
        Game.listener = null;
        MainCanvas.back(null);
    }

    public boolean isAcceptCode(byte code) {
        return code == 0;
    }
}
