/**
 * Ignores its owner argument.
 */
final class SignalListener implements EventHandler {

	SignalListener(Owner owner) {
	}

	/**
	 * The event content is ignored. Every signal shows string 54 in the console.
	 */
	public final void onSignal(Object event) {
		Console.show(Strings.get(54), true);
	}
}
