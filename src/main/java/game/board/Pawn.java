package game.board;

import game.Ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Pawn {
    final int boardTop = 29;
    final int pawnHeight = 24;
    final int targetShiftX = 6;
    final int jumpHeight = 12;

    int pawnIndex = 0;

    Image pawnImage;

    String[] colorNames = {"gruen", "rot", "blau", "gelb"};

    int posX; // coordinates of pawn bottom-centre
    int posY; // coordinates of pawn bottom-centre
    int targetX;
    int targetY;

    int startX;
    int startY;

    int totalSteps;
    int deltaY;
    int stepSize;
    int stepIndex;

    int cellMask;
    int overlapMask;
    int idleCount;
    boolean rising = true; // true to rise, false to fall
    boolean isMarker;
    int speed = 1;
    int velocity = 0;
    boolean animating = false;

    // the color number (0-3) selects the pawn image
    public Pawn(int color, int index) {
        // The color index must be 0..3, or the colorNames lookup is out of range.
        pawnImage = Ui.getImage("men/" + colorNames[color]);
        this.pawnIndex = index;
        cellMask = 0;
        overlapMask = 0;
        idleCount = 0;
    } // Pawn()

    /**
     * Marker pawn with the arrow image. Its occupancy changes only mark the marker dirty and do not
     * touch the cell state.
     */
    public Pawn(boolean isMarker) {
        this.isMarker = isMarker;
        pawnImage = Ui.getImage("arrows/pfeil_01");
    } // Pawn()


    void setPosition(int x, int y) {
        posX = x;
        posY = y;
        updateOccupancy();
    }


    void startMove(int targetXPar, int targetYPar) {
        startX = posX;
        startY = posY;
        // The target is shifted 6 pixels right and lifted by the pawn height, 24.
        this.targetX = targetXPar + targetShiftX;
        targetY = targetYPar - pawnHeight;
        totalSteps = targetX - posX;
        deltaY = targetY - posY;
        // Integer division: a horizontal distance of 2 or less gives a step of 0; such a pawn
        // takes the x of its target at once and moves like a straight vertical one.
        stepSize = totalSteps / 3;// steps per update
        if (stepSize == 0) {
            startX = targetX;
            totalSteps = 0;
        }
        stepIndex = 0;

        // The old cells are handled, and every other pawn drops its overlap with this one before
        // the move begins.
        GameBoard.disableSlots(cellMask, pawnIndex);
        overlapMask = 0;
        for (int i = 0; i < 16; i++) {
            GameBoard.pieces[i].clearOverlap(pawnIndex);
        }
    }


    int imageWidth() {
        return pawnImage.getWidth();
    }

    int imageHeight() {
        return pawnImage.getHeight();
    }

    int getPosX() {
        return posX;
    }
    int getPosY() {
        return posY;
    }

    void markOverlap(int index) {
        // Index n uses bit n+1, the same layout as BoardTile.activeMask.
        overlapMask |= (0x01 << (1 + index));
    } // markOverlap()


    public void clearOverlap(int index) {
        overlapMask &= ~(0x01 << (1 + index));
    } // clearOverlap()


    void startAnimation() {
        animating = true;
        speed = 1;
        velocity = 0;
    }


    void animateBounce(Graphics canvasGraphics) {
        if (!animating) {
            return;
        }

        // Velocity climbs to 3, then falls to -3, then climbs again; the bounce stops when it
        // comes back to -1 while rising.
        velocity += speed;
        if (velocity > 2 && (speed == 1)) {
            speed *= -1;
        }
        if ((speed == -1) && (velocity < -2)) {
            speed *= -1;
        }
        if ((speed == 1) && (velocity == -1)) {
            animating = false;
        }

        posY -= velocity;
        canvasGraphics.drawImage(pawnImage, posX, (posY + boardTop), Graphics.BOTTOM | Graphics.HCENTER);
    }


    public void draw(Graphics g) {
        g.drawImage(pawnImage, posX, (posY + boardTop), Graphics.BOTTOM | Graphics.HCENTER);

        for (int i = 0; i < 16; i++) {
            if ((overlapMask & (0x01 << (1 + i))) != 0) {

                // Pawns marked in overlapMask are redrawn after this one so they stay on top of it.
                GameBoard.pieces[i].draw(g);
            }
        }
    }

    // paints the pawn on specified slot [0...15]
    public void placeOn(Graphics g, int slotIndex) {
        GameBoard.paintCells(g, cellMask);

        posX = GameBoard.pieces[slotIndex].getPosX();
        // Draws the pawn 20 pixels above the slot's pawn.
        posY = GameBoard.pieces[slotIndex].getPosY() - 20; // eins über slots = 20 pixel
        g.drawImage(pawnImage, posX, (posY + boardTop), Graphics.BOTTOM | Graphics.HCENTER);
        updateOccupancy();
    } // placeOn()


    // repaints the cells the pawn occupies and clears its cell mask
    public void releaseSlot(Graphics g) {
        GameBoard.paintCells(g, cellMask);
        cellMask = 0;
    }


    // recomputes the occupied cell mask and the overlaps with other pawns
    public void updateOccupancy() {

        int mask = 0;
        // x lower border
        mask |= 0x01 << (1 + (posX - (imageWidth() / 2) - 10) / GameBoard.TILE_WIDTH);

        // x higher border
        mask |= 0x01 << (1 + (posX + (imageWidth() / 2) + 10) / GameBoard.TILE_WIDTH);

        // y lower border
        mask |= 0x01 << (11 + ((posY + 4) / GameBoard.TILE_HEIGHT));

        // y higher border
        mask |= 0x01 << (11 + ((posY - imageHeight() - 4) / GameBoard.TILE_HEIGHT));
        cellMask = mask;

        if (isMarker) {
            GameBoard.markerDirty = true;
        } else {
            GameBoard.enableSlots(mask, pawnIndex);
            resolveCollisions();
        }
    }

    public boolean hitsFromBelow(int x, int y) {

        return ((Math.abs(posX - x) < (imageWidth() / 2))
                && ((posY - y) > 0)
                && ((posY - y) < imageHeight()));
    }


    public boolean hitsFromAbove(int x, int y) {

        return ((Math.abs(posX - x) < (imageWidth() / 2))
                && ((posY - (y)) < 0)
                && ((y - posY) < imageHeight()));

    }


    private void resolveCollisions() {
        for (int i = 0; i < 16; i++) {
            if (i == pawnIndex) {
                continue;
            }
            if (GameBoard.pieces[i] == null) {
                continue;
            }
            // A pawn this one overlaps from below is recorded here; when this one is below, the
            // other pawn records it instead.
            if (GameBoard.pieces[i].hitsFromBelow(posX, posY)) {
                markOverlap(i);
            } else if (GameBoard.pieces[i].hitsFromAbove(posX, posY)) {
                GameBoard.pieces[i].markOverlap(pawnIndex);
            }
        }

    } // resolveCollisions()

    boolean stepAnimation(Graphics g) {

        if ((posX == targetX) && (posY == targetY)) {
            draw(g);
            return true;
        }

        stepIndex += stepSize;
        posX = startX + stepIndex;
        try {
            int nonZeroSteps = totalSteps;
            int nonZeroIndex = stepIndex;
            if (nonZeroSteps == 0) {
                // Both values are forced to be nonzero so the divisions below cannot divide by
                // zero in the usual cases.
                nonZeroSteps++;
            }
            if (nonZeroIndex == 0) {
                nonZeroIndex++;
            }
            // Scaled by 1000 so the fraction deltaY*stepIndex/totalSteps keeps precision with
            // integer math.
            int relativeY = (1000 * deltaY) / ((1000 * nonZeroSteps) / nonZeroIndex);

            if (rising) {
                posY = (startY - jumpHeight + (jumpHeight / nonZeroIndex)) + relativeY;
                // The arc turns from rising to falling once the pawn has passed half of the
                // horizontal distance.
                if (Math.abs(stepIndex) > Math.abs(totalSteps / 2)) {
                    rising = false;
                }
            } else {
                // Snaps to the target on overshoot, because stepSize rarely divides the distance
                // exactly.
                if ((stepIndex >= totalSteps) || ((totalSteps - (posX - startX)) == 0)) {
                    posX = targetX;
                    posY = targetY;
                    rising = true;
                    draw(g);
                    return true;
                } else {
                    // When nonZeroSteps equals nonZeroIndex this divides by zero, and the catch
                    // below then snaps the pawn to the target.
                    posY = (startY - jumpHeight + (jumpHeight / (nonZeroSteps - nonZeroIndex))) + relativeY;
                }
            }
            // A pawn drawn above the board top has the roll result drawn again.
            if ((posY - imageHeight()) < boardTop) {
                GameBoard.requestResultRedraw();
            }
        } catch (Exception e) {
            System.out.println(".......................................................................... DURCH NULL");
            posX = targetX;
            posY = targetY;
            rising = true;
            draw(g);
            return true;
        }

        draw(g);
        return false;
    } // stepAnimation()

}
