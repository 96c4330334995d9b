/*
 * Stores tally data
 */
public final class TallyHolder {
    public int    count = 0;
    public String label  = "";
}
