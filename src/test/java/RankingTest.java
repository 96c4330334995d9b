/*
 * Drives the rankings screens through the network layer and checks both what the client sends and
 * what it shows. Each test connects a peer and dispatches packets built like server answers. It
 * then presses keys on the current screen. Finally it compares the request bodies read back from
 * the peer byte for byte and inspects the screen's state. Setup always dispatches two categories
 * first, and teardown disconnects the peer.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RankingTest {
    /**
     * Opened in open and closed in close for each test; the assertions take the client's requests
     * from it with readBody.
     */
    private Peer peer;

    /** The server answers the rankings entry with two categories: the top, and Mau Binh. */
    @Before
    public void open() throws Exception {
        peer = Host.connect();
        Packet categories = new Packet(Controller.CATEGORIES);
        // A count of categories, then an id byte and a UTF name for each: 0 for the top and 16 for
        // Mau Binh. The 16 comes back as the category byte in the request the first test expects.
        categories.writeByte(2);
        categories.writeByte(0);
        categories.writeUTF("Top");
        categories.writeByte(16);
        categories.writeUTF("Mau Binh");
        Network.dispatch(categories);
    }

    @After
    public void close() throws Exception {
        Host.disconnect(peer);
    }

    @Test
    public void choosingTopOrCategoryAsksForIt() throws Exception {
        Screen screen = MainCanvas.getCurrentScreen();
        screen.handleKey(0, -5);
        screen.handleKey(0, -2);
        screen.handleKey(0, -5);
        // The top request is the command followed by four zero bytes and no category byte. The
        // category request below instead carries the id 16 before its four zero bytes.
        assertArrayEquals(new byte[] { 0, Network.RANKING_TOP, 0, 0, 0, 0 }, peer.readBody());
        screen.handleKey(0, -2);
        screen.handleKey(0, -5);
        assertArrayEquals(new byte[] { 0, Network.RANKING, 16, 0, 0, 0, 0 }, peer.readBody());
        assertEquals("Mau Binh", RankingScreen.selectedValue);
    }

    @Test
    public void answerBecomesRankedRows() throws Exception {
        Session.getInstance().responseHandler = new RankingHandler();
        RankingScreen.selectedValue = "Top";
        Packet ranking = new Packet(Controller.RANKING);
        ranking.writeByte(2);
        String[] names = { "Lan", "khach" };
        for (int i = 0; i < 2; i++) {
            // Each row holds a rank (shown as the "1. " and "2. " prefixes), an id, a name, money
            // (900000 and then 500000) and 350. A last byte follows: 0 for the first row and 1 for
            // the second, whose row the test expects to be highlighted.
            ranking.writeInt(i + 1);
            ranking.writeInt(i == 0 ? 4000 : 1001);
            ranking.writeUTF(names[i]);
            ranking.writeLong(900000L - 400000L * i);
            ranking.writeInt(350);
            ranking.writeByte(i);
        }
        Network.dispatch(ranking);
        Screen list = MainCanvas.getCurrentScreen();
        assertEquals("Top", list.title);
        Component rows = list.content.getChild(0);
        assertEquals(2, rows.count());
        Player first = (Player) ((ListItem) rows.getChild(0)).entry;
        Player second = (Player) ((ListItem) rows.getChild(1)).entry;
        assertEquals("1. Lan", first.getLabel().label);
        // 900000 is shown with dots between the thousands, with text 202 appended.
        assertEquals("900.000" + Texts.get(202), first.getShortText());
        assertEquals("2. khach", second.getLabel().label);
        assertTrue(second.highlighted);
        assertTrue(rows.getChild(1).posY > rows.getChild(0).posY);
        // choosing a player asks for the details, which go into the row
        list.handleKey(0, -2);
        list.handleKey(0, -5);
        // The details request carries the first row's id: the bytes 0, 0, 15 and -96 give 15*256 +
        // 160 = 4000 as a big-endian int.
        assertArrayEquals(new byte[] { 0, Network.DETAILS, 0, 0, 15, -96 }, peer.readBody());
        Packet details = new Packet(Controller.DETAILS);
        details.writeInt(4000);
        details.writeUTF("Thang 3 van");
        Network.dispatch(details);
        // The answer's id 4000 matches the first row, so its text becomes that row's description.
        assertEquals("Thang 3 van", first.getDescription());
    }
}
