/**
 * Handler that resets ShopActions and then selects the value -1 for the target dialog's group and
 * index.
 */
final class ClearActionHandler implements EventHandler {
    private final SelectionDialog target;

    ClearActionHandler(SelectionDialog target) {
        this.target = target;
    }

    public final void onCommand(Object event) {
        ShopActions.reset();
        ShopActions.select(target.group, target.index, -1);
    }

}
