/*
 * Opens the rules from the main menu's third entry and checks that scrolling stays between offset
 * 0 and the last full page, with the up and down flags following the offset, and that back returns
 * to the menu.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RulesScreenTest
{
    @Test
    public void scrollsTwelveOfTheLinesWithinBoundsAndGoesBack()
    {
        GameCanvas canvas = Phone.start();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(GameCanvas.STATE_RULES, canvas.state);
        RulesScreen rules = canvas.rulesScreen;
        // Up at the top leaves the offset at 0.
        Phone.press(Phone.UP);
        assertEquals(0, rules.scrollOffset);
        assertFalse(rules.canScrollUp);
        // Fifteen presses are more than the ten needed, so the extra ones test the lower bound.
        for(int i = 0; i < 15; i++)
            Phone.press(Phone.DOWN);
        // the last of the 22 lines is the twelfth shown
        assertEquals(10, rules.scrollOffset);
        assertFalse(rules.canScrollDown);
        assertTrue(rules.canScrollUp);
        Phone.press(Phone.UP);
        assertEquals(9, rules.scrollOffset);
        assertTrue(rules.canScrollDown);
        // Twelve ups from offset 9 are more than the nine needed, so the extra ones test the upper
        // bound.
        for(int i = 0; i < 12; i++)
            Phone.press(Phone.UP);
        assertEquals(0, rules.scrollOffset);
        assertFalse(rules.canScrollUp);
        Phone.press(Phone.BACK);
        assertEquals(GameCanvas.STATE_MAIN_MENU, canvas.state);
    }
}
