package game.board;

import game.Ui;

import javax.microedition.lcdui.Graphics;

public class BoardTile extends BoardImages {
    int tileIndex;

    int width;
    int height;
    int originX, originY; // left/upper corner of the tile
    // per entry: board image index, x, y (image index -1 marks a free entry)
    int[][] entries = new int[22][3];
    /**
     * Slot n uses bit n+1, so slots 0..15 take bits 1..16.
     */
    int activeMask; // bit 0 is not used

    int reserved;

    public BoardTile(int x, int y, int w, int h, int tileIndex) {
        this.tileIndex = tileIndex;
        this.width = w;
        this.height = h;

        this.originX = x;
        // originY already includes the shared board yOffset, while entry y values get it added at
        // draw time.
        this.originY = y + BoardImages.yOffset;
        for (int i = 0; i < entries.length; i++) {
            entries[i][0] = -1;
        }
    }


    /**
     * stores a board image reference with its position in the first free entry
     **/
    void addEntry(int xOffset, int yOffset, int boardImageNumber) {
        // When all 22 entries are in use, the new entry is dropped without any notice.
        for (int i = 0; i < entries.length; i++) {
            if (entries[i][0] == -1) {
                entries[i][0] = boardImageNumber;
                entries[i][1] = xOffset;
                entries[i][2] = yOffset;
                break;
            }
        }
    }


    public void enableSlot(int number) {
        activeMask |= 0x01 << (1 + number);
    }


    public void disableSlot(int number) {
        activeMask &= ~(0x01 << (1 + number));
    }


    public void drawTile(Graphics g) {
        g.setColor(0xBBBBBB);
        g.fillRect(originX, originY, width, height);
        for (int i = 0; i < entries.length; i++) {
            if (entries[i][0] != -1) {
                g.drawImage(BoardImages.boardImages[entries[i][0]], entries[i][1], entries[i][2] + BoardImages.yOffset
                        , Graphics.BOTTOM | Graphics.HCENTER);

            } else {
                // Stops at the first free entry, which relies on addEntry always filling from the
                // front.
                break;
            }
        }

    }

    // draws the pieces whose slot bit is set
    public void drawActiveSlots(Graphics g) {

        for (int i = 0; i < 16; i++) {

            if ((activeMask & (0x01 << (1 + i))) != 0) {
                GameBoard.paintPiece(g, i);
            }
        }
    }

    public void draw(Graphics g) {
        drawTile(g);
        drawActiveSlots(g);
        // Order matters: the tile first, then the pieces, then the overlays on top.
        Ui.drawBlank(g);
        Ui.drawQuitButton(g);
    }
}
