/**
 * Opens the program's dialogs over the current screen, one at a time: each replaces the one open
 * before it.
 */
public class Dialogs {
    private static Dialog waiting;

    /** Shows the waiting message while an answer is on its way, or closes it. */
    public static void setWaiting(boolean on) {
        if (on) {
            showProgress(Texts.get(714), false);
            waiting = Screen.activeDialog;
        } else if (waiting != null) {
            waiting.close();
            waiting = null;
        }
    }

    /** A message with a command that closes it. */
    public static void showMessage(String text, boolean error) {
        showProgress(text, error);
        Screen.activeDialog.selectCommand = new Command(0, Texts.get(241), Screen.activeDialog);
    }

    /** A message without commands; it stays until the next dialog or its answer closes it. */
    public static void showProgress(String text, boolean error) {
        Dialog dialog = new Dialog(text, null, null);
        dialog.error = error;
        Screen.activeDialog = dialog;
    }

    /** A message that closes by itself after a second and a half. */
    public static void showInfo(String text, boolean error) {
        showProgress(text, error);
        Screen.activeDialog.framesLeft = 30;
    }

    public static void showTextInput(String title, Command ok, Command cancel, int type) {
        Screen.activeDialog = new InputDialog(title, new String[] { "" }, new int[] { type }, ok, cancel);
    }

    public static void showForm(String title, String[] values, int[] types, Command ok, Command cancel) {
        Screen.activeDialog = new InputDialog(title, values, types, ok, cancel);
    }

    /** Yes on the left soft key and fire, cancel on the right. */
    public static void showQuestion(String text, Command yes, Command no, Command cancel) {
        Screen.activeDialog = new Dialog(text, yes, cancel);
    }
}
