/*
 * Checks that choosing the last main-menu entry ends the MIDlet, so the emulator no longer holds
 * it as the current MIDlet.
 */
package game;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void beendenEndsTheMidlet()
    {
        Phone.start();
        starterMIDlet midlet = starterMIDlet.current;
        // Four downs reach index 4, the last entry, because the marker stops there.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertNull(starterMIDlet.current);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
