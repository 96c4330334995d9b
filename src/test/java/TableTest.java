/*
 * Feeds the open table's packets straight to the client, with no peer involved. Setup signs in
 * from the main menu, sets game type 4 and dispatches an OPEN for table 3 with the user in seat 1.
 * It then keeps the Table found in Game.listener. Most messages here are type 82 packets that
 * begin with a sub-command, the table and a seat. The tests check how each message is read into
 * lines, actions, items and amount, including optional trailing fields and packets meant for
 * another seat.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class TableTest {
    private Table table;

    /** The server opens table 3 with the user in seat 1. */
    @Before
    public void open() throws Exception {
        Host.mainMenu();
        Host.signIn();
        Session.gameType = 4;
        Packet open = new Packet(Controller.OPEN);
        open.writeByte(3);
        open.writeByte(1);
        Network.dispatch(open);
        table = (Table) Game.listener;
    }

    /**
     * The header of every type 82 message: the sub-command, table 3, then the seat the message is
     * for.
     */
    private static Packet sub(int command, int seat) {
        Packet packet = new Packet(82);
        packet.writeByte(command);
        packet.writeByte(3);
        packet.writeByte(seat);
        return packet;
    }

    /** Sub-commands 8 and 9: a count, then rewards of a tag and an amount each. */
    private static Packet rewards(int command, int seat, long first, long second) {
        Packet packet = sub(command, seat);
        packet.writeByte(1);
        packet.writeByte(2);
        packet.writeByte(0);
        packet.writeLong(first);
        packet.writeByte(0);
        packet.writeLong(second);
        return packet;
    }

    private static Packet placement() {
        // The placement is its own packet type, 20, with table 3 and seat 1 but no sub-command
        // byte.
        Packet placement = new Packet(20);
        placement.writeByte(3);
        placement.writeByte(1);
        placement.writeByte(2);
        placement.writeInt(501);
        return placement;
    }

    @Test
    public void placementTakesItsTrailingIdsOnlyWhenSent() {
        Network.dispatch(placement());
        // Without trailing ids, the line shows -1 for each of the three missing ones.
        assertEquals(Texts.get(740) + ": 2 501 -1 -1 -1", table.lines.get("placement"));
        Packet placement = placement();
        placement.writeInt(11);
        placement.writeInt(12);
        placement.writeInt(13);
        Network.dispatch(placement);
        assertEquals(Texts.get(740) + ": 2 501 11 12 13", table.lines.get("placement"));
    }

    @Test
    public void rewardsAreSummedAndTheAmountSetThenAdded() {
        // Sub-command 7 carries action bytes and then rewards. The test expects three actions with
        // 5 in the middle, and the two rewards summed into the rewards line: 100 + 250 = 350.
        Packet actions = sub(7, 1);
        actions.writeByte(4);
        actions.writeByte(5);
        actions.writeByte(6);
        actions.writeByte(2);
        actions.writeByte(0);
        actions.writeLong(100L);
        actions.writeByte(0);
        actions.writeLong(250L);
        Network.dispatch(actions);
        assertEquals(Texts.get(739) + ": " + TextUtil.formatAmount(350L), table.lines.get("rewards"));
        assertEquals(3, table.actions.size());
        assertEquals(5, ((ActionEntry) table.actions.elementAt(1)).action);
        Network.dispatch(rewards(8, 1, 1000L, 500L));
        // Sub-command 8 sets the amount to its rewards' sum, 1000 + 500 = 1500.
        assertEquals(1500L, table.amount);
        Network.dispatch(rewards(9, 1, 20L, 30L));
        // Sub-command 9 adds its sum instead: 1500 + 20 + 30 = 1550.
        assertEquals(1550L, table.amount);
    }

    @Test
    public void itemListReadsToTheEndAndAnotherSeatIsIgnored() {
        // No item count is written, so the client has to read items until the packet ends, finding
        // two.
        Packet list = sub(28, 1);
        list.writeBoolean(true);
        list.writeByte(0);
        list.writeByte(1);
        list.writeByte(9);
        for (int i = 0; i < 2; i++) {
            list.writeInt(500 + i);
            list.writeUTF("item" + i);
            list.writeByte(i);
            list.writeInt(100 + i);
            list.writeInt(7 + i);
        }
        Network.dispatch(list);
        assertEquals(2, table.items.size());
        Player second = (Player) table.items.elementAt(1);
        assertEquals(501, second.id);
        assertEquals("item1", second.name);
        assertEquals(1, second.kind);
        assertEquals(101, second.value);
        assertEquals(8, second.count);
        // The 9 written before the items becomes the first action.
        assertEquals(9, ((ActionEntry) table.actions.elementAt(0)).action);
        Network.dispatch(rewards(8, 2, 5L, 5L));
        // Rewards sent for seat 2 leave the amount of the user's seat 1 at 0.
        assertEquals(0L, table.amount);
    }
}
