import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The program's own side of the connection: it connects at the start to the server the JAD's
 * settings name, and handles the packets that belong to no table game (code 0).
 */
public final class Controller implements CommandHandler, EventHandler, TextListener {

    /** Packet types the server sends. */
    static final int USER = 1, NOTICE = 2, OPEN = 3, PAGE = 4;
    static Controller instance;

    static void connect() {
        Controller controller = instance = new Controller();
        HtmlLoader.startUrl = MainCanvas.app.midlet.getAppProperty("Web-Start");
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
            case PAGE:
                // a page or picture the browser asked for through the server: its address, then its bytes
                String url = packet.getReader().readUTF();
                byte[] bytes = new byte[packet.getReader().readInt()];
                packet.getReader().readFully(bytes);
                HtmlLoader.parse(url, new DataInputStream(new ByteArrayInputStream(bytes)));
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

    /** As the browser's listener, asks the server for a page or picture; it arrives as a PAGE packet. */
    public void onText(String url) {
        Packet packet = new Packet(Network.WEB);
        packet.writeUTF(url);
        Network.connection.send(packet);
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
