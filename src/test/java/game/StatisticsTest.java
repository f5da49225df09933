package game;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class StatisticsTest
{
    /** The texts the screen draws, in order. */
    static List<String> shown(GameCanvas canvas)
    {
        final List<String> texts = new ArrayList<String>();
        canvas.paint(new Graphics()
        {
            public void drawString(String text, int x, int y, int anchor)
            {
                texts.add(text);
            }

            public void drawImage(Image image, int x, int y, int anchor)
            {
            }
        });
        return texts;
    }

    @Test
    public void showsTheGamesAndPlacesThatFinishedGamesStored()
    {
        GameCanvas canvas = Phone.start();
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(GameCanvas.STATE_STATISTICS, canvas.state);
        List<String> texts = shown(canvas);
        assertEquals("Nach 0 Spielen", texts.get(0));
        assertEquals("0", texts.get(2));
        assertEquals("0%", texts.get(3));

        Ui.recordWin(1);
        Ui.recordWin(1);
        Ui.recordWin(4);
        assertEquals("2#0#0#1#", SaveStore.readValue("stat_"));
        // what a later start reads back from the store
        Ui.playCounts = new int[4];
        Ui.loadStatsFromStore();
        texts = shown(canvas);
        assertEquals("Nach 3 Spielen", texts.get(0));
        assertEquals("1. : ", texts.get(1));
        assertEquals("2", texts.get(2));
        assertEquals("66%", texts.get(3));
        assertEquals("0", texts.get(5));
        assertEquals("1", texts.get(11));
        assertEquals("33%", texts.get(12));
        Phone.press(Phone.BACK);
        assertEquals(GameCanvas.STATE_MAIN_MENU, canvas.state);
    }
}
