import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * The running program: its MIDlet, for settings and platform requests, the browser's theme and
 * its caches.
 */
public final class App {
    public static PageCache pageCache;
    public static Hashtable resourceCache;
    public final MIDlet midlet;

    public static Theme getTheme() {
        if (Theme.instance == null) {
            Theme.instance = new Theme();
        }
        return Theme.instance;
    }

    public App(MIDlet midlet) {
        this.midlet = midlet;
    }
}
