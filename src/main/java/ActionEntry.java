/**
 * One of the actions the type-4 table offers the player, by its code.
 */
public final class ActionEntry {
    public final byte action;
    public final boolean enabled;

    public ActionEntry(byte action, boolean enabled) {
        this.action = action;
        this.enabled = enabled;
    }
}
