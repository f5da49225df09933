/*
 * Loads one image for each name in BoardPoints.boardImageNames into a shared static array and
 * stores the vertical offset that tiles add when drawing. loadBoard must run before the getters,
 * because they read the array. The width comes from image 0 and the height from image 1.
 */
package game.board;

import game.Ui;

import javax.microedition.lcdui.Image;

abstract class BoardImages {
    static int yOffset;
    // imageReferences
    static Image[] boardImages = new Image[BoardPoints.boardImageNames.length];

    ///////////////////////////////////////////////////////// load the images
    static void loadBoard(int yOffsetArgument) {

        BoardImages.yOffset = yOffsetArgument;
        for (int i = 0; i < boardImages.length; i++) {
            boardImages[i] = Ui.getImage("board/" + BoardPoints.boardImageNames[i]);
        }
    }

    static Image getBoardImage(final int index) {
        return boardImages[index];
    }

    static int getBoardWidth() {
        return boardImages[0].getWidth();
    }

    static int getBoardHeight() {
        return boardImages[1].getHeight();
    }

}
