/*
 * Tests the popup menu on the main menu through key codes sent by Host.key. The setup shows three
 * commands, each recording itself when run, with the first selected. The tests check moving,
 * wrapping, running, closing, and the main menu's own soft-key popup.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class PopupMenuTest {
    private final Vector ran = new Vector();
    private Screen screen;
    private Command first, second, third;

    @Before
    public void openMenu() throws Exception {
        screen = Host.mainMenu();
        EventHandler recorder = new EventHandler() {
            public void onCommand(Object event) {
                ran.addElement(((Object[]) event)[0]);
            }
        };
        first = new Command(1, "A", recorder);
        second = new Command(2, "B", recorder);
        third = new Command(3, "C", recorder);
        Vector commands = new Vector();
        commands.addElement(first);
        commands.addElement(second);
        commands.addElement(third);
        // Opens the popup with index 0, so the first command starts selected.
        screen.showMenu(commands, 0);
    }

    @Test
    public void mainMenuSoftKeyOpensPopupWithExit() throws Exception {
        // The setup's popup is closed first; key -6 then opens the screen's own popup, which holds
        // only the text 701 entry, and -7 closes it again.
        screen.closePopup();
        Host.key(-6);
        java.lang.reflect.Field items = ItemListView.class.getDeclaredField("items");
        items.setAccessible(true);
        Vector shown = (Vector) items.get(screen.popup);
        assertEquals(1, shown.size());
        assertEquals(Texts.get(701), ((Command) shown.elementAt(0)).label);
        Host.key(-7);
    }

    @Test
    public void arrowsMoveAndFireRunsChosenAndCloses() throws Exception {
        // Key -2 moves down and -1 moves up, so from A the selection goes to C and back to B; -5
        // runs B and closes the popup.
        Host.key(-2);
        Host.key(-2);
        Host.key(-1);
        Host.key(-5);
        assertEquals(1, ran.size());
        assertSame(second, ran.elementAt(0));
        assertNull(screen.popup);
    }

    @Test
    public void selectionWrapsBothWays() throws Exception {
        // Up from the first item wraps to the last; after reopening, three moves down from the
        // first wrap back to it.
        Host.key(-1);
        Host.key(-5);
        assertSame(third, ran.elementAt(0));
        openMenu();
        Host.key(-2);
        Host.key(-2);
        Host.key(-2);
        Host.key(-5);
        assertSame(first, ran.lastElement());
    }

    @Test
    public void backClosesWithoutRunning() throws Exception {
        // Key -7 closes the popup without running any command.
        Host.key(-7);
        assertNull(screen.popup);
        assertTrue(ran.isEmpty());
    }
}
