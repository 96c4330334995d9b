/**
 * Card rows: the y of a hand's cards, for Mau Binh (game type 16) and for the other games.
 */
public class Metrics extends Theme {
    public static int rowOffset, altRowOffset;
}
