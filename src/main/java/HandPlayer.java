import java.util.Vector;

/**
 * A player at the Mau Binh table with the 13 cards of the round. The hand's row lies across the
 * bottom of the screen at rowTop; marked cards stand 10 pixels higher.
 */
public class HandPlayer extends Player {
    public static int rowTop, pileY, areaHeight;
    public Vector cards;

    /** Places the cards in the row and puts them down, the marked ones standing higher. */
    public final void layout() {
        place();
        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.elementAt(i);
            card.y = card.flipped ? rowTop - 10 : rowTop;
        }
    }

    /** Places the cards from left to right in their order, the three rows a little apart. */
    void place() {
        int half = Layout.width < 240 ? 13 : 27;
        int step = (Layout.width - (half << 1) - 8) / 12;
        for (int i = 0; i < cards.size(); i++) {
            ((Card) cards.elementAt(i)).x = half + i * step + (i >= 3 ? 4 : 0) + (i >= 8 ? 4 : 0);
        }
    }

    /** The marked cards, in hand order. */
    public final Vector getPile() {
        Vector pile = new Vector();
        for (int i = 0; i < cards.size(); i++) {
            if (((Card) cards.elementAt(i)).flipped) {
                pile.addElement(cards.elementAt(i));
            }
        }
        return pile;
    }

    /** The marked cards' values. */
    public final byte[] getHandBytes() {
        Vector pile = getPile();
        byte[] bytes = new byte[pile.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = ((Card) pile.elementAt(i)).index;
        }
        return bytes;
    }
}
