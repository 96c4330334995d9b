/*
 * Tests the Binh table screen by dispatching packets through Network.dispatch as if the server had
 * sent them. The setup signs in, dispatches a table packet that seats the user and one other
 * player and makes a BinhScreen the game listener, then deals thirteen cards. One test sets hands
 * directly and reads the private row labels and foul flag by reflection; the other dispatches
 * round results and steps through the scoring with the advance command. Both tests depend on
 * joinTable having run first, since it supplies the screen they use.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;

public class BinhScreenTest {
    /**
     * The screen the table packet set as Game.listener, picked up anew before every test.
     */
    private BinhScreen screen;

    private static Packet packet(int type) {
        return new Packet(type);
    }

    /**
     * Writes one seat record in the order the table packet carries it: id, name, money, a false
     * flag and a zero byte; empty seats use id -1.
     */
    private static void seat(Packet table, int id, String name, long money) {
        table.writeInt(id);
        table.writeUTF(name);
        table.writeLong(money);
        table.writeBoolean(false);
        table.writeByte(0);
    }

    /** The user signs in and joins a table with one other player, as the server tells it. */
    @Before
    public void joinTable() throws Exception {
        Host.start();
        Host.signIn();
        // Cleared first so that the listener read after the dispatch can only be one set by this
        // table packet, not one left by an earlier test.
        Game.listener = null;
        Session.gameType = 16;
        Packet table = packet(BinhHandler.TABLE);
        table.writeByte(1);
        table.writeByte(1);
        table.writeInt(1001);
        table.writeInt(1000);
        // This byte is followed by exactly four seat records, two taken and two empty.
        table.writeByte(4);
        // Matches the user record that Host.signIn dispatched: id 1001, name "khach", 500000.
        seat(table, 1001, "khach", 500000L);
        seat(table, 2001, "Lan", 300000L);
        seat(table, -1, "", 0L);
        seat(table, -1, "", 0L);
        Network.dispatch(table);
        screen = (BinhScreen) Game.listener;
        // The deal carries two bytes, the thirteen card codes 0 to 12, then an int 90 and a byte
        // -1.
        Packet deal = packet(BinhHandler.DEAL);
        deal.writeByte(1);
        deal.writeByte(1);
        for (int i = 0; i < 13; i++) {
            deal.writeByte(i);
        }
        deal.writeInt(90);
        deal.writeByte(-1);
        Network.dispatch(deal);
    }

    /**
     * Uses getDeclaredField, so only fields declared on BinhScreen itself are found; setAccessible
     * lets the test read private ones.
     */
    private Object field(String name) throws Exception {
        Field field = BinhScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    /**
     * Cards are coded as rank * 4 + suit, so card(10, 2) is 42. Rank 12 is the ace in the cases
     * below, and rank 1 the three.
     */
    private static int card(int rank, int suit) {
        return rank * 4 + suit;
    }

    /** Sets the hand and checks the three row names and the foul flag. */
    private void assertRows(int[] cards, int front, int middle, int back, boolean foul) throws Exception {
        byte[] hand = new byte[13];
        for (int i = 0; i < 13; i++) {
            hand[i] = (byte) cards[i];
        }
        screen.setHandFromBytes(hand);
        String[] labels = (String[]) field("rowLabels");
        assertEquals(Text.get(front), labels[0]);
        assertEquals(Text.get(middle), labels[1]);
        assertEquals(Text.get(back), labels[2]);
        assertEquals(Boolean.valueOf(foul), field("foul"));
    }

    /**
     * Each hand is checked in turn on the same screen. In the last case both front and middle get
     * label 624, yet the hand is a foul: the front pair of aces (rank 12) outranks the middle pair
     * of threes (rank 1), so rows of the same kind are also compared by rank.
     */
    @Test
    public void rowsAreNamedAndAWeakerBackRowIsAFoul() throws Exception {
        // no pair; two pairs; full house
        assertRows(new int[] { card(0, 0), card(3, 1), card(7, 2), card(1, 0), card(1, 1), card(4, 0), card(4, 1), card(9, 3),
                card(10, 0), card(10, 1), card(10, 2), card(2, 2), card(2, 3) }, 617, 619, 616, false);
        // pair; straight; flush
        assertRows(new int[] { card(5, 0), card(5, 1), card(0, 3), card(6, 0), card(7, 1), card(8, 1), card(9, 3), card(10, 0),
                card(0, 2), card(3, 2), card(4, 2), card(11, 2), card(12, 2) }, 624, 618, 620, false);
        // three of a kind; four of a kind; straight flush
        assertRows(new int[] { card(2, 0), card(2, 1), card(2, 2), card(11, 0), card(11, 1), card(11, 2), card(11, 3), card(0, 0),
                card(3, 3), card(4, 3), card(5, 3), card(6, 3), card(7, 3) }, 623, 622, 621, false);
        // a pair of aces in front of a pair of threes
        assertRows(new int[] { card(12, 0), card(12, 1), card(0, 0), card(1, 0), card(1, 1), card(4, 2), card(6, 3), card(8, 0),
                card(9, 0), card(9, 1), card(9, 2), card(3, 0), card(3, 1) }, 624, 624, 616, true);
    }

    @Test
    public void resultsRoundChangesTheMoney() throws Exception {
        Packet results = packet(BinhHandler.RESULTS);
        // Two player records follow. Each has id, a byte -1, a byte 0, an int 0, three row ints,
        // the change divided by 1000, an int 0, the change as a long, and thirteen card codes.
        results.writeByte(2);
        int[][] rows = { { 1, -1, -1 }, { 1, -1, -1 } };
        int[] ids = { 1001, 2001 };
        long[] change = { -1000L, 1000L };
        for (int p = 0; p < 2; p++) {
            results.writeInt(ids[p]);
            results.writeByte(-1);
            results.writeByte(0);
            results.writeInt(0);
            for (int row = 0; row < 3; row++) {
                results.writeInt(rows[p][row]);
            }
            results.writeInt((int) (change[p] / 1000));
            results.writeInt(0);
            results.writeLong(change[p]);
            for (int i = 0; i < 13; i++) {
                // Player 0 gets cards 13 to 25 and player 1 gets 26 to 38, so no card is dealt
                // twice.
                results.writeByte(13 + i + 13 * p);
            }
        }
        Network.dispatch(results);
        // each press of the advance key shows the next row, then the totals
        for (int step = 0; step < 3; step++) {
            assertEquals(Boolean.TRUE, field("scoring"));
            // Commands run with an Object array whose first element is the command itself, the
            // same event shape the other tests use.
            screen.advanceCommand.execute(new Object[] { screen.advanceCommand });
            screen.tick();
        }
        assertEquals(Boolean.FALSE, field("scoring"));
        // The expected amounts are the seat money plus the long change: 500000 - 1000 and 300000 +
        // 1000.
        assertEquals(499000L, screen.findPlayer(1001).getAmount());
        assertEquals(301000L, screen.findPlayer(2001).getAmount());
        // Once the totals are shown, the primary soft key holds the continue command.
        assertSame(screen.continueCommand, screen.primaryCommand);
    }
}
