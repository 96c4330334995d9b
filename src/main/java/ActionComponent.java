import javax.microedition.lcdui.Image;

/**
 * A label that runs its action when it is activated, by a key or a tap.
 */
public class ActionComponent extends Label {
    public EventHandler action;

    public ActionComponent(String text) {
        super(text);
    }

    public ActionComponent(Image image) {
        super(image);
    }

    public final void activate() {
        focus();
        action.onCommand(new Object[] { null, this });
    }

    public final boolean onPointerClicked(int x, int y) {
        activate();
        return true;
    }
}
