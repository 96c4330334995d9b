/*
 * Reorders card hands in place, held either in a Vector or a byte array: insertion sorts,
 * reversal, and moving one card to a new spot.
 */
import java.util.Vector;

public final class CardUtil {

    /** Sorts cards by value, lowest first. */
    public static void sort(Vector cards) {
        for (int i = 1; i < cards.size(); i++) {
            Card card = (Card) cards.elementAt(i);
            int j = i;
            // The strict comparison keeps equal cards in their order, so the sort is stable.
            for (; j > 0 && ((Card) cards.elementAt(j - 1)).index > card.index; j--) {
                cards.setElementAt(cards.elementAt(j - 1), j);
            }
            cards.setElementAt(card, j);
        }
    }

    public static void sort(byte[] values) {
        for (int i = 1; i < values.length; i++) {
            byte value = values[i];
            int j = i;
            // Bytes compare as signed, so negative values sort ahead of positive ones.
            for (; j > 0 && values[j - 1] > value; j--) {
                values[j] = values[j - 1];
            }
            values[j] = value;
        }
    }

    public static void reverse(Vector cards) {
        for (int i = 0, j = cards.size() - 1; i < j; i++, j--) {
            Object card = cards.elementAt(i);
            cards.setElementAt(cards.elementAt(j), i);
            cards.setElementAt(card, j);
        }
    }

    /** Takes the card at from out and puts it in at to; an index past either end wraps. */
    public static void move(Vector cards, int from, int to) {
        int size = cards.size();
        // With 13 cards, a from of -1 wraps to 12, the last card. A to of -1 also becomes 12,
        // which after the removal is one past the last of 12, so the card goes to the end.
        Object card = cards.elementAt((from + size) % size);
        cards.removeElementAt((from + size) % size);
        cards.insertElementAt(card, (to + size) % size);
    }
}
