/*
 * Sets the slowest speed and checks that the game uses that level's tick count and waits over a
 * second before the engine leaves state 0.
 */
package game.battle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.Phone;
import org.junit.Test;

public class SpeedTest
{
    @Test
    public void theGameWaitsTheTicksOfTheChosenSpeed()
    {
        Phone.start();
        // One step left moves Speed from its default 1 to 0.
        Phone.changeSetting(1, -1);
        BattleScreen game = Phone.newGame(1);
        long started = System.currentTimeMillis();
        assertEquals(0, game.f_speedLevel);
        assertEquals(game.f_timings[0][4], game.t.targetCount);
        Phone.waitFor(() -> Games.engine().state > 0, 5000);
        assertTrue(System.currentTimeMillis() - started > 1000);
    }
}
