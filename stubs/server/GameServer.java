/*
 * Stand-in for the card portal's game server, so that the client can be run on this machine; it
 * is not the real server. It listens on 127.0.0.1 at the port given on its command line (the web
 * pages' address, for the web top-up option, comes after it), takes each client's 9-byte
 * handshake, answers with the user's record and a notice, and prints every packet it receives. It
 * serves the browser's pages from stubs/web, offers top-up options and answers top-ups, answers
 * the rankings with plain lists of its own, and opens the wardrobe, marking the items chosen. It
 * seats the user at the games' tables (BinhTable, BaiCaoTable, Type4Table) and answers them. It
 * frames with the client's own classes (target/classes on its classpath); no packet is marked for
 * encryption, on either side.
 */
import java.io.DataInputStream;
import java.io.File;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Random;

public final class GameServer implements Runnable {
    /** The user's record. */
    static final int USER_ID = 1001;
    static final String USER_NAME = "khach";
    static final long USER_MONEY = 500000L;
    /** The address of the web pages, Web-Start in app.jad. */
    private static String webStart;
    private final Socket socket;
    private DataOutputStream out;
    private Cipher cipher;
    private StubTable table;

    private GameServer(Socket socket) {
        this.socket = socket;
    }

    public static void main(String[] args) throws IOException {
        webStart = args[1];
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 10, InetAddress.getByName("127.0.0.1"));
        System.out.println("stand-in game server listening on 127.0.0.1:" + args[0]);
        while (true) {
            new Thread(new GameServer(server.accept())).start();
        }
    }

    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            byte[] handshake = new byte[9];
            in.readFully(handshake);
            long key = 0;
            for (int i = 1; i < 9; i++) {
                key = (key << 8) | (handshake[i] & 0xff);
            }
            System.out.println("handshake: version " + handshake[0] + ", key " + key);
            cipher = new Cipher(key);
            Packet user = new Packet(Controller.USER);
            user.writeInt(USER_ID);
            user.writeUTF(USER_NAME);
            user.writeLong(USER_MONEY);
            send(user);
            Packet notice = new Packet(Controller.NOTICE);
            notice.writeUTF("Chào mừng bạn đến với cổng game bài!");
            send(notice);
            while (true) {
                Packet packet = Packet.read(in, cipher);
                if (packet != null) {
                    print(packet);
                    handle(packet);
                }
            }
        } catch (IOException e) {
            System.out.println("client closed the connection");
        }
    }

    private void handle(Packet packet) throws IOException {
        DataInputStream in = packet.getReader();
        if (packet.type == Network.WEB) {
            sendPage(in.readUTF());
        } else if (packet.type == Network.OPTIONS) {
            sendOptions();
        } else if (packet.type == Network.PAY) {
            int kind = in.readByte();
            String target = in.readUTF(), text = in.readUTF(), text2 = in.readUTF();
            System.out.println("  top-up of kind " + kind + " to " + target + ": \"" + text + "\" \"" + text2 + "\"");
            Packet answer = new Packet(Controller.MESSAGE);
            answer.writeUTF(text.length() == 0 ? "Chưa nhập mã, không nạp được" : "Đã nhận yêu cầu nạp: " + text + " " + text2);
            answer.writeBoolean(text.length() == 0);
            send(answer);
        } else if (packet.type == Network.RANK_CATEGORIES) {
            Packet categories = new Packet(Controller.CATEGORIES);
            String[] names = { "Top đại gia", "Mậu Binh", "Bài Cào" };
            byte[] ids = { 0, 16, 11 };
            categories.writeByte(3);
            for (int i = 0; i < 3; i++) {
                categories.writeByte(ids[i]);
                categories.writeUTF(names[i]);
            }
            send(categories);
        } else if (packet.type == Network.RANKING_TOP || packet.type == Network.RANKING) {
            sendRanking(packet.type == Network.RANKING ? in.readByte() : 0);
        } else if (packet.type == Network.DETAILS) {
            int id = in.readInt();
            Packet details = new Packet(Controller.DETAILS);
            details.writeInt(id);
            details.writeUTF("Thắng " + (id % 50) + " ván, thua " + (id % 17) + " ván");
            send(details);
        } else if (packet.type == Network.WARDROBE) {
            sendWardrobe();
        } else if (packet.type == Network.SHOP_SELECT) {
            int group = in.readByte(), index = in.readInt(), value = in.readByte();
            System.out.println("  wardrobe: category " + group + ", item " + index + ", choice " + value);
            Packet item = new Packet(Controller.SHOP_ITEM);
            item.writeByte(group);
            item.writeInt(index);
            item.writeBoolean(value >= 0);
            send(item);
        } else if (packet.type == Network.SMS_SENT) {
            System.out.println("  SMS sent for " + in.readUTF() + " to " + in.readUTF());
        } else if (packet.type == Network.JOIN) {
            int gameType = in.readByte();
            table = gameType == 16 ? new BinhTable(this, USER_ID, USER_NAME, USER_MONEY)
                    : gameType == 4 ? new Type4Table(this) : new BaiCaoTable(this, gameType, USER_ID, USER_NAME, USER_MONEY);
            table.open();
        } else if (packet.type == Network.LEAVE) {
            table = null;
        } else if (table != null) {
            table.handle(packet);
        }
    }

    /** The players of a category (0 the top), ranked by their money: a plain list of its own. */
    private void sendRanking(int category) throws IOException {
        String[] names = { "Lan", "Minh", "Hoa", "Tuan", "An", USER_NAME };
        long[] money = new long[names.length];
        Random random = new Random(category);
        for (int i = 0; i < names.length; i++) {
            money[i] = names[i] == USER_NAME ? USER_MONEY : 100000L * (1 + random.nextInt(20));
        }
        Packet ranking = new Packet(Controller.RANKING);
        ranking.writeByte(names.length);
        boolean[] listed = new boolean[names.length];
        for (int rank = 1; rank <= names.length; rank++) {
            int best = -1;
            for (int i = 0; i < names.length; i++) {
                if (!listed[i] && (best < 0 || money[i] > money[best])) {
                    best = i;
                }
            }
            listed[best] = true;
            ranking.writeInt(rank);
            ranking.writeInt(names[best] == USER_NAME ? USER_ID : 4000 + best);
            ranking.writeUTF(names[best]);
            ranking.writeLong(money[best]);
            ranking.writeInt((int) (money[best] / 1000));
            ranking.writeByte(best);
        }
        send(ranking);
    }

    /** The character's look and a few items in each category, with the ways to wear them. */
    private void sendWardrobe() throws IOException {
        String[][] categories = { { "Áo", "Đỏ", "Xanh", "Vàng" }, { "Quần", "Dài", "Ngắn" }, { "Mũ", "Lưỡi trai", "Len" } };
        String[][] items = { { "Sơ mi", "Áo phông", "Áo khoác", "Áo len", "Vest" }, { "Jean", "Kaki", "Thể thao", "Lửng" },
                { "Mũ nồi", "Mũ cói", "Mũ bảo hiểm" } };
        Packet wardrobe = new Packet(Controller.WARDROBE);
        wardrobe.writeByte(1);
        wardrobe.writeByte(categories.length);
        for (int i = 0; i < categories.length; i++) {
            wardrobe.writeUTF(categories[i][0]);
            wardrobe.writeByte(categories[i].length - 1);
            for (int j = 1; j < categories[i].length; j++) {
                wardrobe.writeUTF(categories[i][j]);
            }
            wardrobe.writeByte(items[i].length);
            for (int j = 0; j < items[i].length; j++) {
                wardrobe.writeByte(j % 3);
                wardrobe.writeUTF(items[i][j]);
                wardrobe.writeInt(j == 0 ? 0 : 15000 * j);
                wardrobe.writeBoolean(j == 0);
            }
        }
        send(wardrobe);
    }

    /** One top-up option of each kind, and one of a kind the client does not know. */
    private void sendOptions() throws IOException {
        String[][] options = { { "0", "Nạp qua SMS", "NAP ", "8799" }, { "1", "Nạp thẻ cào", "", "card" },
                { "2", "Chuyển khoản", "0123456789", "VCB" }, { "3", "Nạp qua web", webStart + "|nap_", "100" },
                { "4", "Gọi tổng đài", "Gọi tổng đài 1900 1234?", "19001234" }, { "9", "Cách khác", "", "" } };
        Packet packet = new Packet(Controller.OPTIONS);
        packet.writeByte(options.length);
        for (int i = 0; i < options.length; i++) {
            packet.writeByte(Integer.parseInt(options[i][0]));
            for (int j = 1; j < 4; j++) {
                packet.writeUTF(options[i][j]);
            }
        }
        send(packet);
    }

    /** A page or picture from stubs/web by the path of its address; nothing for a missing one. */
    private void sendPage(String url) throws IOException {
        int host = url.indexOf("://");
        String path = host < 0 ? url : url.substring(Math.max(url.indexOf('/', host + 3), host + 3));
        path = path.indexOf('?') < 0 ? path : path.substring(0, path.indexOf('?'));
        File file = new File("stubs/web", path);
        byte[] bytes = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        Packet page = new Packet(Controller.PAGE);
        page.writeUTF(url);
        page.writeInt(bytes.length);
        page.write(bytes, 0, bytes.length);
        send(page);
    }

    void send(Packet packet) throws IOException {
        byte[] body = packet.toByteArray();
        if (packet.encrypted) {
            body = cipher.encrypt(body);
        }
        synchronized (out) {
            out.writeInt(body.length + 1);
            out.writeByte(packet.encrypted ? 1 : 0);
            out.write(body);
            out.flush();
        }
    }

    private static void print(Packet packet) {
        StringBuffer line = new StringBuffer("packet " + packet.type + (packet.encrypted ? " (encrypted):" : ":"));
        byte[] body = packet.toByteArray();
        for (int i = 2; i < body.length; i++) {
            line.append(' ').append(body[i]);
        }
        System.out.println(line);
    }
}
