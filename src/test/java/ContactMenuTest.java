/*
 * Tests the top-up menu the server opens with an OPTIONS packet holding three payment options, one
 * each of kinds 0, 1 and 2. The setup connects a peer and signs in as "khach". The tests check
 * which option gets focus, the SMS text printed to standard output and its report packet, and the
 * PAY packet with the refusal dialog that follows it.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ContactMenuTest {
    private Peer peer;
    private ContactMenu menu;

    /** The server answers the top-up entry with an option of each kind. */
    @Before
    public void open() throws Exception {
        peer = Host.connect();
        Packet options = new Packet(Controller.OPTIONS);
        options.writeByte(3);
        // Each row holds the kind, the title and two more strings; for the SMS row, the prefix
        // "NAP " and the number 8799 show up in the printed message.
        String[][] rows = { { "0", "SMS", "NAP ", "8799" }, { "1", "The", "", "card" }, { "2", "Chuyen", "0123", "VCB" } };
        for (int i = 0; i < 3; i++) {
            options.writeByte(Integer.parseInt(rows[i][0]));
            options.writeUTF(rows[i][1]);
            options.writeUTF(rows[i][2]);
            options.writeUTF(rows[i][3]);
        }
        Network.dispatch(options);
        menu = (ContactMenu) MainCanvas.getCurrentScreen();
    }

    @After
    public void close() throws Exception {
        Host.disconnect(peer);
    }

    private PaymentOptionItem focused() {
        return (PaymentOptionItem) menu.content.getFocused();
    }

    @Test
    public void firstOptionOfKindTwoIsFocusedAndFewerOptionsStartAtTheFirst() {
        // The kind 2 option gets focus even though it is listed last; a list of a single option
        // falls back to that option.
        assertEquals(2, focused().option.kind);
        assertEquals("Chuyen", focused().option.title);
        PaymentOption only = new PaymentOption();
        only.title = "SMS";
        Vector fewer = new Vector();
        fewer.addElement(only);
        menu.showItems(fewer);
        assertEquals("SMS", focused().option.title);
    }

    @Test
    public void smsCarriesTheUserAndCodesAndIsReported() throws Exception {
        // Key -1 moves focus up: two presses go from kind 2 to kind 0, and one press reaches kind
        // 1. Key -5 selects.
        menu.content.handleKey(0, -1);
        menu.content.handleKey(0, -1);
        assertEquals(0, focused().option.kind);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is swapped for a UTF-8 buffer and restored in the finally block, so a
        // failed read cannot leave it redirected.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            menu.content.handleKey(0, -5);
            byte[] reported = peer.readBody();
            assertEquals(Network.SMS_SENT, reported[1]);
        } finally {
            System.setOut(out);
        }
        // The text joins the prefix, the user name, the game code, and then 1234 and REF01.
        assertTrue(printed.toString("UTF-8").contains("SMS to 8799: NAP khach " + Controller.gameCode + " 1234 REF01"));
        assertEquals(Texts.get(311), Screen.activeDialog.lines[0]);
    }

    @Test
    public void cardCodeIsSentAndTheRefusalShown() throws Exception {
        menu.content.handleKey(0, -1);
        assertEquals(1, focused().option.kind);
        menu.content.handleKey(0, -5);
        // Confirming the dialog sends PAY, with byte 2 equal to 1, the kind of the chosen option.
        Screen.activeDialog.run(Screen.activeDialog.selectCommand);
        byte[] sent = peer.readBody();
        assertEquals(Network.PAY, sent[1]);
        assertEquals(1, sent[2]);
        // A MESSAGE packet holds its text and a flag; with the flag true, the dialog is shown as
        // an error.
        Packet refusal = new Packet(Controller.MESSAGE);
        refusal.writeUTF("Sai ma");
        refusal.writeBoolean(true);
        Network.dispatch(refusal);
        assertEquals("Sai ma", Screen.activeDialog.lines[0]);
        assertTrue(Screen.activeDialog.error);
    }
}
