import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * A page: its title, the component its content flows in, and what a meta refresh asks
 * for. Pictures still on their way wait under their address for their place on the page.
 */
public class Page {
    public String title;
    public Component root;
    public final Hashtable images = new Hashtable();
    private boolean aborted;
    private String refreshUrl;
    private int refreshDelay;

    public Page(String url) {
    }

    public final boolean isAborted() {
        return aborted;
    }

    public final void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

    public final String getRefreshUrl() {
        return refreshUrl;
    }

    /** In seconds. */
    public final int getRefreshDelay() {
        return refreshDelay;
    }

    void setRefresh(String url, int delay) {
        refreshUrl = url;
        refreshDelay = delay;
    }

    /** Adds a component where the page's flow has got to. */
    void add(Component component) {
        if (root == null) {
            root = new Container(0, 0, Screen.width, Screen.height);
            root.setLayout(2);
        }
        root.add(component, false);
    }

    /** Ends the line, unless it has just been ended; forced, it may leave an empty line. */
    void newLine(boolean force) {
        if (force || root != null && root.count() > 0 && root.getChild(root.count() - 1).width > 0) {
            add(new Component(0, 0, 0, Font.getDefault().getHeight()));
        }
    }

    /** A picture that arrives for the page being read takes the place waiting for it. */
    public static void addImage(String url, DataInputStream stream) {
        Page page = HtmlLoader.getInstance().currentPage;
        Label place = (Label) page.images.remove(url);
        try {
            if (place != null) {
                place.image = Image.createImage(stream);
                place.width = place.image.getWidth();
                place.height = place.image.getHeight();
                page.root.refresh();
            }
        } catch (IOException e) {
        }
        HtmlLoader.releaseLock();
    }
}
