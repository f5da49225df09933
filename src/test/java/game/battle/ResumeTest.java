/*
 * Saves a game from the pause prompt and checks the stored colour, row to move and squares, then
 * resumes it. It then drops a save by declining the prompt and resumes one in which a row is
 * already home.
 */
package game.battle;

import static org.junit.Assert.assertEquals;

import game.Phone;
import game.SaveStore;
import org.junit.Test;

public class ResumeTest
{
    @Test
    public void aSavedGameGoesOnWhereItStoodOrIsDropped()
    {
        Phone.start();
        BattleScreen.setOptions(true, 3, true);
        Phone.newGame(2);
        BaseGame engine = Games.engine();
        // roll-off 1 1 6 1; the player's 6, then 4
        engine.random = Games.rolls(1, 1, 6, 1, 6, 4);
        Phone.waitFor(() -> "t25".equals(engine.currentNames[8]), 60000);
        // Key 49 at the pause prompt stores the game before returning to the menu.
        Phone.press(Phone.BACK, 49);
        assertEquals(Phone.MAIN_MENU, Phone.state());
        String squares = Games.squares(engine);
        assertEquals("yes", SaveStore.readValue("sav_0"));
        assertEquals("2", SaveStore.readValue("sav_2"));
        // After row 2's turn row 3 is next, and that is what sav_3 holds.
        assertEquals("3", SaveStore.readValue("sav_3"));
        assertEquals(squares, SaveStore.readValue("sav_4"));

        Phone.press(Phone.FIRE);
        assertEquals(Phone.RESUME_PROMPT, Phone.state());
        Phone.press(49);
        Phone.waitFor(() -> Phone.state() == Phone.GAME_ACTIVE, 5000);
        BaseGame resumed = Games.engine();
        resumed.random = Games.rolls(6);
        assertEquals(2, Phone.game().f_player);
        assertEquals(squares, Games.squares(resumed));
        assertEquals(3, resumed.index);
        // the saved player to move rolls first
        Phone.waitFor(() -> "t31".equals(resumed.currentNames[12]), 30000);

        // Declining the resume prompt with 50 opens the colour choice and marks the save as no.
        Phone.press(Phone.BACK, 49, Phone.FIRE, 50);
        assertEquals(Phone.NEW_GAME, Phone.state());
        assertEquals("no", SaveStore.readValue("sav_0"));

        // a row that had finished stays finished, counts for the places and is passed over
        Games.save(2, 0, "h1#h2#h3#h4#s5#s6#s7#s8#s9#s10#s11#s12#s13#s14#s15#s16#");
        Phone.press(Phone.BACK, Phone.FIRE, 49);
        Phone.waitFor(() -> Phone.state() == Phone.GAME_ACTIVE, 5000);
        BaseGame finished = Games.engine();
        finished.random = Games.rolls(6);
        assertEquals(1, Phone.game().f_finishedCount);
        // Row 0 is passed over, so row 1 rolls the 6 and enters on t11.
        Phone.waitFor(() -> "t11".equals(finished.currentNames[4]), 30000);
    }
}
