/*
 * The stand-in server's Bai Cao table (game types 11 and 17), not the real game's. For type 11 a
 * stand-in player is the host and starts once every guest is ready; for type 17 the user is the
 * host. It deals three shuffled cards each, takes the placed cards and the bets, and answers with
 * each player's cards and a plain result: a hand's points are its cards' values summed, mod 10.
 * In type 11 each guest plays the host for the guest's bet; in type 17 the best hand takes the
 * table's bet from every other player.
 */
import java.io.DataInputStream;
import java.io.IOException;

final class BaiCaoTable extends StubTable {
    private static final byte ROOM_ID = 2, TABLE_ID = 1;
    private final int type, seatsCount;
    private final int[] ids, bets, points;
    private final String[] names;
    private final long[] money;
    private final boolean[] ready, done;
    private final byte[][] hands;
    private int host, tableBet = 1000, nextBot = 3001;
    private boolean playing;

    BaiCaoTable(GameServer client, int type, int userId, String userName, long userMoney) {
        super(client);
        this.type = type;
        seatsCount = type == 17 ? 6 : 4;
        ids = new int[seatsCount];
        bets = new int[seatsCount];
        points = new int[seatsCount];
        names = new String[seatsCount];
        money = new long[seatsCount];
        ready = new boolean[seatsCount];
        done = new boolean[seatsCount];
        hands = new byte[seatsCount][];
        for (int seat = 0; seat < seatsCount; seat++) {
            ids[seat] = -1;
            names[seat] = "";
            bets[seat] = tableBet;
        }
        ids[0] = userId;
        names[0] = userName;
        money[0] = userMoney;
        points[0] = 350;
        seat(1, "Hoa");
        seat(2, "Tuan");
        host = type == 17 ? userId : ids[1];
    }

    private void seat(int seat, String name) {
        ids[seat] = nextBot++;
        names[seat] = name;
        money[seat] = 300000L;
        points[seat] = (ids[seat] - 3000) * 130;
    }

    void open() throws IOException {
        Packet table = new Packet(TableHandler.TABLE);
        table.writeByte(ROOM_ID);
        table.writeByte(TABLE_ID);
        table.writeInt(host);
        table.writeInt(tableBet);
        table.writeByte(seatsCount);
        for (int seat = 0; seat < seatsCount; seat++) {
            writePlayer(table, seat);
        }
        client.send(table);
        later(1000, new Runnable() {
            public void run() {
                botsReady();
            }
        });
    }

    private void writePlayer(Packet packet, int seat) {
        packet.writeInt(ids[seat]);
        packet.writeUTF(names[seat]);
        packet.writeLong(money[seat]);
        packet.writeBoolean(ready[seat]);
        packet.writeByte(seat);
        packet.writeInt(bets[seat]);
        packet.writeInt(points[seat]);
    }

    /** The seat again, as it is now: a player sitting down, or getting ready. */
    private void sendSeat(int seat) {
        Packet sit = new Packet(TableHandler.SIT);
        sit.writeByte(seat);
        writePlayer(sit, seat);
        send(sit);
    }

    private void botsReady() {
        for (int seat = 1; seat < seatsCount; seat++) {
            if (ids[seat] != -1 && ids[seat] != host && !ready[seat]) {
                ready[seat] = true;
                sendSeat(seat);
            }
        }
        startIfReady();
    }

    /** In type 11 the stand-in host starts once every guest is ready. */
    private void startIfReady() {
        if (type != 11 || playing) {
            return;
        }
        for (int seat = 0; seat < seatsCount; seat++) {
            if (ids[seat] != -1 && ids[seat] != host && !ready[seat]) {
                return;
            }
        }
        later(1500, new Runnable() {
            public void run() {
                if (!playing) {
                    deal();
                }
            }
        });
    }

    synchronized void handle(Packet packet) throws IOException {
        DataInputStream in = packet.getReader();
        in.readByte();
        in.readByte();
        switch (packet.type) {
        case Network.ACTION:
            int action = in.readByte();
            System.out.println("  Bai Cao action " + action);
            if (action == BaseScreen.ACTION_START && !playing && host == ids[0]) {
                deal();
            } else if (action == BaseScreen.ACTION_INVITE) {
                for (int seat = 1; seat < seatsCount; seat++) {
                    if (ids[seat] == -1) {
                        seat(seat, "Khach " + nextBot);
                        ready[seat] = true;
                        sendSeat(seat);
                        break;
                    }
                }
            }
            break;
        case Network.READY:
            ready[0] = in.readBoolean();
            System.out.println("  Bai Cao ready " + ready[0]);
            sendSeat(0);
            startIfReady();
            break;
        case Network.BET:
            bets[0] = in.readInt();
            System.out.println("  Bai Cao bet " + bets[0]);
            Packet score = new Packet(TableHandler.SCORE);
            score.writeInt(bets[0]);
            score.writeInt(ids[0]);
            client.send(score);
            break;
        case Network.CARDS:
            StringBuffer slots = new StringBuffer();
            boolean full = true;
            while (in.available() > 0) {
                int card = in.readByte();
                slots.append(' ').append(card);
                full &= card != -1;
            }
            System.out.println("  Bai Cao placed cards:" + slots);
            if (playing && full && !done[0]) {
                done[0] = true;
                finishIfDone();
            }
            break;
        case Network.CHAT:
            send(TableHandler.LABEL, ids[0], in.readUTF());
            break;
        case Network.SETTINGS:
            in.readByte();
            tableBet = in.readInt();
            System.out.println("  Bai Cao table bet " + tableBet);
            open();
            break;
        case Network.KICK:
            int kicked = in.readInt();
            System.out.println("  Bai Cao kick " + kicked);
            for (int seat = 1; seat < seatsCount; seat++) {
                if (ids[seat] == kicked) {
                    ids[seat] = -1;
                    names[seat] = "";
                    ready[seat] = false;
                    Packet removed = new Packet(TableHandler.REMOVED);
                    removed.writeInt(kicked);
                    removed.writeBoolean(true);
                    client.send(removed);
                }
            }
            break;
        }
    }

