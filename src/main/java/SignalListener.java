/**
 * Shows the message from Strings.get(54) on every command, ignoring the event.
 */
final class SignalListener implements EventHandler {

	SignalListener(Controller owner) {
	}

	public final void onCommand(Object event) {
		Console.showMessage(Strings.get(54), true);
	}
}
