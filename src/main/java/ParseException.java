/**
 * A page that could not be read.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
