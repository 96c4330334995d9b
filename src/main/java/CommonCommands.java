/**
 * Commands that any screen may offer.
 */
public final class CommonCommands {
    /** Back to the main menu. */
    public static final Command menuItem = new Command(0, Texts.get(750), new EventHandler() {
        public void onCommand(Object event) {
            MainCanvas.back(MainCanvas.home());
        }
    });
}
