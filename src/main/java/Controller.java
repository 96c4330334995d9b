import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The program's own side of the connection: it connects at the start to the server the JAD's
 * settings name, and handles the packets that belong to no table game (code 0).
 */
public final class Controller implements CommandHandler, EventHandler, TextListener {

    /** Packet types the server sends. */
    static final int USER = 1, NOTICE = 2, OPEN = 3, PAGE = 4, MESSAGE = 5, OPTIONS = 6, CATEGORIES = 7, RANKING = 8,
            DETAILS = 9, WARDROBE = 10, SHOP_ITEM = 11;
    /** The program's code in the top-up messages. */
    public static final String gameCode = "CGB";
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

    public final void handleCommand(Packet packet) {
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
            case MESSAGE:
                // the answer to a request: a text, and whether it is a refusal
                Dialogs.showMessage(packet.getReader().readUTF(), packet.getReader().readBoolean());
                break;
            case OPTIONS:
                // the top-up options: kind, title, text and target each
                Vector options = new Vector();
                for (int i = packet.getReader().readByte(); --i >= 0;) {
                    PaymentOption option = new PaymentOption();
                    option.kind = packet.getReader().readByte();
                    option.title = packet.getReader().readUTF();
                    option.text = packet.getReader().readUTF();
                    option.target = packet.getReader().readUTF();
                    options.addElement(option);
                }
                ContactMenu menu = new ContactMenu();
                menu.showItems(options);
                menu.show();
                break;
            case CATEGORIES:
                // the ranking categories: an id byte and a name each
                Vector categories = new Vector();
                for (int i = packet.getReader().readByte(); --i >= 0;) {
                    categories.addElement(new Object[] { new Byte(packet.getReader().readByte()), packet.getReader().readUTF() });
                }
                new RankingScreen(categories).show();
                break;
            case RANKING:
                Session.getInstance().responseHandler.handleCommand(packet);
                break;
            case DETAILS:
                Requests.detailsArrived(packet.getReader().readInt(), packet.getReader().readUTF());
                break;
            case WARDROBE:
                // the character's look, then each category: its name, choices and items
                ItemPanel.character = Session.currentUser;
                Session.currentUser.look = packet.getReader().readByte();
                int count = packet.getReader().readByte();
                String[] names = new String[count];
                Vector[] items = new Vector[count];
                Vector[] choices = new Vector[count];
                for (int i = 0; i < count; i++) {
                    names[i] = packet.getReader().readUTF();
                    choices[i] = new Vector();
                    for (int j = 0, n = packet.getReader().readByte(); j < n; j++) {
                        choices[i].addElement(new Choice(j, packet.getReader().readUTF()));
                    }
                    items[i] = new Vector();
                    for (int j = packet.getReader().readByte(); --j >= 0;) {
                        GridItem item = new GridItem();
                        item.iconIndex = packet.getReader().readByte();
                        item.label = packet.getReader().readUTF();
                        item.price = packet.getReader().readInt();
                        item.marked = packet.getReader().readBoolean();
                        items[i].addElement(item);
                    }
                }
                new ItemPanel(names, items, choices).screen.show();
                break;
            case SHOP_ITEM:
                Dialogs.setWaiting(false);
                ItemPanel.shown.mark(packet.getReader().readByte(), packet.getReader().readInt(), packet.getReader().readBoolean());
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
    public final void onText(String url) {
        Packet packet = new Packet(Network.WEB);
        packet.writeUTF(url);
        Network.connection.send(packet);
    }

    /** Opens a screen of the program by its number: 13 is the browser on the start page. */
    public static void showScreen(int screen) {
        if (screen == 13) {
            BrowserScreen browser = BrowserScreen.getInstance();
            browser.show();
            browser.startLoading();
            HtmlLoader.fetch(HtmlLoader.startUrl);
        }
    }

    /** Asks the server for the top-up options; they open the top-up menu when they come. */
    static void requestOptions() {
        Network.connection.send(new Packet(Network.OPTIONS));
    }

    /** Sends a top-up of the option with what the user entered; the server answers with a message. */
    public static void submitPayment(PaymentOption option, String text, String text2) {
        Packet packet = new Packet(Network.PAY);
        packet.writeByte(option.kind);
        packet.writeUTF(option.target);
        packet.writeUTF(text);
        packet.writeUTF(text2 != null ? text2 : "");
        Network.connection.send(packet);
    }

    /** Sends a text message off the UI thread, then tells the sent or the failed handler. */
    public static void sendSms(final String body, final String address, final EventHandler sent, final EventHandler failed) {
        new Thread() {
            public void run() {
                try {
                    MessageConnection connection = (MessageConnection) Connector.open(address);
                    TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                    message.setPayloadText(body);
                    connection.send(message);
                    connection.close();
                } catch (Exception e) {
                    failed.onCommand(null);
                    return;
                }
                sent.onCommand(null);
            }
        }.start();
    }

    /** Tells the server that the top-up SMS went out. */
    public static void reportSmsSent(String name, String target) {
        Packet packet = new Packet(Network.SMS_SENT);
        packet.writeUTF(name);
        packet.writeUTF(target);
        Network.connection.send(packet);
    }

    /** Opens the browser on the address through the game server, with the name and number asked. */
    public static void requestWeb(String url, String name, int number, String title) {
        BrowserScreen browser = BrowserScreen.getInstance();
        browser.title = title;
        browser.show();
        browser.startLoading();
        HtmlLoader.loadText(url + (url.indexOf('?') < 0 ? '?' : '&') + "name=" + name + "&number=" + number, instance);
    }

    /** Asks the server to seat the user at a table of the game type. */
    static void joinTable(int gameType) {
        Session.gameType = Game.mode = gameType;
        Packet packet = new Packet(Network.JOIN);
        packet.writeByte(gameType);
        Network.connection.send(packet);
    }

    /** The leave command: the user stands up from the table and goes back to the menu. */
    public final void onCommand(Object event) {
        Network.connection.send(new Packet(Network.LEAVE));
        Session.gameType = Game.mode = 0;
        Game.listener = null;
        MainCanvas.back(null);
    }

    public final boolean isAcceptCode(byte code) {
        return code == 0;
    }
}
