/*
 * Opens the statistics screen from the fourth menu entry, records three finished games through Ui,
 * reloads them from the store and checks the drawn counts and percentages.
 */
package game;

import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;

public class StatisticsTest
{
    @Test
    public void showsTheGamesAndPlacesThatFinishedGamesStored()
    {
        GameCanvas canvas = Phone.start();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(GameCanvas.STATE_STATISTICS, canvas.state);
        List<String> texts = Phone.shownTexts();
        assertEquals("Nach 0 Spielen", texts.get(0));
        assertEquals("0", texts.get(2));
        assertEquals("0%", texts.get(3));

        // Places 1, 1 and 4 are stored as one count per place, so slot 1 holds 2 and slot 4 holds
        // 1.
        Ui.recordWin(1);
        Ui.recordWin(1);
        Ui.recordWin(4);
        assertEquals("2#0#0#1#", SaveStore.readValue("stat_"));
        // what a later start reads back from the store
        Ui.playCounts = new int[4];
        Ui.loadStatsFromStore();
        texts = Phone.shownTexts();
        assertEquals("Nach 3 Spielen", texts.get(0));
        assertEquals("1. : ", texts.get(1));
        assertEquals("2", texts.get(2));
        // Two first places out of three games show as 66%, so the percentage is cut off rather
        // than rounded.
        assertEquals("66%", texts.get(3));
        assertEquals("0", texts.get(5));
        assertEquals("1", texts.get(11));
        assertEquals("33%", texts.get(12));
        Phone.press(Phone.BACK);
        assertEquals(GameCanvas.STATE_MAIN_MENU, canvas.state);
    }
}
