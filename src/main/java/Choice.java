/**
 * One of the ways an item can be worn, by its value.
 */
public final class Choice {
    public final int value;
    public final String label;

    public Choice(int value, String label) {
        this.value = value;
        this.label = label;
    }
}
