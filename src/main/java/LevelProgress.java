/**
 * A player's tier and how far into it the points go, in percent.
 */
public final class LevelProgress {
    public int tier;
    public int tierSize;
    public int progress;
}
