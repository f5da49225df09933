/*
 * Resumes saved games in which rows stand one step from home and lets dice of all ones play them
 * out. It then checks the places kept in doneFlags, the stored statistics and the dropped save.
 */
package game.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import game.Phone;
import game.SaveStore;
import org.junit.Test;

public class FinishTest
{
    /**
     * Saves the game, opens it from the main menu and answers the resume prompt with key 49, then
     * makes every later roll a one.
     */
    static BaseGame resume(int colour, String squares)
    {
        Games.save(colour, 0, squares);
        Phone.press(Phone.FIRE);
        assertEquals(Phone.RESUME_PROMPT, Phone.state());
        Phone.press(49);
        Phone.waitFor(() -> Phone.state() == Phone.GAME_ACTIVE, 5000);
        BaseGame engine = Games.engine();
        // Called with no numbers, rolls gives only ones.
        engine.random = Games.rolls();
        return engine;
    }

    @Test
    public void finishedRowsTakeTheirPlacesAndThePlayersPlaceIsCounted()
    {
        Phone.start();
        BattleScreen.setOptions(true, 3, true);
        // row 0 and the player's row 1 each enter the last piece home with a one
        BaseGame engine = resume(1, "t40#h2#h3#h4#t10#h6#h7#h8#s9#s10#s11#s12#s13#s14#s15#s16#");
        BattleScreen game = Phone.game();
        Phone.waitFor(() -> game.f_winShown, 60000);
        // Row 0 finished first and the player's row 1 second, so the player's second place is
        // counted in slot 2 of the statistics.
        assertArrayEquals(new int[] {1, 2, 0, 0}, engine.doneFlags);
        assertEquals("0#1#0#0#", SaveStore.readValue("stat_"));
        assertEquals("no", SaveStore.readValue("sav_0"));
        Phone.press(Phone.BACK);
        assertEquals(Phone.MAIN_MENU, Phone.state());

        // streng: three other rows finish first, the player is fourth
        BattleScreen.setOptions(false, 3, true);
        BaseGame last = resume(3, "t40#h2#h3#h4#t10#h6#h7#h8#t20#h10#h11#h12#s13#s14#s15#s16#");
        // Three rows are done before the player's row, so this fourth place adds one to slot 4,
        // next to the earlier second place.
        Phone.waitFor(() -> last.state == 120, 90000);
        assertEquals(3, last.doneCount);
        assertEquals("0#1#0#1#", SaveStore.readValue("stat_"));
        Phone.press(Phone.BACK);
        assertEquals(Phone.MAIN_MENU, Phone.state());
    }
}
