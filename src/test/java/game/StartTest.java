/*
 * Boots the MIDlet and follows it through logo and splash to the main menu, then checks that the
 * menu marker clamps at index 0 and index 4.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
    @Test
    public void bootsThroughLogoAndSplashToTheMainMenuWhereTheMarkerStopsAtBothEnds()
    {
        // Unlike start, boot returns at once, so the logo state can still be seen.
        GameCanvas canvas = Phone.boot();
        assertEquals(GameCanvas.STATE_LOGO, canvas.state);
        Phone.waitFor(() -> canvas.state == GameCanvas.STATE_SPLASH, 10000);
        Phone.waitFor(() -> canvas.state == GameCanvas.STATE_MAIN_MENU, 10000);
        assertEquals(0, canvas.menuIndex);
        Phone.press(Phone.UP);
        assertEquals(0, canvas.menuIndex);
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals(2, canvas.menuIndex);
        // Three more downs from 2 would reach 5, but the marker stops at 4.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(4, canvas.menuIndex);
        Phone.press(Phone.UP);
        assertEquals(3, canvas.menuIndex);
    }
}
