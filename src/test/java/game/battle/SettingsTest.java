/*
 * Walks the four rows of the settings screen and checks each value's limits. It checks that
 * confirming stores all four values and applies them to BattleScreen and Sound, and that leaving
 * an edit with back keeps the stored value. Finally it checks that the next game takes the saved
 * mode and speed.
 */
package game.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.Phone;
import game.SaveStore;
import game.Sound;
import org.junit.Test;

public class SettingsTest
{
    /**
     * The stored values come in the screen's row order: Modus, Speed, Auto-Zug, Sound.
     */
    static String[] stored()
    {
        return new String[] {SaveStore.readValue("st_"), SaveStore.readValue("sp_"), SaveStore.readValue("au_"), SaveStore.readValue("so_")};
    }

    @Test
    public void confirmSavesAndAppliesAllFourBackSavesNothingAndTheNextGameFollows()
    {
        Phone.start();
        Phone.press(Phone.DOWN, Phone.FIRE);
        assertEquals(Phone.SETTINGS, Phone.state());
        // The defaults shown are freestyle, speed step 1, Auto-Zug off and Sound on.
        assertArrayEquals(new int[] {0, 1, 0, 1}, Phone.shownSettings());

        // Modus: left stops at freestyle, right at streng
        Phone.press(Phone.FIRE, Phone.LEFT);
        assertEquals(0, Phone.shownSettings()[0]);
        Phone.press(Phone.RIGHT, Phone.RIGHT);
        assertEquals(1, Phone.shownSettings()[0]);
        Phone.press(Phone.FIRE);
        assertEquals(Phone.SETTINGS, Phone.state());
        // One confirm stores every row, not only the edited one, and Modus 1 turns g_freestyle
        // off.
        assertArrayEquals(new String[] {"1", "1", "0", "1"}, stored());
        assertFalse(BattleScreen.g_freestyle);

        // Speed stops at schnell, Auto-Zug on, Sound off
        Phone.press(Phone.DOWN, Phone.FIRE, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertEquals(3, Phone.shownSettings()[1]);
        Phone.press(Phone.DOWN, Phone.FIRE, Phone.RIGHT, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.LEFT, Phone.LEFT, Phone.FIRE);
        assertArrayEquals(new String[] {"1", "3", "1", "0"}, stored());
        assertFalse(Sound.soundEnabled);
        assertEquals(3, BattleScreen.f_speedBase);
        assertTrue(BattleScreen.f_autoMove);

        // back from the edit view keeps the stored value
        Phone.press(Phone.UP, Phone.UP, Phone.UP, Phone.FIRE, Phone.LEFT, Phone.BACK);
        assertEquals(Phone.SETTINGS, Phone.state());
        assertEquals("1", SaveStore.readValue("st_"));
        Phone.press(Phone.BACK);
        assertEquals(Phone.MAIN_MENU, Phone.state());

        // the next visit shows what was saved
        Phone.press(Phone.FIRE);
        assertArrayEquals(new int[] {1, 3, 1, 0}, Phone.shownSettings());
        // Back and up bring the marker to the menu's first entry, so newGame starts from there.
        Phone.press(Phone.BACK, Phone.UP);

        BattleScreen game = Phone.newGame(0);
        // Modus streng makes the next game run on HintSolver, and speed 3 becomes its speed level.
        assertTrue(BattleScreen.engine instanceof HintSolver);
        assertEquals(3, game.f_speedLevel);
    }
}
