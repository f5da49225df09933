/*
 * Builds and paints a 4x4 grid of board tiles on a MIDP Graphics canvas and places sixteen pawns,
 * either at their side-path start points or at positions parsed from saved trace strings. The
 * constructor also registers every main, inner and side track point into the tile it falls in, and
 * into a neighbouring tile when the point is near a tile edge. After the first full paint, drawing
 * is incremental: the animations repaint only the tiles under a pawn. Those tiles are chosen by a
 * bitmask where bits 1-4 are columns and bits 11-14 are rows. animateRoll, animateMove and
 * animateWin are called once per frame and return true when their animation ends.
 */
package game.board;

import game.Sound;
import game.ScreenSize;
import game.Texts;
import game.Ui;

import javax.microedition.lcdui.Graphics;

public class GameBoard {
	/**
	 * halfSlackX is half the board image width plus one and halfSlackY is the full board image
	 * height; both widen the edge tests in contains and propagate.
	 */
	int halfSlackX, halfSlackY;
	
	/**
	 * Taken from the first pawn's image; maskFor uses it to cover a pawn's whole footprint.
	 */
	static int pieceWidth, pieceHeight;
	
	/**
	 * Per tile, [0] and [1] hold the pixel x and y origin; [2] is not written here.
	 */
	int[][][] cellPos = new int[4][4][3];
	/**
	 * Static, so every constructor call replaces the tiles that the static helpers paint.
	 */
	static BoardTile[][] cells = new BoardTile[4][4];
	
	/**
	 * Pawns come in blocks of four per owner; the block owner id starts at rotation and wraps
	 * after 3.
	 */
	static Pawn[] pieces = new Pawn[16];
	
	/**
	 * moving and settled make animateMove call startMove once per move and report completion once.
	 */
	boolean painted, moving, settled;
	
	int rotation;
	
	Dice overlay;
	Pawn markerPawn;
	
	static boolean markerDirty = false;
	
	/**
	 * toCell divides by these, so an x of 100 falls in column 2 (100 / 44).
	 */
	final static int TILE_WIDTH = 44;
	final static int TILE_HEIGHT = 45;
	final int topMargin = 29;
	final int bottomMargin = 24;
	final int leftMargin = 6;

	
	/**
	 * needsRedraw is set by drawTurn and drawPick so the next roll or move repaints tiles [0][3]
	 * and [0][2] once; initialized makes the win setup run once.
	 */
	boolean diceSoundPlayed = false, needsRedraw = false, initialized = false;
	
	/**
	 * Indices of pieces 0..3 sorted by x, used by the win animation.
	 */
	private int[] order = new int[4];
	/**
	 * frame runs 0..16 within one win cycle; cycles counts the completed cycles.
	 */
	private int frame = 0, cycles = 0;
	private boolean finished = false;
	
