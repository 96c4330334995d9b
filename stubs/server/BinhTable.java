/*
 * The stand-in server's Mau Binh table (game type 16), not the real game's: the user is the host,
 * with stand-in players who get ready by themselves. Start deals 13 shuffled cards each; once every
 * player has sent an arrangement the results are worked out plainly from the rows: a row that
 * beats the other player's row wins one bet, and a foul hand loses every row.
 */
import java.io.DataInputStream;
import java.io.IOException;

final class BinhTable extends StubTable {
    private static final byte TABLE_ID = 1, ROUND_ID = 1;
    private final int[] ids = { 1001, 2001, 2002, -1 };
    private final String[] names = { "khach", "Lan", "Minh", "" };
    private final long[] money = { 500000L, 300000L, 800000L, 0L };
    private final boolean[] ready = new boolean[4];
    private final byte[][] hands = new byte[4][];
    private final boolean[] done = new boolean[4];
    private int bet = 1000, seconds = 90, nextBot = 2003;
    private boolean inRound;

    BinhTable(GameServer client, int userId, String userName, long userMoney) {
        super(client);
        ids[0] = userId;
        names[0] = userName;
        money[0] = userMoney;
    }

    void open() throws IOException {
        sendTable();
        Packet time = new Packet(BinhHandler.TIME);
        time.writeInt(seconds);
        time.writeInt(0);
        client.send(time);
        later(800, new Runnable() {
            public void run() {
                botsReady();
            }
        });
        later(2500, new Runnable() {
            public void run() {
                seatBot();
            }
        });
    }

    private void sendTable() throws IOException {
        Packet table = new Packet(BinhHandler.TABLE);
        table.writeByte(TABLE_ID);
        table.writeByte(ROUND_ID);
        table.writeInt(ids[0]);
        table.writeInt(bet);
        table.writeByte(4);
        for (int seat = 0; seat < 4; seat++) {
            writePlayer(table, seat);
        }
        client.send(table);
    }

    private void writePlayer(Packet packet, int seat) {
        packet.writeInt(ids[seat]);
        packet.writeUTF(names[seat]);
        packet.writeLong(money[seat]);
        packet.writeBoolean(ready[seat]);
        packet.writeByte(seat);
    }

    private void botsReady() {
        for (int seat = 1; seat < 4; seat++) {
            if (ids[seat] != -1 && !ready[seat]) {
                ready[seat] = true;
                send(BinhHandler.READY, ids[seat], Boolean.TRUE);
            }
        }
    }

    /** A stand-in player takes the empty seat and gets ready. */
    private void seatBot() {
        for (int seat = 1; seat < 4; seat++) {
            if (ids[seat] == -1) {
                ids[seat] = nextBot++;
                names[seat] = "Khach " + ids[seat];
                money[seat] = 200000L;
                ready[seat] = false;
                Packet sit = new Packet(BinhHandler.SIT);
                sit.writeByte(seat);
                writePlayer(sit, seat);
                send(sit);
                send(BinhHandler.CHAT, ids[seat], "Chao ca nha!");
                later(1000, new Runnable() {
                    public void run() {
                        botsReady();
                    }
                });
                return;
            }
        }
    }

