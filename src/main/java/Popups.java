/**
 * What is shown over a screen: the dialogs, and the popups that show and hide in place.
 */
public class Popups extends Dialogs {

    /** Shows the popup in place at once. */
    public final void show(Component popup, boolean animate) {
        popup.posX = popup.targetX;
        popup.posY = popup.targetY;
        Ui.register(popup);
    }

    public final void hide(Component popup) {
        Ui.unregister(popup);
    }

    public final boolean isShowing(Component popup) {
        return Ui.isRegistered(popup);
    }
}