	public GameBoard(int rotation, String[] posStr) {
		markerPawn = new Pawn(true);
		painted = false;
		overlay = new Dice();
		overlay.nextColor(rotation);
		this.rotation = rotation;
		
		//cache this image
		BoardImages.loadBoard(topMargin);
		
		halfSlackX = (BoardImages.getBoardWidth() / 2) + 1;
		halfSlackY = BoardImages.getBoardHeight();
		
		//build board & pieces & trace in background
		int index = 0;
		// Tiles are numbered column by column, so tile (i, j) gets index i * 4 + j.
		for (int i = 0; i < cellPos.length; i++) {
			for (int j = 0; j < cellPos[i].length; j++) {
				cellPos[i][j][0] = i * TILE_WIDTH;
				cellPos[i][j][1] = j * TILE_HEIGHT;
				
				cells[i][j] = new BoardTile(i * TILE_WIDTH, j * TILE_HEIGHT, TILE_WIDTH, TILE_HEIGHT, index++);
			}
		}
		
		//build pieces
		int id = rotation;
		// Example with rotation 2: pieces 0-3 get id 2, 4-7 get 3, 8-11 get 0 and 12-15 get 1.
		for (int i = 0; i < pieces.length; i++) {
			if(i > 0 && i % 4 == 0){
				id++;
				if(id > 3) id = 0;
			}
			
			pieces[i] = new Pawn(id, i);
			
			//trace pieces to cells
			if (posStr == null) {
				pieces[i].setPosition(BoardPoints.sidePathPoints[i][0] + leftMargin, BoardPoints.sidePathPoints[i][1] - bottomMargin);
			}
			else {
				// Rotation 1 reads entries 4..15 and then 0..3, so posStr must hold 16 traces.
				int index2 = i + (rotation * 4); //start at owner's home point
				if (index2 > 15) index2 -= 16;
				
				pieces[i].setPosition(locateSlot(posStr[index2], rotation)[0] + leftMargin, locateSlot(posStr[index2], rotation)[1] - bottomMargin); 
			}
		}
		
		pieceWidth = pieces[0].imageWidth();
		pieceHeight = pieces[0].imageHeight();
		
		//in cells:set slot by points, set neighbor slots
		int starMark = rotation + 1;
		// Points 0, 10, 20 and 30 get markers 5..8, starting at rotation + 5 and wrapping; every
		// other point gets 0. With rotation 3 the markers are 8, 5, 6, 7.
		for (int i = 0; i < BoardPoints.mainTrackPoints.length; i++) {
			int marker = 0;
			if (i % 10 == 0) {
				marker = starMark++ + 4;
				if (starMark > 4) starMark = 1;
			}
			
			// Margins are applied as for pawn positions, so tile entries use the same coordinates
			// as the pawns.
			int[] ret = toCell(BoardPoints.mainTrackPoints[i][0] + leftMargin, BoardPoints.mainTrackPoints[i][1] - bottomMargin);
			
			cells[ret[0]][ret[1]].addEntry(BoardPoints.mainTrackPoints[i][0] + leftMargin, BoardPoints.mainTrackPoints[i][1] - bottomMargin, marker);
			if (!contains(ret[0], ret[1], BoardPoints.mainTrackPoints[i][0] + leftMargin, BoardPoints.mainTrackPoints[i][1] - bottomMargin)) { //test: point position match cell?
				propagate(ret[0], ret[1], BoardPoints.mainTrackPoints[i][0] + leftMargin, BoardPoints.mainTrackPoints[i][1] - bottomMargin, marker);
			}
		}
		
		//inner & side tracks
		int idLabel = rotation + 1;
		// Each group of four inner points and the four side points at the same indices share one
		// label in 1..4, starting at rotation + 1.
		for (int i = 0; i < BoardPoints.innerPathPoints.length; i += 4) {
			if(idLabel > 4) idLabel = 1;
			
			for (int j = i; j < i + 4; j++) {
				//inner track
				int[] ret = toCell(BoardPoints.innerPathPoints[j][0] + leftMargin, BoardPoints.innerPathPoints[j][1] - bottomMargin);
				
				cells[ret[0]][ret[1]].addEntry(BoardPoints.innerPathPoints[j][0] + leftMargin, BoardPoints.innerPathPoints[j][1] - bottomMargin, idLabel);
				if (!contains(ret[0], ret[1], BoardPoints.innerPathPoints[j][0] + leftMargin, BoardPoints.innerPathPoints[j][1] - bottomMargin)) { //test: point position match cell?
					propagate(ret[0], ret[1], BoardPoints.innerPathPoints[j][0] + leftMargin, BoardPoints.innerPathPoints[j][1] - bottomMargin, idLabel);
				}
				
				//side track
				ret = toCell(BoardPoints.sidePathPoints[j][0] + leftMargin, BoardPoints.sidePathPoints[j][1] - bottomMargin);
				
				cells[ret[0]][ret[1]].addEntry(BoardPoints.sidePathPoints[j][0] + leftMargin, BoardPoints.sidePathPoints[j][1] - bottomMargin, idLabel);
				if (!contains(ret[0], ret[1], BoardPoints.sidePathPoints[j][0] + leftMargin, BoardPoints.sidePathPoints[j][1] - bottomMargin)) { //test: point position match cell?
					propagate(ret[0], ret[1], BoardPoints.sidePathPoints[j][0] + leftMargin, BoardPoints.sidePathPoints[j][1] - bottomMargin, idLabel);
				}
			}
			
			idLabel++;
		}
	}
	
