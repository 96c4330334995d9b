import java.util.Hashtable;

/**
 * Told how a page load goes: each step of it, then the page or why it failed.
 */
public interface LoaderCallback {
    void onReady();

    void onPageLoaded(String url, String method, Hashtable headers, Page page);

    void onPageFailed(String url, String method, Hashtable headers, String message);
}
