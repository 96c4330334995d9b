/**
 * Handler that takes a ListEntry from the event's second element, sets Layout.offset to its height
 * plus 12 (20 gives 32), then refreshes the owner ListScreen.
 */
final class DataLoadedHandler implements EventHandler {
    private final ListScreen owner;

    DataLoadedHandler(ListScreen owner) {
        this.owner = owner;
    }

    public final void onCommand(Object event) {
        ListEntry entry =
                (ListEntry) ((Object[]) event)[1];
        Layout.offset = entry.height + 12;
        ListScreen.refresh(this.owner);
    }

}
