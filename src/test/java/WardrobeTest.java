/*
 * Opens the wardrobe through a WARDROBE packet and drives the ItemPanel it shows. The tests cover
 * grid moves with the arrow keys, taps on the grid, the choice dialog that sends SHOP_SELECT, and
 * the panel's tabs. Category A has ten items, which the tests treat as rows of three with one item
 * alone in the last row; that layout is what the wrap-around cases rely on. panel is taken from
 * ItemPanel.shown right after the dispatch, and the peer is closed after each test.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class WardrobeTest {
    private Peer peer;
    private ItemPanel panel;

    /** The server opens the wardrobe: category A of ten items and B of two, with two choices each. */
    @Before
    public void open() throws Exception {
        peer = Host.connect();
        Packet wardrobe = new Packet(Controller.WARDROBE);
        wardrobe.writeByte(0);
        wardrobe.writeByte(2);
        String[] names = { "A", "B" };
        for (int c = 0; c < 2; c++) {
            wardrobe.writeUTF(names[c]);
            // Two choices, x and y, per category, then the items. Each item is a byte cycling 0,
            // 1, 2, a name, an int 1000 and false.
            wardrobe.writeByte(2);
            wardrobe.writeUTF("x");
            wardrobe.writeUTF("y");
            wardrobe.writeByte(c == 0 ? 10 : 2);
            for (int i = 0; i < (c == 0 ? 10 : 2); i++) {
                wardrobe.writeByte(i % 3);
                wardrobe.writeUTF(names[c] + i);
                wardrobe.writeInt(1000);
                wardrobe.writeBoolean(false);
            }
        }
        Network.dispatch(wardrobe);
        panel = ItemPanel.shown;
    }

    @After
    public void close() throws Exception {
        Host.disconnect(peer);
    }

    /**
     * Sets the starting index, sends one key to the first category's grid and returns where the
     * selection ends up.
     */
    private int after(int from, int key) {
        panel.selectedIndex = from;
        panel.getItem(0).handleKey(0, key);
        return panel.selectedIndex;
    }

    @Test
    public void arrowsMoveAndWrapToTheStartOrEnd() {
        // -2 moves down a row of three (1 to 4), and from 8, past the last item, it wraps to 0. -1
        // from the top row goes to the last item, 9.
        assertEquals(4, after(1, -2));
        assertEquals(0, after(8, -2));
        assertEquals(9, after(1, -1));
        // -4 and -3 step right and left by one item, wrapping between 9 and 0, while 2 to 3
        // crosses into the next row.
        assertEquals(0, after(9, -4));
        assertEquals(9, after(0, -3));
        assertEquals(3, after(2, -4));
    }

    @Test
    public void tapOnACellEdgeSelectsNothing() throws Exception {
        ItemGrid grid = (ItemGrid) panel.getItem(0);
        Thread.sleep(300);
        int cell = ItemPanel.cellSize(panel);
        // The last pixel of the spacing before the second cell; the pixel after it lies inside
        // that cell, which is index 1.
        int x = grid.left + grid.padding + cell + 2 * grid.spacing;
        int y = grid.top + grid.padding + 1;
        panel.selectedIndex = 5;
        // A miss returns false and keeps the earlier selection, 5.
        assertFalse(grid.onPointerPressed(x, y));
        assertEquals(5, panel.selectedIndex);
        assertTrue(grid.onPointerPressed(x + 1, y));
        assertEquals(1, panel.selectedIndex);
    }

    @Test
    public void choiceAndClearReachTheServer() throws Exception {
        panel.selectedIndex = 3;
        Screen screen = MainCanvas.getCurrentScreen();
        screen.centerCommand.execute(new Object[] { screen.centerCommand });
        Host.key(-2);
        Host.key(-5);
        // The request is category byte 0, item 3 as an int, then choice 1, the entry reached with
        // -2 and -5.
        assertArrayEquals(new byte[] { 0, Network.SHOP_SELECT, 0, 0, 0, 0, 3, 1 }, peer.readBody());
        Packet marked = new Packet(Controller.SHOP_ITEM);
        marked.writeByte(0);
        marked.writeInt(3);
        marked.writeBoolean(true);
        Network.dispatch(marked);
        // The server's mark for category 0, item 3 leaves no dialog open.
        assertNull(Screen.activeDialog);
        screen.centerCommand.execute(new Object[] { screen.centerCommand });
        Host.key(-1);
        Host.key(-5);
        // After the mark, -1 and -5 pick the entry sent as choice -1, which the test treats as the
        // clear.
        assertArrayEquals(new byte[] { 0, Network.SHOP_SELECT, 0, 0, 0, 0, 3, -1 }, peer.readBody());
    }

    /** Tabs take the colours given; tab i shows body i after removals and a clear; the only tab can go. */
    @Test
    public void tabsTakeTheirColoursAndKeepToTheirBodies() {
        panel.setColors(1, 2, 3);
        TabLabel tab = (TabLabel) panel.itemList.getChild(0);
        // setColors takes the selected foreground first, then background and foreground: 1, 2 and
        // 3 land as selectedForeground, background and foreground.
        assertEquals(2, tab.background);
        assertEquals(3, tab.foreground);
        assertEquals(1, tab.selectedForeground);
        panel.focusItem(1);
        panel.removeItem(0);
        // Removing tab 0 while tab 1 is focused moves that tab, and the selection with it, down to
        // index 0.
        assertEquals(0, panel.getSelectedIndex());
        panel.clearItems(0);
        Component body = new Component();
        panel.addItem("D", body);
        // After the clear, a newly added tab is at index 0 and shows its own body.
        assertSame(body, panel.getItem(0));
        panel.removeItem(0);
        // Removing the only tab leaves the tab list empty.
        assertEquals(0, panel.itemList.count());
    }
}
