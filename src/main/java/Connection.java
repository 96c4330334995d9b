/*
 * Wraps one HTTP request. The constructor opens it through Connector, sets the method and each
 * header, and writes any body, so the request has gone out before the getters read the response.
 * The closed and aborted flags change only in close and abort, and abort does nothing else, so
 * callers must check isAborted.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One HTTP request through the MIDP host's Connector, and its response. A newer request for a page
 * aborts it.
 */
public final class Connection {
    private final HttpConnection http;
    private final String url;
    private boolean closed, aborted;

    Connection(String url, String method, Hashtable headers, byte[] body) throws IOException {
        this.url = url;
        http = (HttpConnection) Connector.open(url);
        http.setRequestMethod(method);
        if (headers != null) {
            for (Enumeration keys = headers.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                http.setRequestProperty(key, (String) headers.get(key));
            }
        }
        // The headers are set before the output stream opens, because an HttpConnection takes no
        // request properties once data is being sent.
        if (body != null) {
            OutputStream out = http.openOutputStream();
            out.write(body);
            out.close();
        }
    }

    public final String getUrl() {
        return url;
    }

    public final int getResponseCode() throws IOException {
        return http.getResponseCode();
    }

    public final String getContentType() {
        return http.getType();
    }

    /** The character set the content type names, UTF-8 when it names none. */
    public final String getEncoding() {
        String type = getContentType();
        // The type is lowercased only to find the key, and the name is cut from the original. For
        // "text/html; charset=ISO-8859-1" the 8 characters of "charset=" are skipped, giving
        // "ISO-8859-1".
        int charset = type != null ? type.toLowerCase().indexOf("charset=") : -1;
        return charset >= 0 ? type.substring(charset + 8).trim() : "UTF-8";
    }

    public final String getHeader(String name) throws IOException {
        return http.getHeaderField(name);
    }

    public final InputStream openInputStream() throws IOException {
        return http.openInputStream();
    }

    public final boolean isClosed() {
        return closed;
    }

    public final void close() throws IOException {
        // The flag is set first, so isClosed is true even if closing the connection throws.
        closed = true;
        http.close();
    }

    public final boolean isAborted() {
        return aborted;
    }

    void abort() {
        aborted = true;
    }
}
