import static org.junit.Assert.*;

import org.junit.Test;

public class CardTest {

    @Test
    public void hitAreaIsStrictInsideTheCard() {
        Card card = new Card((byte) 13);
        card.x = 100;
        card.y = 100;
        assertTrue(card.containsPoint(100, 100));
        assertTrue(card.containsPoint(126, 135));
        assertFalse(card.containsPoint(127, 100));
        assertFalse(card.containsPoint(73, 100));
        assertFalse(card.containsPoint(100, 64));
        assertFalse(card.containsPoint(100, 136));
    }

    @Test
    public void horizontalTestIgnoresY() {
        Card card = new Card((byte) 0, (byte) 16);
        card.x = 50;
        card.y = 500;
        assertTrue(card.containsX(24));
        assertFalse(card.containsX(23));
        assertFalse(card.containsX(77));
    }
}
