/**
 * A named group that players belong to.
 */
public final class Group {
    public String name;
}
