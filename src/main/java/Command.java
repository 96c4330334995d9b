/**
 * A labelled action shown on a soft key or in a list. Running it hands an event to its handler.
 */
public class Command {
    /** Closes the open dialog. */
    public static final Command cancel = new Command(0, Texts.get(702), new EventHandler() {
        public void onCommand(Object event) {
            MainCanvas.getCurrentScreen().closeDialog();
        }
    });

    public int id;
    public String label;
    public EventHandler handler;
    public Label icon;
    public Object data;

    public Command(int id, String label, EventHandler handler) {
        this.id = id;
        this.label = label;
        this.handler = handler;
    }

    public final void execute(Object event) {
        handler.onCommand(event);
    }
}
