/*
 * Holds the fixed rule text and a scroll offset into it. scroll moves the offset and sets the up
 * and down arrow flags, and drawRules paints up to 12 lines from that offset plus the arrows.
 * GameCanvas builds a fresh instance each time the rules open, so scrolling starts at the top.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class RulesScreen
{

    public RulesScreen()
    {
        textLeft = 0;
        lineHeight = 14;
        centerX = 88;
        screenHeight = 182;
        lineOffset = 13;
        scrollOffset = 0;
        canScrollUp = false;
        canScrollDown = true;
        RULE_LINES = (new String[] {
            "Freestyle:", "Sie k\366nnen so", "ziemlich alles", "ziehen, wenn Sie", "nur die richtige", "Zahl gew\374rfelt", "haben.", "", "Streng:", "Es gelten die", 
            "offiziellen Regeln.", "Sie m\374ssen raus,", "haben Sie eine 6", "gew\374rfelt. Sie", "m\374ssen das Start-", "feld sofort r\344umen.", "Es mu\337 geschlagen", "werden, (sogar", "sich selbst) und", "im Haus darf man", 
            "nicht \374ber eine an-", "dere Figur h\374pfen."
        });
        lineCount = RULE_LINES.length;
        visibleLines = 10;
        maxOffset = 0;
        scrollOffset = 0;
        maxOffset = lineCount;
    }

    public void scroll(int delta)
    {
        scrollOffset += delta;
        if(scrollOffset < 0)
            scrollOffset = 0;
        if(scrollOffset > 0)
            canScrollUp = true;
        else
            canScrollUp = false;
        if(maxOffset - scrollOffset > 12)
            canScrollDown = true;
        else
        {
            canScrollDown = false;
            scrollOffset = 1 + (maxOffset - 13);
        }
    }

    /**
     * Only the first 12 lines from scrollOffset are drawn, 14 px apart. The y formula puts the
     * line at scrollOffset at 22 - 14 = 8 and the twelfth at 8 + 11 * 14 = 162.
     */
    public void drawRules(Graphics g)
    {
        int lineNumber = 0;
        if(canScrollUp)
        	Ui.drawArrowUp(g);
        g.setColor(0);
        g.setFont(Ui.getBoldFont());
        for(int i = scrollOffset; i < RULE_LINES.length; i++)
        {
            if(++lineNumber <= 12)
                g.drawString(RULE_LINES[i], 16, 22 + 14 * (i - scrollOffset - 1), Graphics.TOP | Graphics.LEFT);
            else
                continue;
        }

        if(canScrollDown)
            Ui.drawArrowDown(g);
        Ui.drawQuitButton(g);
    }

    final int textLeft;
    final int lineHeight;
    final int centerX;
    final int screenHeight;
    final int lineOffset;
    int scrollOffset;
    boolean canScrollUp;
    boolean canScrollDown;
    final String RULE_LINES[];
    final int lineCount;
    final int visibleLines;
    /**
     * Set to the line count, and scroll derives the lowest reachable offset from it.
     */
    int maxOffset;
}
