import javax.microedition.midlet.MIDlet;

/**
 * The running program: its MIDlet, for settings and platform requests.
 */
public final class App {
    public final MIDlet midlet;

    public App(MIDlet midlet) {
        this.midlet = midlet;
    }
}
