/*
 * Plays the player's first turns in freestyle with fixed dice, picking pieces with the marker. It
 * checks that an invalid pick keeps the turn and that the next row then moves by itself.
 */
package game.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import game.Phone;
import org.junit.Test;

public class PlayTest
{
    @Test
    public void thePlayerRollsPicksWithTheMarkerAndPicksAgainAfterAnInvalidPick()
    {
        Phone.start();
        BattleScreen.setOptions(true, 3, false);
        Phone.newGame(0);
        BaseGame engine = Games.engine();
        // roll-off 6 1 1 1; the player's 6, then 3; the next player's 6, then 2
        engine.random = Games.rolls(6, 1, 1, 1, 6, 3, 6, 2);
        Games.rollUntil(() -> engine.state == 5);
        assertEquals(0, engine.index);
        assertArrayEquals(new int[] {1, 1, 1, 1}, engine.getMoves(0));
        // Down, down, up leaves the marker on piece 1, which comes out to t1.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.UP, Phone.FIRE);
        assertEquals("s1", engine.currentNames[0]);
        assertEquals("t1", engine.currentNames[1]);

        // a six rolls again
        Games.rollUntil(() -> engine.state == 5);
        assertEquals(0, engine.index);
        assertEquals(3, engine.diceRoll);
        // With a 3 the piece still on s1 cannot move, so the pick is refused and the state stays
        // 5.
        Phone.press(Phone.FIRE);
        assertEquals(5, engine.state);
        assertEquals("s1", engine.currentNames[0]);
        assertEquals("t1", engine.currentNames[1]);
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals("t4", engine.currentNames[1]);

        // the next player moves by itself
        Phone.waitFor(() -> "t13".equals(engine.currentNames[4]), 30000);
        assertEquals("s6", engine.currentNames[5]);
    }
}
