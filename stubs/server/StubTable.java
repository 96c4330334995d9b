/*
 * What the stand-in server's tables share: answering the client, work done a little later, and a
 * shuffled deck. Part of the stand-in game server, not of the program.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

abstract class StubTable {
    protected final GameServer client;
    private final Timer timer = new Timer(true);

    StubTable(GameServer client) {
        this.client = client;
    }

    abstract void open() throws IOException;

    abstract void handle(Packet packet) throws IOException;

    /** Runs the task after the delay, holding the table. */
    protected void later(long delay, final Runnable task) {
        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (StubTable.this) {
                    task.run();
                }
            }
        }, delay);
    }

    protected void send(Packet packet) {
        try {
            client.send(packet);
        } catch (IOException e) {
        }
    }

    /** A packet of the type about a player, with a flag, a text or a number after the id. */
    protected void send(int type, int playerId, Object value) {
        Packet packet = new Packet(type);
        packet.writeInt(playerId);
        if (value instanceof Boolean) {
            packet.writeBoolean(((Boolean) value).booleanValue());
        } else if (value instanceof String) {
            packet.writeUTF((String) value);
        } else if (value instanceof Integer) {
            packet.writeInt(((Integer) value).intValue());
        }
        send(packet);
    }

    /** The 52 cards, shuffled. */
    protected static byte[] deck() {
        byte[] deck = new byte[52];
        for (int i = 0; i < 52; i++) {
            deck[i] = (byte) i;
        }
        Random random = new Random();
        for (int i = 51; i > 0; i--) {
            int j = random.nextInt(i + 1);
            byte card = deck[i];
            deck[i] = deck[j];
            deck[j] = card;
        }
        return deck;
    }
}
