/*
 * Loads the die faces, the control images and one menu background per colour, then plays a short
 * roll animation. animateRoll is called repeatedly and draws a frame only on every second call.
 * Each frame slides the die right and shows a face from a pre-shuffled sequence, then the real
 * face appears. The final face, colour and x position are stored so drawResult and drawPrompt can
 * redraw them. Those two methods need a finished roll first, since they index with currentColor -
 * 1 and currentFace - 1. Player numbers passed in are 1 to 4.
 */
package game.board;

import game.Sound;
import game.Ui;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Dice {
    Image[] faceImages = new Image[6];
    int faceWidth;
    Image startStopImage;
    Image moveImage;
    Image[] arrowImage;
    String[] colorNames = {"gruen", "rot", "blau", "gelb"};
    Image[] menuImages = new Image[4];
    Image[] pullPrompts = new Image[6];
    Image headerImage;
    Image footerImage;
    int colorIndex;
    int[] rollSequence = new int[72];
    Random rand;
    int backgroundStartX = 171;
    int backgroundStartY = 182;
    int frameCount = 0;
    boolean rolling = false;
    int rollOffset;
    int currentColor;
    int currentFace;
    int currentX;

    public Dice() {

        rand = new Random();
        // Fills 72 faces from 1 to 6. When a draw matches the previous face it is drawn once more,
        // which makes repeats rarer but does not rule them out.
        for (int i = 0; i < 72; i++) {
            int num = 1 + (Math.abs(rand.nextInt()) % 6);
            if ((i > 0) && (num == rollSequence[i - 1])) {
                rollSequence[i] = 1 + (Math.abs(rand.nextInt()) % 6);

            } else {
                rollSequence[i] = num;
            }
        }
        headerImage = Ui.getImage("menu/text/text_02");
        footerImage = Ui.getImage("menu/text/text_03");
        moveImage = Ui.getImage("dice/move");
        startStopImage = Ui.getImage("dice/start_stop");
        for (int i = 0; i < 4; i++) {
            menuImages[i] = Ui.getImage("menu/menue_" + colorNames[i]);
        }

        for (int i = 1; i < 7; i++) {
            pullPrompts[i - 1] = Ui.getImage("menu/text/ziehe_" + i);
            faceImages[i - 1] = Ui.getImage("dice/wuerfel_" + i);
        }
        faceWidth = faceImages[0].getWidth();
        colorIndex = 0;
    } //    Dice()


    public void nextColor(int r) {
        // Steps to the colour after r and wraps, so r = 3 gives 4, which becomes 0.
        colorIndex = r + 1;

        if (colorIndex > 3) {
            colorIndex = 0;
        }
    }

    public boolean animateRoll(Graphics g, int playerI, int dice) {
        boolean rtn = false;
        // Runs on the first call of a roll. rollOffset falls between 0 and 63. The spinning frames
        // index rollSequence at rollOffset + 0 up to + 4, so the highest index is 67, inside the
        // 72 entries.
        if (!rolling) {
            Sound.releaseSound();
            rollOffset = Math.abs(rand.nextInt() % 64);
            frameCount = 0;
            rolling = true;
        }
        // only every second call draws a frame
        if (frameCount++ % 2 == 0) {
            // x = 135 + 3 * frameCount, which gives 138 on the first frame and 162 on the last
            // spinning frame.
            int tempX = backgroundStartX - 36 + frameCount * 3;
            // paint background
            g.drawImage(menuImages[playerI - 1], 0, 0, Graphics.TOP | Graphics.LEFT);
            // Reached when frameCount is 11, so the die rests at x 168. This is the only call that
            // returns true. Clearing rolling lets the next call start a new roll.
            if (frameCount > 9) {
                currentX = tempX;
                currentFace = dice;
                currentColor = playerI;
                // paint result
                g.drawImage(faceImages[dice - 1], tempX, 7, Graphics.TOP | Graphics.RIGHT);
                rolling = false;
                rtn = true;
            } else {
                // paint dice
                g.drawImage(faceImages[rollSequence[rollOffset + (frameCount / 2)] - 1], tempX, 7, Graphics.TOP | Graphics.RIGHT);
                // Draws from frameCount 3 onward, left of the die. The start_stop image appears at
                // frameCount 3 and 9, and the move image appears at 5 and 7.
                if (frameCount - 1 > 0) {
                    if ((frameCount - 1 == 2) || (frameCount - 1 == 8)) {
                        g.drawImage(startStopImage, tempX - faceWidth, 7, Graphics.TOP | Graphics.RIGHT);
                    } else {
                        g.drawImage(moveImage, tempX - faceWidth, 7, Graphics.TOP | Graphics.RIGHT);
                    }
                }
            }
        } else {
            rtn = false;
        }
        return rtn;
    }


    public void drawResult(Graphics g) {
        //paint background
        g.drawImage(menuImages[currentColor - 1], 0, 0, Graphics.TOP | Graphics.LEFT);
        // draw result
        g.drawImage(faceImages[currentFace - 1], currentX, 7, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * pullPrompts[face - 1] was loaded from the ziehe_ image with the matching number, so the
     * prompt matches the face.
     */
    public void drawPrompt(Graphics g) {
        // paint background
        g.drawImage(menuImages[currentColor - 1], 0, 0, Graphics.TOP | Graphics.LEFT);
        // paint instructions
        g.drawImage(pullPrompts[currentFace - 1], 30, 2, Graphics.TOP | Graphics.LEFT);
        // paint result
        g.drawImage(faceImages[currentFace - 1], currentX, 7, Graphics.TOP | Graphics.RIGHT);
    }


    public void drawWaiting(Graphics g) {
        g.drawImage(menuImages[currentColor - 1], 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(footerImage, 30, 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * currentPlayer is 1-based and picks that colour's menu background.
     */
    public void drawTurn(Graphics g, int currentPlayer) {
        // paint background
        g.drawImage(menuImages[currentPlayer - 1], 0, 0, Graphics.TOP | Graphics.LEFT);
        // paint instructions
        g.drawImage(headerImage, 30, 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The player argument is not read. face must be 1 to 6.
     */
    public void drawFace(Graphics g, int player, int face, int x, int y) {
        g.drawImage(faceImages[face - 1], x, y, Graphics.TOP | Graphics.LEFT);
    }
}