	/**
	 * pass half-coverd point to neighbour cell.
	 * 
	 * @param xBlock cell's x position
	 * @param yBlock cell's y position
	 * @param startX point should locate in
	 * @param startY point should locate in
	 * @param pos marker of point
	 */
	void propagate(int xBlock, int yBlock, int startX, int startY, int pos) {
		// Adds the point to at most one vertical and one horizontal neighbour. At the grid edge
		// the neighbour index is out of range; the exception is caught, and if it comes from the
		// vertical add, the horizontal check is skipped.
		try {
			if (cellPos[xBlock][yBlock][1] + TILE_HEIGHT < startY) {
				cells[xBlock][yBlock + 1].addEntry(startX, startY, pos);
			}
			else if (cellPos[xBlock][yBlock][1] > startY - halfSlackY) {
				cells[xBlock][yBlock - 1].addEntry(startX, startY, pos);
			}
			
			if (cellPos[xBlock][yBlock][0] + TILE_WIDTH < startX + halfSlackX) {
				cells[xBlock + 1][yBlock].addEntry(startX, startY, pos);
			}
			else if (cellPos[xBlock][yBlock][0] > startX - halfSlackX) {
				cells[xBlock - 1][yBlock].addEntry(startX, startY, pos);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	int[] toCell(int startX, int startY) {
		// Integer division with no clamp, so (100, 50) maps to column 2, row 1.
		return new int[] {startX / TILE_WIDTH, startY / TILE_HEIGHT}; 
	}
	
	private int maskFor(int x, int y) {
		// Example with a 20x30 pawn at (50, 100): the columns are (40)/44 = 0 and (60)/44 = 1,
		// giving bits 1 and 2. The rows are 100/45 = 2 and 70/45 = 1, giving bits 13 and 12.
		// paintCells then repaints columns 0-1 and rows 1-2.
		int ret = 0 | 
				(1 << (1 + (x - (pieceWidth / 2)) / TILE_WIDTH)) | 
				(1 << (1 + (x + (pieceWidth / 2)) / TILE_WIDTH)) | 
				(1 << (11 + ((y) / TILE_HEIGHT))) | 
				(1 << (11 + ((y - pieceHeight) / TILE_HEIGHT))); 
		
		return ret;
	}
	
	boolean contains(int xBlock, int yBlock, int startX, int startY) {
		// Uses the same edge tests as propagate, so a point fails here exactly when propagate may
		// add it to a neighbour.
		if (cellPos[xBlock][yBlock][1] + TILE_HEIGHT < startY) {
			return false;
		}
		if (cellPos[xBlock][yBlock][1] > startY - halfSlackY) {
			return false;
		}
		
		if (cellPos[xBlock][yBlock][0] + TILE_WIDTH < startX + halfSlackX) {
			return false;
		}
		if (cellPos[xBlock][yBlock][0] > startX - halfSlackX) {
			return false;
		}
		
		return true;
	}
	
	public void paint(Graphics g) {
		// Only the first call paints; later frames rely on incremental repaints.
		if (!painted) {
			painted = true;
			
			paintBackground(g);
		}
	}
	
	static void paintPiece(Graphics g, int posId) {
		pieces[posId].draw(g);
	}
	
	public void drawTurn(Graphics g, int seat) {
		//paint ui
		overlay.drawTurn(g, seat);
		Ui.drawNextButton(g);
		
		needsRedraw = true;
	}
	
	public void drawPick(Graphics g, int column) {
		overlay.drawPrompt(g);
		markerPawn.placeOn(g, column);
		
		Ui.drawNextButton(g);
		
	    needsRedraw = true;
	}
	
	public void drawInvalidPick(Graphics g, int column, boolean rest) {
		drawPick(g, column);
		overlay.drawWaiting(g);
	}

	/**
	 * Returns true on the frame the dice animation ends. When startRoll is set, that frame also
	 * draws the face at the player's home point.
	 */
	public boolean animateRoll(Graphics g, int seat, int roll, boolean startRoll) {
		if (!diceSoundPlayed) {
			diceSoundPlayed = true;
			Sound.playDiceSound();
		}
		
		// After the turn header or prompt has been drawn, these two cells are repainted once to
		// clear it.
		if (needsRedraw) {
			cells[0][3].draw(g);
			cells[0][2].draw(g);
			
			needsRedraw = false;
		}
		
		if(startRoll) {
			if (overlay.animateRoll(g, seat, roll)) {
				diceSoundPlayed = false;
				
				// This maps the 1-based seat to a player relative to rotation, wrapped into 0..3.
				// Example: seat 1 with rotation 2 gives -2, which becomes 2.
				int playerId = seat - 1 - rotation;
				if (playerId > 3) {
					playerId -= 4;
				} else if (playerId < 0) {
					playerId += 4;
				}

				overlay.drawFace(g, playerId, roll, BoardPoints.homePoints[playerId][0], BoardPoints.homePoints[playerId][1] + topMargin);
				
				return true;
			}
		} else {
			if (overlay.animateRoll(g, seat, roll)) {
				diceSoundPlayed = false;
				return true;
			}
		}
		
		return false;
	}
	
	//orders the first four pieces by ascending x position
	private void sortPieces() {
		for (int i = 0; i < 4; i++) {
			order[i] = i;
		}
		
		// Bubble sort from the end; it only orders pieces 0..3, the block owned by id rotation.
		for (int i = 1; i < order.length; i++) {
			for (int j = order.length - 1; j >= i; j--) {
				if (pieces[order[j]].getPosX() < pieces[order[j - 1]].getPosX()) {
					int temp = order[j - 1];
					order[j - 1] = order[j];
					order[j] = temp;
				}
			}
		}
	}
	
	/**
	 * Piece order[i] starts bouncing at frame i, and frames 0..16 make one cycle. For player 1 the
	 * text is drawn red when the frame is divisible by 4 and grey at 2 mod 4. The third pass
	 * beyond frame 16 draws the text grey, sets finished and returns true; every later call
	 * returns false.
	 */
	public boolean animateWin(Graphics g, int player) {
		if (!finished) {
			if (!initialized) {
				initialized = true;
				
				sortPieces();
				resetPieces();
				
				g.setFont(Ui.getBoldFont());
				g.setColor(16711680);
				g.drawString(Texts.WIN_TEXTS[player - 1], 88, 36, Graphics.HCENTER | Graphics.TOP);
			}
			
			if (frame <= 16) {
				if (player == 1) {
					if (frame % 4 == 0) {
						g.setColor(16711680);
						g.setFont(Ui.getBoldFont());
						g.drawString(Texts.WIN_TEXTS[player - 1], 88, 36, Graphics.HCENTER | Graphics.TOP);
					} else if (frame % 2 == 0) {
						g.setColor(12303291);
						g.setFont(Ui.getBoldFont());
						g.drawString(Texts.WIN_TEXTS[player - 1], 88, 36, Graphics.HCENTER | Graphics.TOP);
					}
				}
				
				for (int i = 0; i < order.length; i++) {
					if (frame >= i) {
						paintCells(g, maskFor(pieces[order[i]].getPosX(), pieces[order[i]].getPosY()));
						pieces[order[i]].animateBounce(g);
					} else {
						break;
					}
				}
			}
			else { //reset board for next frame
				// frame++ below starts the next cycle at frame 0
				frame = -1;
				
				// Restarts the bounce so each cycle starts from the pawns' rest positions.
				resetPieces();
				
				if (++cycles > 2) {
					g.setFont(Ui.getBoldFont());
					g.setColor(12303291);
					g.drawString(Texts.WIN_TEXTS[player - 1], 88, 36, Graphics.HCENTER | Graphics.TOP);
					
					finished = true;
					
					return true;
				}
			}
			
			frame++;
		}
		
		return false;
	}
	
	void resetPieces() {
		for (int i = 0; i < 4; i++) {
			pieces[order[i]].startAnimation();
		}
	}
	
	/**
	 * Each frame repaints the tiles under the pawn's current position before stepping it, which
	 * erases its previous image. On the step that ends the move it updates occupancy, repaints at
	 * the final spot and returns true once.
	 */
	public boolean animateMove(Graphics g, int targetX, int targetY, int posId) {
		if (!moving) {
			// The marker pawn's slot is released only once after markerDirty has been set.
			if (markerDirty) { //use the marker pawn for first release
				markerDirty = false;
				markerPawn.releaseSlot(g);
			}
			
			if (needsRedraw) {
				cells[0][3].draw(g);
				cells[0][2].draw(g);
				
				needsRedraw = false;
			}
			
			moving = true;
			settled = false;
			pieces[posId].startMove(targetX, targetY);
		}

		// The mask is computed before stepAnimation, so it covers where the pawn was last drawn.
		paintCells(g, maskFor(pieces[posId].getPosX(), pieces[posId].getPosY()));
		
		if (resultDirty) {
			resultDirty = false;
			
			overlay.drawResult(g);
		}
		
		if (pieces[posId].stepAnimation(g) && !settled){
			moving = false;
			settled = true;
			
			pieces[posId].updateOccupancy();
			paintCells(g, maskFor(pieces[posId].getPosX(), pieces[posId].getPosY()));
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Set through requestResultRedraw and consumed by the next animateMove frame, which redraws
	 * the result once.
	 */
	static boolean resultDirty = false;
	
	static void requestResultRedraw() {
		resultDirty = true;
	}
	
	/**
	 * Uses the same mask layout as paintCells and enables the piece's slot in every covered tile.
	 */
	static void enableSlots(int mask, int piece) {
		for (int i = 1; i < 5; i++) {
			if ((mask & (1 << i)) != 0) {
				for (int j = 1; j < 5; j++) {
					if ((mask & (1 << (j + 10))) != 0) {
						cells[i - 1][j - 1].enableSlot(piece);
					}
				}
			}
		}
	}
	
	static void disableSlots(int mask, int piece) {
		for (int i = 1; i < 5; i++) {
			if ((mask & (1 << i)) != 0) {
				for (int j = 1; j < 5; j++) {
					if ((mask & (1 << (j + 10))) != 0) {
						cells[i - 1][j - 1].disableSlot(piece);
					}
				}
			}
		}
	}
	
	/**
	 * paint cell area according to bitmask, must paint whole mask cell at a time; must defer slot painting after all patched drawn.
	 * 
	 * @param g graphics to paint on
	 * @param mask column bits 1-4, row bits 11-14
	 */
	static void paintCells(Graphics g, int mask) {
		for (int i = 1; i < 5; i++) {
			if ((mask & (1 << i)) != 0) {
				for (int j = 1; j < 5; j++) {
					if ((mask & (1 << (j + 10))) != 0) {
						cells[i - 1][j - 1].drawTile(g);
					}
				}
			}
		}
		
		// Run only after every tile is drawn, so a tile painted later cannot cover slots drawn for
		// an earlier one.
		for (int i = 1; i < 5; i++) {
			if ((mask & (1 << i)) != 0) {
				for (int j = 1; j < 5; j++) {
					if ((mask & (1 << (j + 10))) != 0) {
						cells[i - 1][j - 1].drawActiveSlots(g);
					}
				}
			}
		}
		
		// Drawn last so it stays above the repainted tiles.
		Ui.drawQuitButton(g);
	}

	public int[] locateSlot(String trace, int rotation) {
		// A trace is a letter followed by a 1-based number; substring(1) must parse, or
		// Integer.parseInt throws NumberFormatException.
		int index = Integer.parseInt(trace.substring(1)) - 1;
		
		// Examples: "t12" with rotation 1 gives 11 - 10 = 1, so main point 1; "s3" with rotation 2
		// gives 2 - 8 + 16 = 10, so side point 10. The letter is found anywhere in the string and
		// checked in the order s, t, h.
		if (trace.indexOf("s") > -1) { //side track
			index = index - (rotation * 4);
			if (index < 0) index += 16;
			
			// Returns the shared point array itself, so callers must not modify it.
			return BoardPoints.sidePathPoints[index];
		} else if(trace.indexOf("t") > -1) { //main track
			index = index - (rotation * 10);
			if (index < 0) index += 40;
			
			return BoardPoints.mainTrackPoints[index];
		} else if(trace.indexOf("h") > -1) { //inner track
			index = index - (rotation * 4);
			if (index < 0) index += 16;
			
			return BoardPoints.innerPathPoints[index];
		}
		
		// Reached when no known letter is present; the constructor indexes the result directly, so
		// such a trace throws there.
		return null;
	}

	public void paintSavePrompt(Graphics g) {
		//paint the save prompt
		g.setColor(16777215);
		g.fillRect(0, 0, ScreenSize.SCREEN_WIDTH, ScreenSize.SCREEN_HEIGHT);
		
		g.setFont(Ui.getBoldFont());
		g.setColor(0);
		
		for (int i = 0; i < Texts.SAVE_PROMPT.length; i++) {
			g.drawString(Texts.SAVE_PROMPT[i], 88, 46 + (i * 16), Graphics.HCENTER | Graphics.TOP);
		}
	}
	
	public void paintBackground(Graphics g) {
		// Fills the screen grey, then draws every tile row by row.
		g.setColor(12303291);
		g.fillRect(0, 0, ScreenSize.SCREEN_WIDTH, ScreenSize.SCREEN_HEIGHT);
		
		//draw cell
		for (int j = 0; j < 4; j++) {
			for (int i = 0; i < 4; i++) {
				cells[i][j].draw(g);
			}
		}
		
		Ui.drawBlank(g);
		Ui.drawQuitButton(g);
	}  
}
