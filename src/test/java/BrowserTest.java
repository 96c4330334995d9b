/*
 * Tests the browser screen and HtmlLoader against two sources. The first is a local HTTP server
 * from the JDK's com.sun.net.httpserver that serves one fixed page at /index.html and answers 404
 * to any other path. The second is pages delivered as game-server packets. Loading runs apart from
 * the test thread, so the tests poll the browser's fields before asserting. Each test starts at
 * the main menu with the browser shown; afterwards it stops the server, resets the loader and goes
 * back to the main menu.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BrowserTest {
    /**
     * The page has a title, a paragraph with a bold word, one list item and one relative link; the
     * link must come back resolved to an absolute address.
     */
    private static final String PAGE = "<html><head><title>Trang thu</title></head><body><p>Xin <b>chao</b></p>"
            + "<ul><li>mot</li></ul><a href=\"/next.html\">tiep</a></body></html>";
    private HttpServer server;
    private String base;
    private BrowserScreen browser;

    @Before
    public void serve() throws Exception {
        Host.mainMenu();
        // Port 0 lets the system choose a free port, which is then read back to build the base
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = PAGE.getBytes("UTF-8");
                boolean found = exchange.getRequestURI().getPath().equals("/index.html");
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
                // A length of -1 tells the JDK server to send no body, so a 404 carries headers
                // only.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                if (found) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        browser = BrowserScreen.getInstance();
        browser.show();
    }

    @After
    public void stop() throws Exception {
        server.stop(0);
        HtmlLoader.reset();
        Host.mainMenu();
    }

    /**
     * Polls at most 100 times, 50 ms apart, which is about five seconds; if the page never
     * arrives, the final assert reports the title that was seen instead.
     */
    private void waitFor(String title) throws Exception {
        // the title is set just before the page's root is added to the content
        for (int i = 0; i < 100 && (!title.equals(browser.title) || browser.content.count() == 0); i++) {
            Thread.sleep(50);
        }
        assertEquals(title, browser.title);
    }

    /** The words of the page in order; a link's as [text -> address]. */
    private String words() {
        Component root = browser.content.getChild(0);
        StringBuffer words = new StringBuffer();
        for (int i = 0; i < root.count(); i++) {
            Component child = root.getChild(i);
            if (child instanceof Label) {
                Label label = (Label) child;
                words.append(label.selectCommand != null ? "[" + label.label + "-> " + label.selectCommand.data + "]" : label.label);
            } else {
                words.append('|');
            }
        }
        return words.toString();
    }

    @Test
    public void pageIsReadIntoItsTitleAndComponents() throws Exception {
        HtmlLoader.fetch(base + "/index.html");
        waitFor("Trang thu");
        // The relative /next.html is expected back joined to the local server's base.
        assertEquals("Xin chao |\u2022 mot |[tiep -> " + base + "/next.html]", words());
    }

    @Test
    public void missingAddressFailsAndOffersReload() throws Exception {
        browser.title = null;
        HtmlLoader.fetch(base + "/none.html");
        // A 404 gives no title, so the test waits for the center command instead, again for at
        // most about five seconds.
        for (int i = 0; i < 100 && browser.centerCommand == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("T\u1ea3i l\u1ea1i", browser.centerCommand.label);
    }

    @Test
    public void pageComesThroughTheGameServer() throws Exception {
        // Here the page is requested through the program's own connection: the peer reads the
        // request packet, and the test answers it with a PAGE packet.
        Peer peer = Host.connect();
        try {
            browser.show();
            HtmlLoader.loadText("https://cong/index.html", Controller.instance);
            byte[] asked = peer.readBody();
            // Byte 1 of the body is the request type, and a UTF string holding the requested
            // address starts at byte 2.
            assertEquals(Network.WEB, asked[1]);
            assertEquals("https://cong/index.html", new DataInputStream(new ByteArrayInputStream(asked, 2, asked.length - 2)).readUTF());
            byte[] bytes = PAGE.getBytes("UTF-8");
            // The page packet carries the address, the byte length, and then the UTF-8 bytes of
            // the page.
            Packet page = new Packet(Controller.PAGE);
            page.writeUTF("https://cong/index.html");
            page.writeInt(bytes.length);
            page.write(bytes, 0, bytes.length);
            Network.dispatch(page);
            waitFor("Trang thu");
            assertEquals("Xin chao |\u2022 mot |[tiep -> https://cong/next.html]", words());
            // Relative links now resolve against the address of the page delivered by the server.
            assertEquals("https://cong/next.html", HtmlLoader.getInstance().resolveUrl("next.html"));
        } finally {
            Host.disconnect(peer);
        }
    }

    /** Links followed from a to b, a and c: the history goes back to a, then b; back closes the loader. */
    @Test
    public void historyGoesBackInOrderAndBackLetsTheLoaderGo() {
        // Records every address the loader is asked to fetch. Clicks from a, b and a ask for b, a
        // and c; two history steps back from c then ask for a and b.
        final Vector asked = new Vector();
        HtmlLoader.getInstance().textListener = new TextListener() {
            public void onText(String url) {
                asked.addElement(url);
            }
        };
        String[] pages = { "a", "b", "a", "c" };
        for (int i = 0; i < pages.length; i++) {
            // Each visit is reported to the browser as a finished load, the way a completed fetch
            // would report it.
            browser.onPageLoaded(pages[i], "GET", null, null);
            if (i + 1 < pages.length) {
                // A link is a command whose data holds the target address and whose handler is the
                // browser.
                Command link = new Command(0, pages[i + 1], browser);
                link.data = pages[i + 1];
                link.execute(new Object[] { link });
            }
        }
        browser.optionCommand.execute(new Object[] { browser.optionCommand });
        browser.optionCommand.execute(new Object[] { browser.optionCommand });
        assertEquals("[b, a, c, a, b]", asked.toString());
        // Leaving the browser clears the loader's listener, so later loads no longer reach this
        // screen.
        browser.backCommand.execute(new Object[] { browser.backCommand });
        assertNull(HtmlLoader.getInstance().textListener);
    }
}
