/*
 * Checks the card-table screen for Bai Cao game types 11 and 17 by dispatching table, deal and
 * board packets as a server would. The client's requests are read back from the peer. join writes
 * the table packet in the same field order that BaiCaoTable.open and writePlayer use, and deal
 * always gives the local player 8, 17 and 40. With these, the tests can follow seat order, card
 * placement, the result and the start command. Setup clears Game.listener so that join returns the
 * screen the dispatch leaves there; the Rua test overrides the game type that setup sets.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TableScreenTest {
    private Peer peer;

    @Before
    public void signIn() throws Exception {
        peer = Host.connect();
        Game.listener = null;
        Session.gameType = 11;
    }

    @After
    public void leave() throws Exception {
        Host.disconnect(peer);
    }

    /** The server seats the user at a table with the given players' ids, -1 for empty seats, each with 150 points more. */
    private TableScreen join(int[] ids) {
        // Room 2 and table 1 come first, the same pair the client echoes in the CARDS and ACTION
        // requests below. Then come the host (always the first id here) and the table's bet.
        Packet table = new Packet(TableHandler.TABLE);
        table.writeByte(2);
        table.writeByte(1);
        table.writeInt(ids[0]);
        table.writeInt(1000);
        table.writeByte(ids.length);
        for (int i = 0; i < ids.length; i++) {
            table.writeInt(ids[i]);
            table.writeUTF("p" + i);
            table.writeLong(100000L);
            table.writeBoolean(false);
            // For each player: id, name, 100000 money, not ready, a seat byte of 0, a 1000 bet and
            // points. Empty seats, with id -1, still carry all the fields.
            table.writeByte(0);
            table.writeInt(1000);
            table.writeInt(150 * i);
        }
        Network.dispatch(table);
        return (TableScreen) Game.listener;
    }

    /** The server deals the local player 8, 17 and 40, with the coins in play. */
    private static void deal(int coins) {
        Packet deal = new Packet(TableHandler.DEAL);
        // 20, then the three cards and the coins in play, the same layout that BaiCaoTable.deal
        // sends.
        deal.writeByte(20);
        deal.write(new byte[] { 8, 17, 40 }, 0, 3);
        deal.writeInt(coins);
        Network.dispatch(deal);
    }

    @Test
    public void seatsTurnAroundTheLocalPlayerAndTwoFaceEachOther() {
        // With the local player, id 1001, second of four places and only one other player, the
        // local player leads seatOrder. The other player sits opposite, at index 2 rather than
        // next to it.
        TableScreen screen = join(new int[] { 2001, 1001, -1, -1 });
        assertEquals(1, screen.seatOrder[0]);
        assertEquals(0, screen.seatOrder[2]);
        Game.listener = null;
        // With three players and the local one at index 2, the order simply rotates from it: 2, 3,
        // 0, 1.
        screen = join(new int[] { 2001, 2002, 1001, -1 });
        assertArrayEquals(new int[] { 2, 3, 0, 1 }, screen.seatOrder);
    }

    @Test
    public void roundDealsPlacesAndShowsTheResult() throws Exception {
        TableScreen screen = join(new int[] { 2001, 1001, -1, -1 });
        deal(2000);
        screen.tick();
        // the right soft key places one card, in the last empty slot
        screen.rightCommand.execute(new Object[] { screen.rightCommand });
        // Room 2 and table 1, then the three slots. The first two are empty, sent as -1, and the
        // third holds card 40, the last one dealt.
        assertArrayEquals(new byte[] { 0, Network.CARDS, 2, 1, -1, -1, 40 }, peer.readBody());
        screen.tick();
        screen.leftCommand.execute(new Object[] { screen.leftCommand });
        // The left soft key sends the whole placement, with all three cards in dealt order.
        assertArrayEquals(new byte[] { 0, Network.CARDS, 2, 1, 8, 17, 40 }, peer.readBody());
        Packet board = new Packet(TableHandler.BOARD);
        board.writeByte(2);
        // For each player: id, three cards, a points byte (9 for the host, 5 for the local player)
        // and the money change of +1000 or -1000.
        int[][] hands = { { 2001, 0, 1, 2 }, { 1001, 8, 17, 40 } };
        for (int p = 0; p < 2; p++) {
            board.writeInt(hands[p][0]);
            for (int i = 1; i < 4; i++) {
                board.writeByte(hands[p][i]);
            }
            board.writeByte(p == 0 ? 9 : 5);
            board.writeLong(p == 0 ? 1000L : -1000L);
        }
        Network.dispatch(board);
        assertTrue(screen.showingResult);
        CardPlayer host = (CardPlayer) screen.seats.elementAt(0);
        CardPlayer local = (CardPlayer) screen.seats.elementAt(1);
        assertEquals(1, ((Card) host.cards.elementAt(1)).index);
        assertEquals("5 " + Texts.get(719), local.resultText);
        // The change is applied to the 100000 written by join: 100000 - 1000 = 99000 for the local
        // player and 100000 + 1000 = 101000 for the host.
        assertEquals(99000L, local.getAmount());
        assertEquals(101000L, host.getAmount());
        screen.tick();
        // Once the result is shown, a tick puts the continue command on the right soft key.
        assertSame(screen.continueCommand, screen.rightCommand);
    }

    @Test
    public void ruaTableShowsTiersAndTheCoinsInPlay() throws Exception {
        Session.gameType = 17;
        // Six seats for type 17; 1001 is listed first, so join writes it as the host.
        TableScreen screen = join(new int[] { 1001, 3001, 3002, -1, -1, -1 });
        // the local player is the host: the right soft key starts the round
        screen.tick();
        assertSame(screen.startCommand, screen.rightCommand);
        screen.rightCommand.execute(new Object[] { screen.rightCommand });
        // The ACTION request is room 2, table 1, then the start action.
        assertArrayEquals(new byte[] { 0, Network.ACTION, 2, 1, BaseScreen.ACTION_START }, peer.readBody());
        CardPlayer guest = (CardPlayer) screen.seats.elementAt(1);
        // The guest in place 1 was written with 150 points, and the test expects tier 2 and
        // progress 25 from them.
        assertEquals(2, guest.stats.tier);
        assertEquals(25, guest.stats.progress);
        deal(3000);
        // The deal packet alone sets playing and the coins, 3000, without any key being pressed.
        assertTrue(screen.playing);
        assertEquals(3000, screen.coins);
    }
}
