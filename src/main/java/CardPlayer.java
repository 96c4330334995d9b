import java.util.Vector;

/**
 * A player at the Bai Cao table with the round's three cards, the banner text over the seat, the
 * bet and the round's result. The card size is the table's, shared by every player.
 */
public class CardPlayer extends Player {
    public static int cardWidth, cardHeight;
    public Vector cards;
    public String chatText = "";
    public String resultText = "";
    public int bet;
}
