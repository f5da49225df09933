/*
 * Edits the four stored settings, each row of settingValues holding the current value, minimum and
 * maximum. moveRow picks the row, changeValue steps its value within bounds, and saveSettings
 * writes and applies all four through Ui. drawSettingsDetail shows the selected row with the label
 * for its current value.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class SettingsScreen
{
    public SettingsScreen()
    {
        selectedRow = 0;
        maxRow = 3;
        // Rows follow Texts.SETTING_NAMES order: mode, speed, auto-move and sound. Speed ranges
        // 0..3 and the others 0..1, and the first column's defaults are overwritten below by
        // stored values.
        settingValues = (new int[][] {
            new int[] {0, 0, 1}, new int[] {1, 0, 3}, new int[] {0, 0, 1}, new int[] {1, 0, 1}
        });
        
        int savedSettings[] = Ui.loadSettings();
        int index = 0;
        // A stored -1 means the key was never saved, so the default stays.
        for(int i = 0; i < savedSettings.length; i++)
        {
        	if(savedSettings[index] > -1)
        		settingValues[index][0] = savedSettings[index];
        	index++;
        }
    }

    public void moveRow(boolean up)
    {
        if(!up)
        {
            if(++selectedRow > maxRow)
                selectedRow = maxRow;
        } else
        if(--selectedRow < 1)
            selectedRow = 0;
    }

    /**
     * true steps down toward the row's minimum and false steps up toward its maximum. For example,
     * speed at 3 stays 3 on a step up.
     */
    public void changeValue(boolean decrease)
    {
        if(!decrease)
        {
            if(++settingValues[selectedRow][0] > settingValues[selectedRow][2])
                settingValues[selectedRow][0] = settingValues[selectedRow][2];
        } else
        if(--settingValues[selectedRow][0] < settingValues[selectedRow][1])
            settingValues[selectedRow][0] = settingValues[selectedRow][1];
    }

    public void saveSettings()
    {
        Ui.saveSettings(settingValues[0][0], settingValues[1][0], settingValues[2][0], settingValues[3][0]);
    }

    @SuppressWarnings("unused")
	public void drawSettingsDetail(Graphics g)
    {
        int lineHeight = 6;
        g.setColor(0);
        g.setFont(Ui.getBoldFont());
        int textCenterY = 26;
        int valueY = 22;
        Ui.drawQuitButton(g);
        Ui.drawNextButton(g);
        g.drawString(Texts.SETTING_NAMES[selectedRow], 88, 38, Graphics.HCENTER | Graphics.TOP);
        g.drawString(Texts.SETTING_HINTS_TOP[selectedRow], 88, 130, Graphics.HCENTER | Graphics.BOTTOM);
        g.drawString(Texts.SETTING_HINTS_BOTTOM[selectedRow], 88, 146, Graphics.HCENTER | Graphics.BOTTOM);
        g.setColor(0xcc);
        // The current value indexes the row's label array, which the per-row bounds keep within
        // 0..3.
        g.drawString(Texts.SETTING_VALUES[selectedRow][settingValues[selectedRow][0]], 88, 58, Graphics.HCENTER | Graphics.TOP);
    }

    int selectedRow;
    int maxRow;
    int[][] settingValues;
}
