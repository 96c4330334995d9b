/**
 * Where the connection's signals are shown: the message dialog.
 */
public class Console extends Dialogs {
}
