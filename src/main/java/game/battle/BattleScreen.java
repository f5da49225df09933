package game.battle;

import game.GameCanvas;
import game.SaveStore;
import game.Sound;
import game.Ui;
import game.board.GameBoard;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BattleScreen {
	public void setState(int state) {
		this.state = state;
	}
	
	public BattleScreen(int n_player) {
		f_fromSave = false;
		f_player = n_player;
		board = new GameBoard(n_player, null);
	}
	
	
	public void release() {
		if (board != null) {
			board = null;
		}
		if (engine != null) {
			engine = null;
		}
	}

	public BattleScreen(String[] args) {
		f_fromSave = args != null;
		f_args = args;
		if (args == null) {
			board = new GameBoard(f_player, null);
		} else {
			f_player = Integer.parseInt( f_args[2] );
			f_parts = splitParts(args[4]);
			board = new GameBoard(f_player, f_parts);
		}
	}
	
	// splits a '#'-terminated list into its 16 parts
	String[] splitParts(String b) {
		String p[] = new String[16];
		for (int i = 0; i < p.length; i++) {
			int ind = b.indexOf("#");
			p[i] = b.substring(0, ind);
			b = b.substring(ind + 1);
			System.out.println(p[i]);
		}
		return p;
	}
	
	public static void setOptions(boolean freestyle, int speedBase, boolean autoMove) {
		f_autoMove = autoMove;
		g_freestyle = freestyle;
		f_speedBase = speedBase;
	}
	
	public void startGame(int n_player) {
		f_speedLevel = f_speedBase;
		
		if (g_freestyle) {
			engine = new FreeMode(this);
		} else {
			engine = new HintSolver(this);

		}

		// Restoring needs f_parts and f_args[3]; both are then cleared, so a restart begins
		// without the saved state.
		if (f_fromSave) {
			engine.restoreState(f_parts, f_args[3]);
		}
		f_fromSave = false;
		f_args = null;
		f_parts = null;
		startTimer(4);
	}
	
	public void restart() {
		startGame(f_player);
	}
	
	public void onKey(int command) {
		if (command == KEY_SOFT_RIGHT) {
			listener.stopRepainting();
			cancelTimer();
			f_paused = true;
			if (!f_gameOver) {
				// show the pause menu and remember the state to return to
				if (state != 9) {
					f_backupMode = g_drawMode;
					// Remembers the current key state so resuming (key 3) can return to it.
					f_backup = state;
				}
				g_drawMode = 99;
				state = 9;
				listener.repaint();
			} else {
				listener.state = 2;
				listener.repaint();
			}
		} else {
			if (state == 0) {
				// showing animation, don't allow keys
			} else if (state == 2) {
				cancelTimer();
				resetTurn();
				state = 0;
			} else if (state == 1) {
				cancelTimer();
				// the player is picking a piece
				if (command == KEY_DOWN) {
					// The piece cursor cycles through 0 to 3 in both directions.
					if (++f_pieceCursor > 3) {
						f_pieceCursor = 0;
					}
					g_drawMode = 4;
					listener.repaint();
				} else if (command == KEY_UP) {
					if (--f_pieceCursor < 0) {
						f_pieceCursor = 3;
					}
					g_drawMode = 4;
					listener.repaint();
				} else if (command == KEY_FIRE) {
					tryPick(f_pieceCursor);
				}
			} else if (state == 9) {
				if (command == Canvas.KEY_NUM2) {
					// discard the saved game and leave
					SaveStore.writeValue("no", "sav_" + 0);
					listener.state = 2;
					listener.repaint();
				} else if (command == Canvas.KEY_NUM1) {
					// Save
					String savedState[] = engine.saveState();
					savedState[2]=f_player+"";
					savedState[1]="foo";
					savedState[0]="yes";
					for (int i = 0; i < savedState.length; i++) {
						SaveStore.writeValue(savedState[i],
								"sav_" + i);
					}
					
					listener.state = 2;
					listener.repaint();
					
				} else if (command == Canvas.KEY_NUM3) {
					f_paused = false;
					state = f_backup;
					if (state == 0 && (f_animationDone || f_backupMode == 0 || f_backupMode == 23)) {
						f_backupMode = 0;
						enterPhase();
					} else {
						// The player's key, the auto-move or the cut-off animation goes on from
						// here once the board is painted again.
						g_drawMode = 23;
						listener.repaint();
						if (state != 0 && f_autoMove) {
							startTimer(5);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * 
	 * @param g
	 */
	public void onPaint(Graphics g) {
		switch (g_drawMode) {
			// While paused, board and piece frames are skipped so the pause screen stays.
			case 1:
				if (f_paused) {
					break;
				}
				drawMove(g);
				break;
			case 2:
				if (f_paused) {
					break;
				}
				drawRoll(g, f_rollSeat, f_roll, f_startRoll);
				break;
			case 3:
				f_pieceCursor = 0;
				f_timerReady = false;
				board.drawTurn(g, f_rollSeat);
				break;
			case 4:
				f_timerReady = false;
				board.drawPick(g, f_pieceCursor);
				break;
			case 23:
				board.paintBackground(g);
				// back from the pause: the screen the game stood at
				if (f_backupMode > 0) {
					g_drawMode = f_backupMode == 77 ? 4 : f_backupMode;
					f_backupMode = 0;
					if (state == 0) {
						listener.startRepainting();
					} else {
						listener.repaint();
					}
				}
				break;
			case 45:
				drawWin(g);
				break;
			case 77:
				f_timerReady = false;
				board.drawInvalidPick(g, f_pieceCursor, false);
				Sound.playErrorSound();
				break;
			case 99:
				// The pause screen halts both the ticker and continuous repainting before drawing
				// help.
				stopTimer();
				listener.stopRepainting();
				
				board.paintSavePrompt(g);
				break;
			
		}
		
	}
	
	void enterPhase() {
		g_drawMode = 23;
		listener.repaint();
		startTimer(4);
	}
	
	// key codes
	// 21 - fire
	final int KEY_FIRE = 21;
	
	// 22 - right soft button
	final int KEY_SOFT_RIGHT = 22;
	
	final int KEY_UP = 1;
	
	final int KEY_DOWN = 6;
	
	void onRowFinished(int finishedRow) {
		f_finishedCount++;
		if (finishedRow == f_player) {
			f_won = true;
			f_gameOver = true;
			Sound.playOpenSound();
			Ui.recordWin(f_finishedCount);
			SaveStore.writeValue("no", "sav_" + 0);
		} else if (!f_gameOver && f_finishedCount == 3) {
			f_gameOver = true;
			Ui.recordWin(4);
			SaveStore.writeValue("no", "sav_" + 0);
		}
		
	}
	
	void onRoll(int row, int roll, boolean startRoll) {
		// Stored one past the row; that seat is passed to drawRoll.
		f_rollSeat = row + 1;
		f_roll = roll;
		f_startRoll = startRoll;
		// Only the player's own row waits for the roll key, with the turn header shown.
		if (row == f_player) {
			state = 2;
			g_drawMode = 3;
			Sound.playCaptureSound();
			listener.repaint();
			if (f_autoMove) {
				startTimer(5);
			}
		} else {
			resetTurn();
		}
	}
	
	void resetTurn() {
		g_drawMode = 2;
		f_animationDone = false;
		state = 0;
		listener.startRepainting();
	}
	
	void tryPick(int column) {
		// While f_timerReady is set a choice is ignored; painting modes 3, 4 and 77 clear it
		// again.
		if (f_timerReady) {
			return;
		}
		if (!engine.tryMove(f_player, column)) {
			g_drawMode = 77;
			listener.repaint();
		} else {
			state = 0;
		}
	}
	
	void onPick(int row, int moves[], boolean canMove) {
		if (row == f_player) {
			if (canMove) {
				g_drawMode = 4;
				state = 1;
				listener.repaint();
				if (f_autoMove) {
					startTimer(5);
				}
			} else {
				startTimer(1);
			}
		} else {
			startTimer(4);
		}
	}
	
	void onPieceMoved(int slot, String from, String to, boolean captured,
			int capturedSlot, String capturedStart) {
		f_capturePending = captured;
		// Offset relative to the player's row in a ring of 16; with row 2 and slot 5, 5 - 8 = -3
		// becomes 13.
		f_slot = slot - f_player * 4;
		if (f_slot < 0)
			f_slot += 16;
		
		int[] point = board.locateSlot(to, f_player);
		
		f_targetX = point[0];
		f_targetY = point[1];
		
		if (captured) {
			point = board.locateSlot(capturedStart, f_player);
			// Second piece uses the same wrap-around as the first.
			f_slot2 = capturedSlot - f_player * 4;
			if (f_slot2 < 0)
				f_slot2 += 16;
			f_targetX2 = point[0];
			f_targetY2 = point[1];
		}
		beginMove();
	}
	
	void beginMove() {
		g_drawMode = 1;
		state = 0;
		f_animationDone = false;
		listener.startRepainting();
	}
	
	public void drawMove(Graphics g) {
		if (f_animationDone) {
			return;
		}
		// When the move finishes, a capture swaps in the captured piece once; otherwise the win
		// message or the next timed step follows.
		if (board.animateMove(g, f_targetX, f_targetY, f_slot)) {
			if (f_capturePending) {
				// continue with the second piece
				f_targetX = f_targetX2;
				f_targetY = f_targetY2;
				f_slot = f_slot2;
				f_capturePending = false;
				Sound.playSelectSound();
			}
			else if (f_won && !f_winShown) {
				g_drawMode = 45;
			} else {
				Sound.playMoveSound();
				f_animationDone = true;
				listener.stopRepainting();
				startTimer(3);
			}
		}
	}
	
	private void drawWin(Graphics g) {
		if (board.animateWin(g, f_finishedCount)) {
			f_winShown = true;
			f_animationDone = true;
			listener.stopRepainting();
			startTimer(3);
		}
	}
	
	private void drawRoll(Graphics g, int seat, int roll, boolean startRoll) {
		if (f_animationDone) {
			return;
			
		}
		
		if (board.animateRoll(g, seat, roll, startRoll)) {
			f_animationDone = true;
			listener.stopRepainting();
			
			// The alert plays only for a six of the player's own row.
			if (((seat - f_player == 1) || (seat - f_player == -3))
					&& roll == 6) {
				Sound.playAlertSound();
			}
			
			// The row before the player's (seat equal to the row, or four past it) always waits
			// with delay index 4, whatever the start-roll flag.
			if ((seat - f_player == 0) || (seat - f_player == 4)) {
				startTimer(4);
				return;
			}
			
			if (startRoll) {
				startTimer(0);
			} else {
				startTimer(4);
				
			}
		}
		
	}
	
	public static void clearEngine(BaseGame engine) {
		// Only the local parameter is cleared; the static engine field is left unchanged.
		engine = null;
	}
	
	public void drawAll(Graphics g) {
		if (board != null) {
			board.paint(g);
		}
	}
	
	void startTimer(final int delayIndex) {
		t = new BattleScreen.Ticker(this);
		t.startWithDelay(delayIndex);
	}
	
	private void stopTimer() {
		if (t != null) {
			t.halt();
			t = null;
		}
	}
	
	/**
	 * Unlike stopTimer, cancel also suppresses the callback, so a pending step is dropped rather
	 * than run.
	 */
	private void cancelTimer() {
		if (t != null) {
			t.cancel();
			t = null;
		}
	}
	
	/**
	 * Counts 500 ms ticks on its own thread; each start makes a new Ticker, so one instance runs
	 * at most once.
	 */
	static class Ticker extends Thread {
		boolean active;
		
		boolean cancelled;
		
		int counter;
		
		int targetCount;
		
		private final BattleScreen screen;
		
		Ticker(BattleScreen battleScreen) {
			this.screen = battleScreen;
			active = false;
			cancelled = false;
			counter = 0;
			targetCount = 0;
		}
		
		public void startWithDelay(int delayIndex) {
			if (screen.f_startTimers) {
				active = true;
			} else {
				active = false;
			}
			counter = 0;
			// Row is the speed level, column the delay index; speed level 1 with index 4 waits 2
			// ticks, about one second.
			targetCount = screen.f_timings[screen.f_speedLevel][delayIndex];
			screen.f_timerReady = false;
			
			// A zero entry never starts the thread, so f_timerReady stays false and no step
			// follows.
			if (targetCount > 0) {

				start();
			}
		}
		
		public void run() {
			// counts half-second ticks until the delay has passed
			while (active) {
				try {
					Thread.sleep(500);
					++counter;
					// Reaching the target sets f_timerReady and stops the loop; a cancelled ticker
					// still stops but calls nothing back.
					if (counter >= targetCount) {
						screen.f_timerReady = true;
						halt();
						if (!cancelled) {
							// The end-of-move animation (state 2, draw mode 3) returns to the next
							// turn; any other delay advances the engine by one step.
							if (screen.state == 2
									&& screen.g_drawMode == 3) {
								screen.resetTurn();
							} else {
								screen.engine.step(false);
							}
						}
						
					}						
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		
		public void halt() {
			active = false;
		}
		
		public void cancel() {
			cancelled = true;
			halt();
		}
		
	}
	
	int f_slot;
	
	int f_targetX;
	
	int f_targetX2;
	
	int f_targetY;
	
	int f_targetY2;
	
	int f_slot2;
	
	int f_rollSeat;
	
	private int f_pieceCursor;
	
	int f_roll;
	
	boolean f_startRoll;
	
	// ticks to wait, per speed level and delay index
	final int f_timings[][] = new int[][] {
			{ 6, 8, 10, 8, 3, 20 },
			{ 4, 6, 8, 6, 2, 14 },
			{ 2, 3, 4, 4, 1, 10 },
			{ 1, 2, 3, 3, 1, 6 },
	};
	
	int f_speedLevel = 1;
	
	boolean f_startTimers = true;
	
	BattleScreen.Ticker t;
	
	int f_player;

	private int g_drawMode = 0;
	
	public void setListener(GameCanvas listener) {
		this.listener = listener;
	}
	
	GameBoard board;
	
	boolean f_capturePending;
	
	GameCanvas listener;

	/**
	 * Static, so all instances share one engine; startGame replaces it.
	 */
	static BaseGame engine;
	
	boolean f_timerReady = false;
	
	static SaveStore saveStore;
	
	int f_finishedCount;
	
	// key states
	// 0 - ignoring keys until the animation ends
	// 1 - asking the player for a piece
	// 2 - waiting for the player to roll
	// 9 - pause menu
	private int state;
	
	int f_backup;
	
	int f_backupMode;
	
	private boolean f_paused;
	
	boolean f_animationDone;
	
	boolean f_won;
	
	boolean f_winShown;
	
	static boolean f_autoMove = false;
	
	String f_args[];
	
	String f_parts[];
	
	boolean f_fromSave;
	
	static boolean g_freestyle = false;
	
	static int f_speedBase = 1;
	
	private boolean f_gameOver;
	
}
