/*
 * Shows web pages fetched through HtmlLoader inside one shared screen, and receives the results
 * through onPageLoaded and onPageFailed. A link command that carries a URL does one of two things:
 * phone and jar/jad links go to the platform, and any other link pushes the current URL onto a
 * back list of at most ten entries and starts a new fetch. The history and reload commands load
 * pages again through HtmlLoader.loadText. While loading, paint draws a spinner, advanced by tick,
 * above status text wrapped by showStatus. When a page arrives, its root component replaces the
 * content and textLines is cleared, so paint stops drawing status and clampToScreen scrolls that
 * root.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

public final class BrowserScreen


    extends Screen implements LoaderCallback {
    /**
     * URLs of earlier pages, oldest first; onCommand caps it at 10 entries and the history command
     * pops the last one.
     */
    private Vector history = new Vector();

    /**
     * URL last reported by onPageLoaded or onPageFailed; it is pushed onto history when a link is
     * followed and requested again by reload.
     */
    private String currentUrl;

    /**
     * Wrapped status lines that paint draws centred; set to null once a page is shown, after which
     * paint draws only the white background.
     */
    private String textLines[];

    /**
     * True while a fetch is pending; paint draws the spinner and tick advances its frame only
     * while it is set.
     */
    private boolean loading = false;

    /**
     * Shared page cache, created by the constructor or lazily by getCache.
     */
    public static PageCache cache;

    private Command reloadCommand;
    private Command historyCommand;

    /**
     * Root component of the shown page; while it is null, clampToScreen uses the base Screen
     * behaviour.
     */
    private Component pageRoot = null;

    /**
     * The one screen handed out by getInstance.
     */
    public static BrowserScreen instance;

    /**
     * Current frame of Skin.loadingAnimation; tick wraps it to zero.
     */
    private int spinnerFrame = 0;

    /**
     * Pixel width of the title in Skin.titleFont, which paintHeader compares with the screen width
     * to choose how to draw the title.
     */
    private int titleWidth = 0;

    private Font font =
            Font.create(
                    0, 0, 0);

    /**
     * Creates the screen on the first call and returns that same object afterwards.
     */
    public static BrowserScreen getInstance() {
        if (instance == null)
            instance = new BrowserScreen();
        return instance;
    }

    /**
     * Private, so within this class only getInstance creates the screen; it sets up the back,
     * history (id 2) and reload (id 3) commands and makes sure the static cache exists.
     */
    private BrowserScreen() {
        super(true);
        name = "Browser";

        backCommand = new Command(1, Lang.get(2),
                this);
        historyCommand =
                new Command(2, Lang.get(18), this);
        reloadCommand =
                new Command(3, Lang.current == 0 ? "T\u1ea3i l\u1ea1i" : "Reload", this);
        // Only the first construction creates the cache; a cache created earlier, for example by
        // getCache, is kept.
        if (cache == null) {
            PageCache fileCache = new PageCache();
            if (
                    fileCache !=
                            null) {
                cache = fileCache;
                return;
            }
            cache =
                    new PageCache();
        }
    }

    /** 1 while a page is on its way for the browser, 0 when none is. */
    public final void setState(int state) {
        // Any state other than 1 clears the flag; neither the status text nor the spinner frame
        // changes.
        loading = state == 1;
    }

    /** Ready for the page about to be shown: the old one goes and the loading status shows. */
    public final void prepare() {
        content.removeAll();
        startLoading();
    }

    /** The browser closes: its page is let go and the screen it was opened from comes back. */
    public final void release() {
        content.removeAll();
        pageRoot = null;
        // Steps back only when the browser is the screen in front, so releasing it from elsewhere
        // leaves navigation unchanged.
        if (MainCanvas.getCurrentScreen() == this) {
            goBack(null);
        }
    }

    /**
     * Sets the flag and replaces the status lines, so paint shows the spinner above the localized
     * loading text.
     */
    public final void startLoading() {
        loading = true;
        showStatus(Lang.current == 0 ? "\u0110ang t\u1ea3i" : "Loading");
    }

    protected final void onShow() {
        super.onShow();
        // After the base onShow, pushes the name of whichever screen is current at that moment
        // onto Screen.screenStack.
        Screen.screenStack.push(MainCanvas.getCurrentScreen().name);
    }

    public final void onCommand(
            Object event) {
        // The event is an Object array whose first element is the Command; a command with data is
        // a link, and one without data is a menu command chosen by id.
        Command command =
                (Command) ((Object[]) event)[0];
        if (command.data != null) {

            String url =
                    (String) command.data;
            if (url.startsWith("wtai://wp/mc;")) {
                String number = url.substring(url.lastIndexOf(';') + 1);
                try {
                    if (number != null)

                        MainCanvas.app.midlet.platformRequest((new StringBuffer()).append("tel:").append(number)
                                .toString());
                } catch (ConnectionNotFoundException _ex) {
                } catch (Throwable _ex) {
                }
            } else if (url.endsWith("jar") || url.endsWith("jad")) {
                // Links ending in jar or jad are passed unchanged to the platform and not to the
                // HTML loader.
                try {
                    MainCanvas.app.midlet.platformRequest(url);
                } catch (ConnectionNotFoundException _ex) {
                }
            } else {
                // remember the current page, at most 10 entries
                String previousUrl =
                        currentUrl;
                BrowserScreen this_browserScreen =
                        this;
                // Pushes the URL only if one exists and it differs from the last stored entry, so
                // following the same link twice adds one entry; at 10 entries the oldest is
                // dropped first.
                if (previousUrl != null && (this_browserScreen.history.isEmpty() || !previousUrl.equals(this_browserScreen.history.lastElement()))) {
                    if (this_browserScreen.history.size() >= 10)
                        this_browserScreen.history.removeElementAt(0);
                    this_browserScreen.history.addElement(previousUrl);
                    // The history command is offered only while there is a page to go back to.
                    this_browserScreen.optionCommand = this_browserScreen.history.isEmpty() ?

                            null : historyCommand;
                }
                content.removeAll();
                // The loader path depends on whether HtmlLoader has a textListener: without one
                // the URL goes through fetch, with one through loadText.
                if (
                        HtmlLoader.getInstance().textListener == null) {

                    HtmlLoader.fetch(url);
                } else
                    HtmlLoader.loadText(url, null);
                startLoading();
            }
        } else {
            switch (command.id) {
                // Reload requests the last reported URL again and leaves history untouched.
                case 3:
                    HtmlLoader.loadText(currentUrl, null);
                    break;

                case 2:
                    // Pops the newest URL and loads it without pushing the current page, so each
                    // use steps one page further back; with an empty list nothing loads and the
                    // option command is removed.
                    String previous = null;
                    BrowserScreen this_browserScreen1 = this;
                    if (this_browserScreen1.history.isEmpty()) {
                        this_browserScreen1.optionCommand = null;
                    } else {
                        previous = (String) this_browserScreen1.history.lastElement();
                        this_browserScreen1.history.removeElementAt(this_browserScreen1.history.size() - 1);
                        this_browserScreen1.optionCommand = this_browserScreen1.history.isEmpty() ?

                                null : historyCommand;
                    }
                    if (previous != null)
                        HtmlLoader.loadText(previous, null);
                    break;

                case 1:
                    // Back (id 1) only calls HtmlLoader.reset here; the screen itself stays where
                    // it is.
                    HtmlLoader.reset();
                    break;

                default:
                    super.onCommand(event);
                    break;
            }
        }
    }

    public final void paint() {
        // 16777215 is 0xFFFFFF, so the whole canvas is cleared to white before any status is
        // drawn.
        MainCanvas.graphics.setColor(16777215);
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.width,
                MainCanvas.height);
        if (textLines != null && textLines.length > 0) {
            // Status starts at the vertical centre, with the spinner centred just above it; each
            // wrapped line moves down by the default font height plus 2, so with height 14 the
            // lines sit at centerY, centerY+16 and so on.
            int y = MainCanvas.centerY;
            if (loading)
                Skin.loadingAnimation.drawFrame(spinnerFrame,
                        MainCanvas.centerX - (Skin.loadingAnimation.width >> 1), y - Skin.loadingAnimation.height, 0, MainCanvas.graphics);
            for (int i = 0; i < textLines.length; i++) {
                font.drawText(MainCanvas.graphics,
                        textLines[i], MainCanvas.centerX, y, 17, 0);
                y += Font.getDefault().getHeight() + 2;
            }

        }
    }

    /**
     * Returns the shared cache, creating it if neither the constructor nor an earlier call has
     * done so.
     */
    public static PageCache getCache() {
        if (cache == null)
            cache =
                    new PageCache();
        return cache;
    }

    public final void clampToScreen(
            Scrollbar bound) {
        // With no page, the base behaviour applies. With a page, nothing happens when the bound is
        // not larger than its box in both axes and lies fully between header and footer; any other
        // bound scrolls the page to its focused element.
        if (pageRoot == null)
            super.clampToScreen(bound);
        else if (!(
                bound.size.width > bound.width && bound.size.height > bound.height) && bound
                .getX() >=
                0 && bound.getX() <=
                MainCanvas.width && bound.getY() >=
                Theme.headerHeight && bound
                .getY() <=
                MainCanvas.height - Theme.footerHeight &&
                bound
                        .getX() + bound.width <=
                        MainCanvas.width &&
                bound
                        .getY() + bound.height <=
                        MainCanvas.height -
                                Theme.footerHeight) {
        } else {
            // scroll the page so that the focused element becomes visible
            Scrollbar bounds = pageRoot.getFocusedBounds(true);
            // The target adds the page scroll to the focused bounds and shifts y by minus the
            // header height plus twice (margin + padding); for example focus y=40, scrollY=100,
            // header 30, margin 2 and padding 3 give 40+100-30+10=120.
            pageRoot.scrollIntoView(bounds.getX() +
                            pageRoot.scrollX,

                    bounds.getY() + pageRoot.scrollY - Theme.headerHeight +
                            (
                                    pageRoot.margin + pageRoot.padding << 1), bounds
                            .size.width, bounds.size.height);
        }
    }

    public final void tick() {
        super.tick();
        // The spinner advances on every second frame only while loading, and wraps to 0 at the
        // animation's frame count.
        if (loading && MainCanvas.frameCount % 2 == 0) {
            spinnerFrame++;
            if (spinnerFrame >= Skin.loadingAnimation.frameCount)
                spinnerFrame = 0;
        }
    }

    public final void paintHeader() {
        if (title != null) {
            // A title wider than the screen is drawn left-aligned at x=2 and centred vertically
            // over the header gradient, with a bottom line; a shorter title goes through
            // Theme.drawTitle.
            if (titleWidth > MainCanvas.width) {
                GraphicsUtil.fillGradient(MainCanvas.graphics, Theme.headerTopColor, Theme.headerBottomColor, 0, 0, MainCanvas.width,
                        Theme.headerHeight, false);
                Skin.titleFont.drawString(MainCanvas.graphics, title, 2,
                        Theme.headerHeight - Skin.titleFont.getHeight() >> 1, 20);
                MainCanvas.graphics.setColor(Theme.lineColor);
                MainCanvas.graphics.drawLine(0, Theme.headerHeight - 1, MainCanvas.width, Theme.headerHeight - 1);
            } else
                Theme.drawTitle(title);
        }
        // Any visible popup is drawn after the header so that it appears on top.
        if (
                popup != null && popup.visible)
            popup.draw();
    }

    public final void onReady() {
    }

    public final void onPageLoaded(
            String url, String path,
            Hashtable headers, Page result) {
        // currentUrl is updated even when the result is empty, so reload retries the same URL.
        currentUrl = url;
        loading = false;
        // A missing page or root shows the failure status and puts reload on the centre command.
        if (result == null || result.root == null) {
            showStatus(Lang.current == 0 ? "T\u1ea3i d\u1eef li\u1ec7u th\u1ea5t b\u1ea1i" : "Download the data failed");
            centerCommand = reloadCommand;
        } else {
            Page page = result;
            BrowserScreen this_browserScreen =
                    this;
            // Only a root with children replaces the content; an empty root leaves the content as
            // it is, but textLines is still cleared below.
            if (page != null && page.root != null && page.root.count() > 0) {
                // Pages without a title are shown as "No name".
                this_browserScreen.title =
                        page.title ==
                                null ?
                                "No name" : page.title;
                this_browserScreen.titleWidth =
                        Skin.titleFont.stringWidth(this_browserScreen.title);
                // A title that does not fit the screen width also starts scrolling.
                if (this_browserScreen.titleWidth > MainCanvas.width)
                    this_browserScreen
                            .startTitleScroll(this_browserScreen.title);
                this_browserScreen.pageRoot =
                        page.root;
                // The root is made scrollable and sized to fill the area between header and footer
                // before it is added.
                page.root.scrollable = true;
                this_browserScreen.pageRoot.setBounds(0, Theme.headerHeight, this_browserScreen.content.width, MainCanvas.height -
                        Theme.headerHeight -
                        Theme.footerHeight);
                this_browserScreen.content.removeAll();
                this_browserScreen.content.add(this_browserScreen.pageRoot, false);
                this_browserScreen.textLines =
                        null;
                this_browserScreen
                        .layoutContent();
            }
            textLines = null;
        }
        // Brings the browser to the front when another screen is showing; screens are compared by
        // the name set in the constructor.
        if (!"Browser".equals(MainCanvas.getCurrentScreen().name))
            show();
    }

    public final void onPageFailed(
            String url, String path,
            Hashtable headers, String message) {
        // Handled like an empty result; the loader's message is not shown, only the fixed
        // localized failure text.
        currentUrl = url;
        loading = false;
        showStatus(Lang.current == 0 ? "T\u1ea3i d\u1eef li\u1ec7u th\u1ea5t b\u1ea1i" : "Download the data failed");
        centerCommand = reloadCommand;
    }

    private void showStatus(String text) {
        // Wraps to the screen width less 10 pixels, for example 230 on a 240-pixel screen, and
        // logs the number of lines.
        textLines = Font.getDefault().wrap(text, MainCanvas.width - 10);

        System.out.println((new StringBuffer()).append(
                "set painted text: ").append(
                textLines.length).toString());
    }

    public final void refresh() {
        // Clears the content container only; pageRoot, title and status lines stay as they are.
        content.removeAll();
    }

}
