/*
 * With Auto-Zug switched on, checks that the player's piece is rolled and moved without any key
 * press.
 */
package game.battle;

import static org.junit.Assert.assertEquals;

import game.Phone;
import org.junit.Test;

public class AutoMoveTest
{
    @Test
    public void thePhoneRollsAndMovesForThePlayer()
    {
        Phone.start();
        Phone.changeSetting(2, 1);
        BattleScreen.setOptions(true, 3, BattleScreen.f_autoMove);
        Phone.newGame(0);
        BaseGame engine = Games.engine();
        // Row 0 wins the roll-off with 6, its 6 brings a piece out, and the 5 moves it on to t6.
        engine.random = Games.rolls(6, 1, 1, 1, 6, 5);
        Phone.waitFor(() -> "t6".equals(engine.currentNames[0]), 60000);
        assertEquals("s2", engine.currentNames[1]);
    }
}
