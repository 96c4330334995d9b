import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns a response of the content type it is registered for into a page.
 */
public interface ContentHandler {
    Page parseResponse(Connection connection) throws XmlPullParserException, IOException;
}
