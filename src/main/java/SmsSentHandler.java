/**
 * Tells the top-up menu how sending its SMS went: "smsOK".
 */
class SmsSentHandler implements EventHandler {
    /**
     * One command shared by every handler; the menu receives it at index 0 of the event, with this
     * handler's status text at index 1.
     */
    private static final Command SMS = new Command(-1, "SMS", null);
    private final ContactMenu menu;
    private final String status;

    SmsSentHandler(ContactMenu menu) {
        this(menu, "smsOK");
    }

    protected SmsSentHandler(ContactMenu menu, String status) {
        this.menu = menu;
        this.status = status;
    }

    /**
     * The incoming event is ignored, so each call reports the same fixed status.
     */
    public final void onCommand(Object event) {
        menu.onCommand(new Object[] { SMS, status });
    }
}
