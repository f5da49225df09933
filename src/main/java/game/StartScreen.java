/*
 * Shows the start screen and then builds the BattleScreen for a new or resumed game. hasSavedGame
 * sets hasSave, which paint reads to pick the view: a centred resume prompt, or a colour picker
 * with an arrow under one of four colours. clearSave resets the flag. The colour-picker background
 * is painted only once per instance. Later paints clear just the strip holding the arrow and
 * redraw the arrow at the current selection.
 */
package game;

import game.battle.BattleScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StartScreen {

    byte selectedColor = 0;// index of the selected color
    Image titleImage;
    Image arrowImage; // arrow to choose a color
    Image menuTextImage;
    boolean backgroundDrawn;
    boolean hasSave = false;

    public StartScreen() {
        System.gc();
        backgroundDrawn = false;
        titleImage = Ui.getImage("start/farbwahl");
        arrowImage = Ui.getImage("arrows/pfeil_01");
        menuTextImage = Ui.getImage("menu/text/text_01");
    } // StartScreen()

    public BattleScreen createGame(boolean resume) {
        if (!resume) {
            return new BattleScreen(selectedColor);
        } else {
            // Reads the 20 stored values under keys sav_0 to sav_19. Slot sav_0 is the same key
            // hasSavedGame tests for "yes".
            String saves[] = new String[20];
            for (int i = 0; i < saves.length; i++) {
                saves[i] = SaveStore.readValue("sav_" + i);
            }
            return new BattleScreen(saves);
        }
    } //  createGame()


    // moves the color selection, kept within 0..3
    public void moveSelection(int direction) {
        // Clamps instead of wrapping. Moving by +1 from 3 gives 4, which is set back to 3, and
        // moving by -1 from 0 gives -1, which is set back to 0.
        selectedColor += direction;
        if (selectedColor > 3) {
            selectedColor = 3;
        } else if (selectedColor < 0) {
            selectedColor = 0;
        }
    }

    public boolean hasSavedGame() {
        // Only sets hasSave to true. A false result leaves the field as it was, so only clearSave
        // turns it off again.
        if (SaveStore.readValue("sav_0").equals("yes")) {
            hasSave = true;
            return true;
        } else {
            return false;
        }
    }


    void clearSave() {
        // Overwrites the flag under key sav_0, so a later hasSavedGame call no longer sees "yes".
        SaveStore.writeValue("no", "sav_0");
        hasSave = false;
    }


    public void paint(final Graphics g) {

        /* paint StartScreen */
        if (hasSave) {
            /* clear canvas */
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, ScreenSize.SCREEN_WIDTH, ScreenSize.SCREEN_HEIGHT);
            /* paint text */
            g.setColor(0x000000);
            g.setFont(Ui.getBoldFont());
            // Each prompt line is centred at x 88 and placed 16 px below the previous one,
            // starting at y 46.
            for (int i = 0; i < Texts.RESUME_PROMPT.length; i++) {
                g.drawString(Texts.RESUME_PROMPT[i], 88, 46 + i * 16, Graphics.HCENTER | Graphics.TOP);
            }

        } else {
            // backgroundDrawn starts false in the constructor and is set true here. So the full
            // background, the images and the buttons are painted only on the first paint of this
            // instance.
            if (!backgroundDrawn) {
                backgroundDrawn = true;
                g.setColor(0xBBBBBB);
                g.fillRect(0, 0, ScreenSize.SCREEN_WIDTH, ScreenSize.SCREEN_HEIGHT);
                g.drawImage(titleImage, 1, 162, Graphics.BOTTOM | Graphics.LEFT);
                g.drawImage(menuTextImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                Ui.drawQuitButton(g);
                Ui.drawNextButton(g);
            }
            g.setColor(0xFFFFFF);
            // Blanks the area below the menu text before the arrow is drawn, so the arrow from the
            // last selection disappears. The height is 182 minus the title and menu-text heights
            // minus 17.
            g.fillRect(1, menuTextImage.getHeight() + 1, 174, 182 - (titleImage.getHeight() + menuTextImage.getHeight() + 17));
            // Arrows are 43 px apart: selection 0 draws at x 16 and selection 3 at x 145, always
            // at y 70.
            g.drawImage(arrowImage, 16 + selectedColor * 43, 43 + 27, Graphics.TOP | Graphics.LEFT);
        }
    } //  paint
}
