import java.io.IOException;

/**
 * Turns a response of the content type it is registered for into a page.
 */
public interface ContentHandler {
    Page parseResponse(Connection connection) throws ParseException, IOException;
}
