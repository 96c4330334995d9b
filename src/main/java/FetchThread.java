/*
 * Runs one HtmlLoader request on its own thread and reports the result to the loader's callback. A
 * null result is reported as failed, an aborted page is dropped without a callback, and any other
 * page is reported as loaded. After a page that names a refresh URL with a positive delay, the
 * thread waits on HtmlLoader.lock for that delay before it ends.
 */
import java.util.Hashtable;

final class FetchThread extends Thread {
    private final String url;

    private final String path;

    private final Hashtable headers;

    private final byte payload[];

    private final HtmlLoader loader;

    FetchThread(HtmlLoader loader, String url, String path, Hashtable headers,
                byte payload[]) {
        this.loader = loader;
        this.url = url;
        this.path = path;
        this.headers = headers;
        this.payload = payload;
    }

    public final void run() {
        try {
            Page result;

            // The callback receives the same url, path and headers the thread was built with,
            // together with a fixed failure message.
            if ((result = loader.request(url, path, headers, payload)) == null) {
                loader.callback.onPageFailed(url, path, headers, "Kh\u00f4ng th\u1ec3 l\u1ea5y d\u1eef li\u1ec7u");

                return;
            }

            if (result.isAborted()) {

                return;
            }

            loader.callback.onPageLoaded(url, path, headers, result);
            long delay;

            // pages with a refresh target hold this thread for the refresh delay
            if (result.getRefreshUrl() != null &&
                    (delay = 1000 * result.getRefreshDelay()) > 0L) {

                synchronized (HtmlLoader.lock) {
                    try {
                        HtmlLoader.lock.wait(delay);
                    } catch (InterruptedException _ex) {
                    }
                }
            }
            return;
        } catch (OutOfMemoryError _ex) {
            // Out of memory only requests a garbage collection; no callback is made.
            System.gc();

            return;
        } catch (Throwable _ex) {
            // Other errors are reported only while a BrowserScreen is in front.
            if (MainCanvas.getCurrentScreen() instanceof BrowserScreen) {
                loader.callback.onPageFailed(url, path,
                        headers, "T\u1ea3i d\u1eef li\u1ec7u b\u1ecb l\u1ed7i.");
            }
        }
    }

}
