import java.io.IOException;
import java.util.Hashtable;

/**
 * Opens HTTP connections for the browser and resolves addresses against the last page's.
 */
public final class HttpFetcher {
    /** The address of the last page asked for, which relative addresses are resolved against. */
    private String base;
    private Connection page;

    /**
     * An address made absolute: one with a path from the root takes the base's host, any other the
     * base's folder. An absolute HTTP address becomes the base.
     */
    public final String resolveUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            base = url;
            return url;
        }
        if (url.indexOf("://") > 0 || base == null) {
            return url;
        }
        if (url.startsWith("/")) {
            int host = base.indexOf('/', base.indexOf("://") + 3);
            return (host < 0 ? base : base.substring(0, host)) + url;
        }
        return base.substring(0, base.lastIndexOf('/') + 1) + url;
    }

    /**
     * Opens the request; null when it cannot be made. A page's request aborts the page request
     * before it, and a page that does not answer 200 is null too.
     */
    public final Connection open(String url, String method, Hashtable headers, byte[] body, boolean isPage) {
        try {
            Connection connection = new Connection(url, method, headers, body);
            if (isPage) {
                if (page != null) {
                    page.abort();
                }
                if (connection.getResponseCode() != 200) {
                    connection.close();
                    return null;
                }
                page = connection;
            }
            return connection;
        } catch (IOException e) {
            return null;
        }
    }
}
