import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class BrowserTest {
    private static final String PAGE = "<html><head><title>Trang thu</title></head><body><p>Xin <b>chao</b></p>"
            + "<ul><li>mot</li></ul><a href=\"/next.html\">tiep</a></body></html>";
    private HttpServer server;
    private String base;
    private BrowserScreen browser;

    @Before
    public void serve() throws Exception {
        Host.mainMenu();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = PAGE.getBytes("UTF-8");
                boolean found = exchange.getRequestURI().getPath().equals("/index.html");
                exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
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

    private void waitFor(String title) throws Exception {
        for (int i = 0; i < 100 && !title.equals(browser.title); i++) {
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
        assertEquals("Xin chao |\u2022 mot |[tiep -> " + base + "/next.html]", words());
    }

    @Test
    public void missingAddressFailsAndOffersReload() throws Exception {
        browser.title = null;
        HtmlLoader.fetch(base + "/none.html");
        for (int i = 0; i < 100 && browser.centerCommand == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("T\u1ea3i l\u1ea1i", browser.centerCommand.label);
    }

    @Test
    public void pageComesThroughTheGameServer() throws Exception {
        Peer peer = Host.connect();
        try {
            browser.show();
            HtmlLoader.loadText("http://cong/index.html", Controller.instance);
            byte[] asked = peer.readBody();
            assertEquals(Network.WEB, asked[1]);
            assertEquals("http://cong/index.html", new DataInputStream(new ByteArrayInputStream(asked, 2, asked.length - 2)).readUTF());
            byte[] bytes = PAGE.getBytes("UTF-8");
            Packet page = new Packet(Controller.PAGE);
            page.writeUTF("http://cong/index.html");
            page.writeInt(bytes.length);
            page.write(bytes, 0, bytes.length);
            Network.dispatch(page);
            waitFor("Trang thu");
            assertTrue(words().startsWith("Xin chao |"));
        } finally {
            Host.disconnect(peer);
        }
    }
}