    private void deal() {
        byte[] deck = deck();
        playing = true;
        for (int seat = 0, dealt = 0; seat < seatsCount; seat++) {
            done[seat] = ids[seat] == -1;
            if (ids[seat] != -1) {
                hands[seat] = new byte[3];
                System.arraycopy(deck, dealt, hands[seat], 0, 3);
                dealt += 3;
            }
        }
        // the coins in play: each seated player's stake, the table's bet in type 17
        int coins = 0;
        for (int seat = 0; seat < seatsCount; seat++) {
            coins += ids[seat] == -1 ? 0 : type == 17 ? tableBet : bets[seat];
        }
        Packet deal = new Packet(TableHandler.DEAL);
        deal.writeByte(20);
        deal.write(hands[0], 0, 3);
        deal.writeInt(coins);
        send(deal);
        // the stand-in players place their cards one after another
        for (int seat = 1; seat < seatsCount; seat++) {
            if (ids[seat] != -1) {
                final int bot = seat;
                later(2000 + 1000 * seat, new Runnable() {
                    public void run() {
                        if (playing && !done[bot]) {
                            done[bot] = true;
                            send(TableHandler.NAME, ids[bot], "OK");
                            finishIfDone();
                        }
                    }
                });
            }
        }
        // when the time is up, the cards not placed count as they were dealt
        later(20000, new Runnable() {
            public void run() {
                if (playing) {
                    for (int seat = 0; seat < seatsCount; seat++) {
                        done[seat] = true;
                    }
                    finishIfDone();
                }
            }
        });
    }

    private static int points(byte[] hand) {
        int sum = 0;
        for (int i = 0; i < 3; i++) {
            int rank = hand[i] / 4;
            sum += rank == 12 ? 1 : rank < 8 ? rank + 2 : 0;
        }
        return sum % 10;
    }

    private void finishIfDone() {
        for (int seat = 0; seat < seatsCount; seat++) {
            if (!done[seat]) {
                return;
            }
        }
        playing = false;
        int players = 0;
        for (int seat = 0; seat < seatsCount; seat++) {
            players += ids[seat] != -1 ? 1 : 0;
        }
        final Packet slots = new Packet(TableHandler.SLOTS);
        slots.writeInt(0);
        slots.writeByte(players);
        final Packet board = new Packet(TableHandler.BOARD);
        board.writeByte(players);
        long[] change = new long[seatsCount];
        int best = -1;
        for (int seat = 0; seat < seatsCount; seat++) {
            if (ids[seat] != -1 && (best == -1 || points(hands[seat]) > points(hands[best]))) {
                best = seat;
            }
        }
        int hostSeat = 0;
        for (int seat = 0; seat < seatsCount; seat++) {
            hostSeat = ids[seat] == host ? seat : hostSeat;
        }
        for (int seat = 0; seat < seatsCount; seat++) {
            if (ids[seat] == -1 || seat == hostSeat && type == 11) {
                continue;
            }
            if (type == 11) {
                long won = points(hands[seat]) > points(hands[hostSeat]) ? bets[seat] : -bets[seat];
                change[seat] += won;
                change[hostSeat] -= won;
            } else if (seat != best) {
                change[seat] -= tableBet;
                change[best] += tableBet;
            }
        }
        for (int seat = 0; seat < seatsCount; seat++) {
            if (ids[seat] == -1) {
                continue;
            }
            money[seat] += change[seat];
            ready[seat] = false;
            for (Packet packet : new Packet[] { slots, board }) {
                packet.writeInt(ids[seat]);
                packet.write(hands[seat], 0, 3);
            }
            board.writeByte(points(hands[seat]));
            board.writeLong(change[seat]);
            System.out.println("  Bai Cao result: " + names[seat] + " " + points(hands[seat]) + " points, " + change[seat]);
        }
        send(slots);
        later(2000, new Runnable() {
            public void run() {
                send(board);
                for (int seat = 0; seat < seatsCount; seat++) {
                    if (ids[seat] != -1) {
                        sendSeat(seat);
                        send(TableHandler.HINT, ids[seat], (change[seat] >= 0 ? "+" : "") + change[seat]);
                    }
                }
                later(3000, new Runnable() {
                    public void run() {
                        botsReady();
                    }
                });
            }
        });
    }
}