    synchronized void handle(Packet packet) throws IOException {
        DataInputStream in = packet.getReader();
        in.readByte();
        in.readByte();
        switch (packet.type) {
        case Network.ACTION:
            int action = in.readByte();
            System.out.println("  Mau Binh action " + action);
            if (action == BaseScreen.ACTION_START && !inRound) {
                deal();
            } else if (action == BaseScreen.ACTION_INVITE) {
                seatBot();
            }
            break;
        case Network.READY:
            boolean flag = in.readBoolean();
            System.out.println("  Mau Binh ready " + flag);
            ready[0] = flag;
            send(BinhHandler.READY, ids[0], Boolean.valueOf(flag));
            break;
        case 47:
            int kind = in.readByte();
            if (kind == 30) {
                byte[] hand = new byte[13];
                in.readFully(hand);
                hands[0] = hand;
                System.out.println("  Mau Binh arrangement received");
            } else {
                System.out.println("  Mau Binh finish (" + kind + ")");
            }
            if (inRound && !done[0]) {
                done[0] = true;
                send(BinhHandler.DONE, ids[0], null);
                finishIfAllDone();
            }
            break;
        case Network.LINE:
            int line = in.readByte();
            System.out.println("  Mau Binh arrange request " + line);
            if (inRound) {
                byte[] arranged = hands[0].clone();
                sortHand(arranged, line);
                Packet hand = new Packet(BinhHandler.HAND);
                hand.write(arranged, 0, 13);
                client.send(hand);
            }
            break;
        case Network.CHAT:
            send(BinhHandler.CHAT, ids[0], in.readUTF());
            break;
        case Network.SETTINGS:
            int setting = in.readByte();
            int value = in.readInt();
            System.out.println("  Mau Binh setting " + setting + " = " + value);
            if (setting == 0) {
                bet = value;
                sendTable();
            } else {
                seconds = value;
                Packet secondsLeft = new Packet(BinhHandler.SECONDS);
                secondsLeft.writeInt(value);
                client.send(secondsLeft);
            }
            break;
        case Network.KICK:
            int kicked = in.readInt();
            System.out.println("  Mau Binh kick " + kicked);
            for (int seat = 1; seat < 4; seat++) {
                if (ids[seat] == kicked) {
                    ids[seat] = -1;
                    names[seat] = "";
                    ready[seat] = false;
                    Packet leave = new Packet(BinhHandler.LEAVE);
                    leave.writeInt(kicked);
                    leave.writeInt(ids[0]);
                    client.send(leave);
                }
            }
            break;
        }
    }

    /** By rank (line 0), by suit (1), or as dealt (2). */
    private static void sortHand(byte[] hand, int line) {
        for (int i = 1; line != 2 && i < hand.length; i++) {
            for (int j = i; j > 0 && key(hand[j - 1], line) > key(hand[j], line); j--) {
                byte card = hand[j];
                hand[j] = hand[j - 1];
                hand[j - 1] = card;
            }
        }
    }

    private static int key(byte card, int line) {
        return line == 1 ? (card % 4) * 52 + card : card;
    }

    private void deal() throws IOException {
        byte[] deck = deck();
        inRound = true;
        for (int seat = 0, dealt = 0; seat < 4; seat++) {
            done[seat] = ids[seat] == -1;
            hands[seat] = null;
            if (ids[seat] != -1) {
                hands[seat] = new byte[13];
                System.arraycopy(deck, dealt, hands[seat], 0, 13);
                dealt += 13;
            }
        }
        Packet deal = new Packet(BinhHandler.DEAL);
        deal.writeByte(TABLE_ID);
        deal.writeByte(ROUND_ID);
        deal.write(hands[0], 0, 13);
        deal.writeInt(seconds);
        deal.writeByte(-1);
        client.send(deal);
        // the stand-in players arrange by rank and are done a moment later
        for (int seat = 1; seat < 4; seat++) {
            if (ids[seat] != -1) {
                sortHand(hands[seat], 0);
                final int bot = seat;
                later(1500 + 700 * seat, new Runnable() {
                    public void run() {
                        if (inRound && !done[bot]) {
                            done[bot] = true;
                            send(BinhHandler.DONE, ids[bot], null);
                            finishIfAllDone();
                        }
                    }
                });
            }
        }
    }

