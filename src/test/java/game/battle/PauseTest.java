/*
 * Pauses a running game with the right soft key and checks that key 51 returns to it in the same
 * state, even in the middle of a move. It also checks that key 50 leaves to the main menu with no
 * save stored.
 */
package game.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.Phone;
import game.SaveStore;
import game.board.Pawns;
import org.junit.Test;

public class PauseTest
{
    @Test
    public void theRightSoftKeyAsksToSaveThreeGoesOnWhereTheGameStoodTwoLeavesWithoutASave()
    {
        Phone.start();
        BattleScreen.setOptions(true, 3, false);
        Phone.newGame(0);
        BaseGame engine = Games.engine();
        // Row 0 wins the roll-off, and its 6 leads to state 5, where the player picks a piece.
        engine.random = Games.rolls(6, 1, 1, 1, 6, 3);
        Games.rollUntil(() -> engine.state == 5);
        Phone.press(Phone.BACK);
        assertTrue(Phone.shownTexts().contains("fortsetzen?"));

        // back in the game the pick is still the player's
        Phone.press(Phone.BACK, 51);
        // The wait shows that the game stays in the pick state instead of moving on by itself.
        Phone.pause(2000);
        assertEquals(5, engine.state);
        assertEquals("s1", engine.currentNames[0]);
        // a move cut off by the pause ends on its square
        Phone.press(Phone.FIRE, Phone.BACK, 51);
        assertEquals("t1", engine.currentNames[0]);
        Phone.waitFor(() -> engine.state == 4, 10000);
        assertArrayEquals(new int[] {126 + 6, 155 - 24}, Pawns.position(0));

        // and the roll is still the player's
        Phone.press(Phone.BACK, 51);
        Phone.pause(2000);
        assertEquals(4, engine.state);
        Games.rollUntil(() -> engine.state == 5);

        // Key 50 leaves without saving, so sav_0 reads no.
        Phone.press(Phone.BACK, 50);
        assertEquals(Phone.MAIN_MENU, Phone.state());
        assertEquals("no", SaveStore.readValue("sav_0"));
    }
}
