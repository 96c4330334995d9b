/**
 * Told when the browser closes, with the address it started from.
 */
public interface CloseHandler {
    void onClose(String startUrl);
}
