/*
 * Starts a game with Sound switched off and then on, and checks that a dice sound stream is
 * recorded only in the second run.
 */
package game.battle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import game.Phone;
import org.junit.Test;

public class SoundTest
{
    static void playFirstRoll()
    {
        Phone.newGame(1);
        Phone.waitFor(() -> Games.engine().cursor == 1, 20000);
    }

    @Test
    public void diceSoundsPlayOnlyWithSoundOn()
    {
        Phone.start();
        // Row 3 is Sound, and one step left switches it off.
        Phone.changeSetting(3, -1);
        BattleScreen.setOptions(true, 3, false);
        playFirstRoll();
        assertNull(Phone.lastSound());

        // Key 50 leaves the game for the main menu, where the setting can be changed again.
        Phone.press(Phone.BACK, 50);
        Phone.changeSetting(3, 1);
        BattleScreen.setOptions(true, 3, false);
        playFirstRoll();
        assertNotNull(Phone.lastSound());
    }
}
