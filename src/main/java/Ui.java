import java.util.Vector;

/**
 * Popup colours and bar sizes, and the components that take a step towards their target position
 * on every frame while they are registered.
 */
public class Ui extends Theme {
    public static int softkeyHeight, titleHeight;
    public static final int selectedColorTop = 0x5C9AD6, selectedColorBottom = 0x1E5A94;
    public static final int pressedColorTop = 0xF0C040, pressedColorBottom = 0xB07810;
    public static final int selectionBorderColor = 0xFFFF00;
    private static final Vector moving = new Vector();

    public static void register(Component component) {
        if (!moving.contains(component)) {
            moving.addElement(component);
        }
    }

    public static void unregister(Component component) {
        moving.removeElement(component);
    }

    public static boolean isRegistered(Component component) {
        return moving.contains(component);
    }

    static void tick() {
        for (int i = moving.size(); --i >= 0;) {
            ((Component) moving.elementAt(i)).tick();
        }
    }
}
