import javax.microedition.lcdui.Display;

/**
 * Starts the program's own MIDlet once, in-process, in MicroEmulator's headless host, so that
 * lcdui fonts and images work in tests.
 */
final class Host {
    private static MainCanvas canvas;

    static synchronized MainCanvas start() throws Exception {
        if (canvas == null) {
            org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "app.jad", "GameMidlet" });
            for (int i = 0; i < 100 && canvas == null; i++) {
                Thread.sleep(50);
                if (MainCanvas.app != null && Display.getDisplay(MainCanvas.app.midlet).getCurrent() instanceof MainCanvas) {
                    canvas = (MainCanvas) Display.getDisplay(MainCanvas.app.midlet).getCurrent();
                }
            }
            // without a server to connect to, the start shows the connection message: close it
            for (int i = 0; i < 100 && Screen.activeDialog == null && !Network.connection.connected; i++) {
                Thread.sleep(20);
            }
            Screen.activeDialog = null;
        }
        return canvas;
    }

    /** The server's record of the user, as it arrives after the handshake. */
    static void signIn() {
        Packet user = new Packet(Controller.USER);
        user.writeInt(1001);
        user.writeUTF("khach");
        user.writeLong(500000L);
        Network.dispatch(user);
    }

    /** From the main menu, the program connected to a peer in the test, with the user signed in. */
    static Peer connect() throws Exception {
        mainMenu();
        Peer peer = new Peer(Network.connection);
        signIn();
        return peer;
    }

    /** The connection closed, no dialog left, back to the main menu. */
    static void disconnect(Peer peer) throws Exception {
        Screen.activeDialog = null;
        Network.connection.close();
        peer.close();
        mainMenu();
    }

    /** Goes back to the main menu, the first screen. */
    static Screen mainMenu() throws Exception {
        start();
        while (!(MainCanvas.getCurrentScreen() instanceof MenuScreen)) {
            MainCanvas.back(null);
        }
        return MainCanvas.getCurrentScreen();
    }

    /** A key pressed and released on the canvas, as the device sends it. */
    static void key(int code) throws Exception {
        start().keyPressed(code);
        canvas.keyReleased(code);
    }
}
