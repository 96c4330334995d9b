import java.util.Vector;

/**
 * Popup colours and bar sizes, and the components that take a step towards their target position
 * on every frame while they are registered.
 */
public class Ui extends Theme {
    public static int softkeyHeight, titleHeight;
    public static final int selectedColorTop = 0x5c9ad6, selectedColorBottom = 0x1e5a94;
    public static final int pressedColorTop = 0xf0c040, pressedColorBottom = 0xb07810;
    public static final int selectionBorderColor = 0xffff00;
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
