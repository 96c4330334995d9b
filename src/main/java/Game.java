import java.util.Vector;

/**
 * The running game: the table screen that takes its packets, the game type, the signed-in player,
 * the command that leaves the table, and the floating texts over the table.
 */
public final class Game {
    public static Object listener;
    public static int mode;
    public static Player localPlayer;
    public static Command exitCommand;
    private static final Vector effects = new Vector();

    public static void addEffect(FloatingText effect) {
        effects.addElement(effect);
    }

    public static void clearEffects() {
        effects.removeAllElements();
    }

    static void tickEffects() {
        for (int i = effects.size(); --i >= 0;) {
            if (!((FloatingText) effects.elementAt(i)).tick()) {
                effects.removeElementAt(i);
            }
        }
    }

    static void drawEffects() {
        for (int i = 0; i < effects.size(); i++) {
            ((FloatingText) effects.elementAt(i)).draw();
        }
    }
}
