public final class Constants {
    /** Corner arc of the cards' rounded rectangles. */
    public static final int arcSize = 6;
}
