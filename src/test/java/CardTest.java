/*
 * Tests the card's hit tests with plain coordinates, then draws cards on an offscreen image inside
 * the headless host to check that drawing restores the graphics translation.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class CardTest {

    /**
     * With the card at (100, 100), x from 100 to 126 and y from 100 to 135 are inside, while x
     * 127, x 73, y 64 and y 136 are outside.
     */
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
        // With x = 50, 24 counts as inside and 23 and 77 do not; a y of 500 has no effect on
        // containsX.
        Card card = new Card((byte) 0, (byte) 16);
        card.x = 50;
        card.y = 500;
        assertTrue(card.containsX(24));
        assertFalse(card.containsX(23));
        assertFalse(card.containsX(77));
    }

    @Test
    public void raisedCardLeavesTheOriginWhereItWas() throws Exception {
        MainCanvas canvas = Host.start();
        Sprites.load();
        // the canvas stops repainting, so that the test's graphics stay the ones drawn on
        canvas.stop();
        Thread.sleep(200);
        try {
            // The context is translated by (5, 7) before drawing a face-down card (-1) and card 13
            // raised; after both draws the same translation must still be in place.
            Graphics g = Image.createImage(120, 120).getGraphics();
            g.translate(5, 7);
            Screen2.graphics = g;
            new Card((byte) -1).drawWithState(1);
            new Card((byte) 13).drawWithState(1);
            assertEquals(5, g.getTranslateX());
            assertEquals(7, g.getTranslateY());
        } finally {
            canvas.start();
        }
    }
}
