/**
 * What is shown over a screen: the dialogs, and the popups that show and hide in place.
 */
public class Popups extends Dialogs {

    /** Shows the popup, sliding in or, without animate, at once. */
    public void show(Component popup, boolean animate) {
        if (!animate) {
            popup.posX = popup.targetX;
            popup.posY = popup.targetY;
        }
        Ui.register(popup);
    }

    public void hide(Component popup) {
        Ui.unregister(popup);
    }

    public boolean isShowing(Component popup) {
        return Ui.isRegistered(popup);
    }
}
