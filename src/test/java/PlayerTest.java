/*
 * Tests Player's tiers computed from points, its money texts and the shortening of its name, all
 * without starting the host.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayerTest {

    @Test
    public void eachTierNeedsHundredMoreThanTheOneBefore() {
        Player player = new Player();
        player.setPoints(350);
        assertEquals(3, player.stats.tier);
        assertEquals(300, player.stats.tierSize);
        assertEquals(16, player.stats.progress);
        player.setPoints(299);
        assertEquals(2, player.stats.tier);
        assertEquals(99, player.stats.progress);
        player.setPoints(-40);
        assertEquals(1, player.stats.tier);
        assertEquals(-40, player.getPoints());
    }

    @Test
    public void amountTextsAreRebuiltAndNegativeIsZero() {
        Player player = new Player();
        // Thousands are separated by dots. Adding -1234600 would leave -33, which is kept at 0,
        // and both texts are rebuilt.
        player.setAmount(1234567L);
        assertEquals("1.234.567" + Strings.get(202), player.getShortText());
        assertEquals("1.234.567 " + Strings.get(395), player.longText);
        player.addAmount(-1234600L);
        assertEquals(0L, player.getAmount());
        assertEquals("0" + Strings.get(202), player.shortText);
    }

    @Test
    public void renameShortensTheLabel() {
        Player player = new Player();
        // Ten letters are cut to the first seven plus "..", while a short name stays whole.
        player.setName("nguyenvana");
        assertEquals("nguyenv..", player.cachedLabel);
        player.setName("an");
        assertEquals("an", player.cachedLabel);
    }
}
