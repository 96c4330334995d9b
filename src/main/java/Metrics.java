/**
 * Card rows: the y of a hand's cards, for Mau Binh (game type 16) and for the other games; the
 * gap between seats and the height of the strip along the bottom that the cards leave free.
 */
public class Metrics extends Theme {
    public static int rowOffset, altRowOffset, gap, sideGap;
}