    private void finishIfAllDone() {
        for (int seat = 0; seat < 4; seat++) {
            if (!done[seat]) {
                return;
            }
        }
        inRound = false;
        int[] net = new int[4];
        int[][] local = new int[4][3];
        for (int a = 0; a < 4; a++) {
            for (int b = 0; b < 4; b++) {
                if (a != b && ids[a] != -1 && ids[b] != -1) {
                    for (int row = 0; row < 3; row++) {
                        int result = compareRow(a, b, row);
                        net[a] += result;
                        if (a == 0) {
                            local[b][row] = result;
                        }
                    }
                }
            }
        }
        Packet results = new Packet(BinhHandler.RESULTS);
        int count = 0;
        for (int seat = 0; seat < 4; seat++) {
            count += ids[seat] != -1 ? 1 : 0;
        }
        results.writeByte(count);
        // the local player's result comes first
        for (int seat = 0; seat < 4; seat++) {
            if (ids[seat] == -1) {
                continue;
            }
            int[] rows = local[seat];
            if (seat == 0) {
                for (int other = 1; other < 4; other++) {
                    for (int row = 0; row < 3; row++) {
                        rows[row] += local[other][row];
                    }
                }
            }
            money[seat] += (long) net[seat] * bet;
            results.writeInt(ids[seat]);
            results.writeByte(foul(hands[seat]) ? -2 : -1);
            results.writeByte(seat != 0 && Math.abs(rows[0] + rows[1] + rows[2]) == 3 ? 2 : 0);
            results.writeInt(0);
            results.writeInt(rows[0]);
            results.writeInt(rows[1]);
            results.writeInt(rows[2]);
            results.writeInt(net[seat]);
            results.writeInt(0);
            results.writeLong((long) net[seat] * bet);
            results.write(hands[seat], 0, 13);
            System.out.println("  Mau Binh result: " + names[seat] + " " + net[seat] + " bets");
        }
        send(results);
        for (int seat = 1; seat < 4; seat++) {
            ready[seat] = false;
        }
        later(4000, new Runnable() {
            public void run() {
                botsReady();
            }
        });
    }

    /** 1 when seat a's row beats seat b's, -1 when it loses, 0 on a tie. */
    private int compareRow(int a, int b, int row) {
        boolean foulA = foul(hands[a]), foulB = foul(hands[b]);
        if (foulA || foulB) {
            return foulA == foulB ? 0 : foulA ? -1 : 1;
        }
        long difference = strength(hands[a], row) - strength(hands[b], row);
        return difference > 0 ? 1 : difference < 0 ? -1 : 0;
    }

    private static boolean foul(byte[] hand) {
        return strength(hand, 0) > strength(hand, 1) || strength(hand, 1) > strength(hand, 2);
    }

    /**
     * A row's strength: its kind (0 high card, 1 pair, 2 two pairs, 3 three of a kind, 4 straight,
     * 5 flush, 6 full house, 7 four of a kind, 8 straight flush), then its ranks, the most
     * repeated first.
     */
    private static long strength(byte[] hand, int row) {
        int start = row == 0 ? 0 : row == 1 ? 3 : 8;
        int size = row == 0 ? 3 : 5;
        int[] counts = new int[13];
        boolean flush = size == 5;
        for (int i = start; i < start + size; i++) {
            counts[hand[i] / 4]++;
            flush &= hand[i] % 4 == hand[start] % 4;
        }
        int pairs = 0, most = 0, high = -1, low = 13;
        for (int rank = 0; rank < 13; rank++) {
            if (counts[rank] > 0) {
                pairs += counts[rank] == 2 ? 1 : 0;
                most = Math.max(most, counts[rank]);
                high = rank;
                low = Math.min(low, rank);
            }
        }
        boolean straight = size == 5 && most == 1 && (high - low == 4 || high == 12 && counts[3] == 1 && low == 0);
        int kind = straight && flush ? 8 : most == 4 ? 7 : most == 3 && pairs == 1 ? 6 : flush ? 5 : straight ? 4
                : most == 3 ? 3 : pairs == 2 ? 2 : pairs == 1 ? 1 : 0;
        long value = kind;
        int digits = 0;
        for (int times = 4; times >= 1; times--) {
            for (int rank = 12; rank >= 0; rank--) {
                if (counts[rank] == times) {
                    value = value * 13 + rank;
                    digits++;
                }
            }
        }
        for (; digits < 5; digits++) {
            value *= 13;
        }
        return value;
    }
}
