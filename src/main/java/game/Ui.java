/*
 * Shared drawing helpers and persisted data. It draws the corner buttons and scroll arrows, loads
 * and saves the four settings under SETTING_KEYS, and applies them to Sound and BattleScreen. It
 * also keeps four win counters, stored as one #-separated string under STAT_KEY. Its icons are
 * fetched through ImageCache when the class initialises.
 */
package game;

import game.battle.BattleScreen;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Ui
{
    public static void drawNextButton(Graphics graphics)
    {
        // At the bottom-left corner.
        graphics.drawImage(Ui.nextIcon, 0, ScreenSize.SCREEN_HEIGHT - 1, Graphics.LEFT | Graphics.BOTTOM);
    }

    public static void drawQuitButton(Graphics graphics)
    {
        // At the bottom-right corner.
        graphics.drawImage(Ui.quitIcon, ScreenSize.SCREEN_WIDTH - 1, ScreenSize.SCREEN_HEIGHT - 1, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public static void drawBlank(Graphics graphics)
    {
    }

    /**
     * The up and down arrows sit side by side near the bottom centre, at x 82 and 94.
     */
    public static void drawArrowUp(Graphics graphics)
    {
        graphics.drawImage(Ui.arrowUpIcon, 82, 175, Graphics.HCENTER | Graphics.TOP);
    }

    public static void drawArrowDown(Graphics graphics)
    {
        graphics.drawImage(Ui.arrowDownIcon, 94, 175, Graphics.HCENTER | Graphics.TOP);
    }
    
// -------------- store / load ---------------
    public static int[] loadSettings()
    {
        // Indexed like SETTING_KEYS (mode, speed, auto-move, sound), with -1 for a key that has no
        // stored value.
        int statValues[] = new int[SETTING_KEYS.length];
        for(int i = 0; i < statValues.length; i++)
        {
            String value = SaveStore.readValue(SETTING_KEYS[i]);
            if(value.length() > 0)
                statValues[i] = Integer.parseInt(value);
            else
                statValues[i] = -1;
        }
        return statValues;
    }

    public static void applySettings(int statValues[])
    {
        // Only the mode entry is checked for -1: when it was never saved, sound is switched on and
        // BattleScreen's options are left untouched. Otherwise mode 0 passes true, speed passes
        // through unchanged, and auto-move and sound count as on only when 1.
        if(statValues[0] == -1)
        {
            Sound.setSoundEnabled(true);
            return;
        }
        Sound.setSoundEnabled(statValues[3] == 1);
        BattleScreen.setOptions(statValues[0] == 0, statValues[1], statValues[2] == 1);
    }

    /**
     * Reads four integers, each followed by #, so 3#0#1#2# gives {3, 0, 1, 2}. This is the layout
     * recordWin writes.
     */
    static int[] parseStats(String string)
    {
        int statValues[] = new int[4];
        for(int i = 0; i < statValues.length; i++)
        {
            int index = string.indexOf("#");
            statValues[i] = Integer.parseInt(string.substring(0, index));
            string = string.substring(index + 1);
        }

        return statValues;
    }

    public static void loadStatsFromStore()
    {
        String statsString = SaveStore.readValue(STAT_KEY);
        // Nothing stored leaves playCounts at zero.
        if(statsString.length() == 0)
            return;
        else
        {
            playCounts = parseStats(statsString);
            return;
        }
    }

    /**
     * player is 1-based. The count is incremented, then all four counts are written back in the
     * layout parseStats reads. For example, counts {2, 1, 0, 0} after a win by player 1 are stored
     * as 3#1#0#0#.
     */
    public static void recordWin(int player)
    {
        playCounts[player - 1]++;
        String statsString = "";
        for(int i = 0; i < playCounts.length; i++)
            statsString = statsString + playCounts[i] + "#";

        SaveStore.writeValue(statsString, STAT_KEY);
    }

    /**
     * Shows the total, then for each row its count right-aligned at x 88 and its share
     * right-aligned at x 164. Shares use integer division, so counts {1, 1, 1, 0} show 33% three
     * times, summing to 99.
     */
    public static void drawStatistics(Graphics graphics)
    {
        int winCounts[] = {0, 0, 0, 0};
        int totalPlays = 0;
        for(int i = 0; i < winCounts.length; i++)
            totalPlays += playCounts[i];

        // With no games, every share stays 0 and no division by zero occurs.
        if(totalPlays > 0)
        {
          for(int i = 0; i < winCounts.length; i++)
            winCounts[i] = (playCounts[i] * 100) / totalPlays;
        }
        graphics.setColor(0);
        graphics.setFont(Ui.getBoldFont());
        // Picks the singular wording for exactly one game.
        if(totalPlays == 1)
            graphics.drawString("Nach " + totalPlays + " Spiel", 88, 24, Graphics.HCENTER | Graphics.TOP);
        else
            graphics.drawString("Nach " + totalPlays + " Spielen", 88, 24, Graphics.HCENTER | Graphics.TOP);
        for(int i = 0; i < winCounts.length; i++)
        {
            graphics.drawString((i + 1) + ". : ", 12, 56 + 14 * i, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("" + playCounts[i], 88, 56 + 14 * i, Graphics.TOP | Graphics.RIGHT);
            graphics.drawString(winCounts[i] + "%", 164, 56 + 14 * i, Graphics.TOP | Graphics.RIGHT);
        }

        Ui.drawQuitButton(graphics);
    }

    public static Image getImage(String path)
    {
        return ImageCache.getImage(path);
    }

    /**
     * Writes each value as a decimal string under its key, then applies the same array at once, so
     * the change takes effect without reloading.
     */
    public static void saveSettings(int playMode, int speedMode, int autoMove, int soundOn)
    {
        int settingValues[] = {
            playMode, speedMode, autoMove, soundOn
        };
        for(int i = 0; i < settingValues.length; i++)
            SaveStore.writeValue(settingValues[i] + "", Ui.SETTING_KEYS[i]);

        applySettings(settingValues);
    }

    public static Font getBoldFont()
    {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    }
    
    public static Font getPlainFont()
    {
        return Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }
    
    
    // ====== const
    static final String SETTING_KEYS[] = {"st_", "sp_", "au_", "so_"}; // modus, speed, autozug, sound
    /**
     * Key prefix of the statistics record, whose body parseStats reads.
     */
    static final String STAT_KEY = "stat_";
    
    /**
     * Loaded when the class initialises, and an image missing from the resources is cached as
     * null.
     */
    static Image quitIcon = Ui.getImage("arrows/quit");
    static Image backIcon = Ui.getImage("bb");
    static Image nextIcon = Ui.getImage("arrows/weiter");
    static Image arrowUpIcon = getImage("arrow_up");
    static Image arrowDownIcon = getImage("arrow_down");

    static int scores[] = new int[4];
    /**
     * Win counters indexed by player number minus one, replaced with the stored values by
     * loadStatsFromStore.
     */
    static int playCounts[] = {
        0, 0, 0, 0
    };
    
}
