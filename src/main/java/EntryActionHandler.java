/**
 * Handler that resets ShopActions and then selects the bound Choice's value for the target
 * dialog's group and index; it works like ClearActionHandler, which passes -1 instead.
 */
final class EntryActionHandler implements EventHandler {
    private final Choice entry;
    private final SelectionDialog target;

    EntryActionHandler(SelectionDialog target, Choice entry) {
        this.target = target;
        this.entry = entry;
    }

    public final void onCommand(Object event) {
        ShopActions.reset();
        ShopActions.select(target.group, target.index,
                entry.value);
    }

}
