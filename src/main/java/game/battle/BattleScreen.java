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
	
	public BattleScreen(int n_level) {
		f_fromSave = false;
		f_level = n_level;
		board = new GameBoard(n_level, null);
	}
	
	
	public void release() {
		if (board != null) {
			board = null;
		}
		if (menu != null) {
			menu = null;
		}
	}

	public BattleScreen(String[] args) {
		f_fromSave = args != null;
		f_args = args;
		if (args == null) {
			board = new GameBoard(f_level, null);
		} else {
			f_level = Integer.parseInt( f_args[2] );
			f_parts = splitParts(args[4]);
			board = new GameBoard(f_level, f_parts);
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
	
	public static void setOptions(boolean useFreemenu, int speedBase, boolean offlineTest) {
		f_offlineTest = offlineTest;
		g_useFreemenu = useFreemenu;
		f_speedBase = speedBase;
	}
	
	public void start2(int n_level) {
		f_speedLevel = f_speedBase;
		
		if (g_useFreemenu) {
			menu = new FreeMode(this);
		} else {
			menu = new HintSolver(this);

		}

		// Restoring needs f_parts and f_args[3]; both are then cleared, so a restart begins
		// without the saved state.
		if (f_fromSave) {
			menu.restoreState(f_parts, f_args[3]);
		}
		f_fromSave = false;
		f_args = null;
		f_parts = null;
		startTimer(4);
	}
	
	public void restart() {
		start2(f_level);
	}
	
	public void onKey(int command) {
		if (command == KEY_SOFT_RIGHT) {
			listener.stopRepainting();
			stopTimer2();
			f_paused = true;
			if (!f_canContinue) {
				// show the pause menu and remember the state to return to
				if (state != 9) {
					f_backupMode = g_drawMode;
					// Remembers the current key state so resuming (key 51) can return to it.
					f_backup = state;
				}
				g_drawMode = 99;
				state = 9;
				((Canvas) listener).repaint();
			} else {
				listener.state = 2;
				((Canvas) listener).repaint();
			}
		} else {
			if (state == 0) {
				// showing animation, don't allow keys
			} else if (state == 2) {
				stopTimer2();
				resetTurn();
				state = 0;
			} else if (state == 1) {
				stopTimer2();
				// user is selecting a dir
				if (command == KEY_DOWN) {
					// The direction cursor cycles through 0 to 3 in both directions.
					if (++f_mapCursor > 3) {
						f_mapCursor = 0;
					}
					g_drawMode = 4;
					((Canvas) listener).repaint();
				} else if (command == KEY_UP) {
					if (--f_mapCursor < 0) {
						f_mapCursor = 3;
					}
					g_drawMode = 4;
					((Canvas) listener).repaint();
				} else if (command == KEY_FIRE) {
					tryCommand(f_mapCursor);
				}
			} else if (state == 9) {
				if (command == 50) {
					// discard the saved game and leave
					SaveStore.writeValue("no", "sav_" + 0);
					listener.state = 2;
					((Canvas) listener).repaint();
				} else if (command == 49) {
					// Save
					String savedState[] = menu.saveState();
					savedState[2]=f_level+"";
					savedState[1]="foo";
					savedState[0]="yes";
					for (int i = 0; i < savedState.length; i++) {
						SaveStore.writeValue(savedState[i],
								"sav_" + i);
					}
					
					listener.state = 2;
					((Canvas) listener).repaint();
					
				} else if (command == 51) {
					f_paused = false;
					state = f_backup;
					if (state == 0 && (f_pieceMoving || f_backupMode == 0 || f_backupMode == 23)) {
						f_backupMode = 0;
						enterPhase();
					} else {
						// The player's key, the auto-move or the cut-off animation goes on from
						// here once the board is painted again.
						g_drawMode = 23;
						((Canvas) listener).repaint();
						if (state != 0 && f_offlineTest) {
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
				drawBoard(g);
				break;
			case 2:
				if (f_paused) {
					break;
				}
				drawPiece(g, f_userMoveCount, f_direction, f_jumping);
				break;
			case 3:
				f_mapCursor = 0;
				f_timerReady = false;
				board.drawFrame(g, f_userMoveCount);
				break;
			case 4:
				f_timerReady = false;
				board.drawBoard(g, f_mapCursor);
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
						((Canvas) listener).repaint();
					}
				}
				break;
			case 45:
				drawMessage(g);
				break;
			case 77:
				f_timerReady = false;
				board.redraw(g, f_mapCursor, false);
				Sound.playErrorSound();
				break;
			case 99:
				// The pause screen halts both the ticker and continuous repainting before drawing
				// help.
				stopTimer();
				listener.stopRepainting();
				
				board.paintHelp(g);
				break;
			
		}
		
	}
	
	void enterPhase() {
		g_drawMode = 23;
		((Canvas) listener).repaint();
		startTimer(4);
	}
	
	// key codes
	// 21 - fire
	final int KEY_FIRE = 21;
	
	// 22 - right soft button
	final int KEY_SOFT_RIGHT = 22;
	
	final int KEY_UP = 1;
	
	final int KEY_DOWN = 6;
	
	void onLevelProgress(int levelF) {
		f_curLevel++;
		if (levelF == f_level) {
			f_won = true;
			f_canContinue = true;
			Sound.playOpenSound();
			Ui.recordWin(f_curLevel);
			SaveStore.writeValue("no", "sav_" + 0);
		} else if (!f_canContinue && f_curLevel == 3) {
			f_canContinue = true;
			Ui.recordWin(4);
			SaveStore.writeValue("no", "sav_" + 0);
		}
		
	}
	
	void onMove(int moveCount, int direction, boolean buttonDown) {
		// Stored one past the reported count; that value is passed to drawPiece as its target.
		f_userMoveCount = moveCount + 1;
		f_direction = direction;
		f_jumping = buttonDown;
		// Only a move whose count equals the level ends the turn with the capture animation.
		if (moveCount == f_level) {
			state = 2;
			g_drawMode = 3;
			Sound.playCaptureSound();
			((Canvas) listener).repaint();
			if (f_offlineTest) {
				startTimer(5);
			}
		} else {
			resetTurn();
		}
	}
	
	void resetTurn() {
		g_drawMode = 2;
		f_pieceMoving = false;
		state = 0;
		listener.startRepainting();
	}
	
	void tryCommand(int dir) {
		// While f_timerReady is set a choice is ignored; painting modes 3, 4 and 77 clear it
		// again.
		if (f_timerReady) {
			return;
		}
		if (!menu.tryMove(f_level, dir)) {
			g_drawMode = 77;
			((Canvas) listener).repaint();
		} else {
			state = 0;
		}
	}
	
	void onPick(int moveCount, int newTable[], boolean wait) {
		if (moveCount == f_level) {
			if (wait) {
				g_drawMode = 4;
				state = 1;
				((Canvas) listener).repaint();
				if (f_offlineTest) {
					startTimer(5);
				}
			} else {
				startTimer(1);
			}
		} else {
			startTimer(4);
		}
	}
	
	void initRound(int levelIn, String me, String opp, boolean splits,
			int levelOut, String opp2) {
		f_tcount = splits;
		// Offset relative to the level in a ring of 16; with level 2 and levelIn 5, 5 - 8 = -3
		// becomes 13.
		f_c = levelIn - f_level * 4;
		if (f_c < 0)
			f_c += 16;
		
		int[] initializedPiece = board.locateSlot(opp, f_level);
		
		f_div = initializedPiece[0];
		f_color = initializedPiece[1];
		
		if (splits) {
			initializedPiece = board.locateSlot(opp2, f_level);
			// Second piece uses the same wrap-around as the first.
			f_c2 = levelOut - f_level * 4;
			if (f_c2 < 0)
				f_c2 += 16;
			f_div2 = initializedPiece[0];
			f_color2 = initializedPiece[1];
		}
		beginPlay();
	}
	
	void beginPlay() {
		g_drawMode = 1;
		state = 0;
		f_pieceMoving = false;
		listener.startRepainting();
	}
	
	public void drawBoard(Graphics g) {
		if (f_pieceMoving) {
			return;
		}
		// When the drag finishes, a split turn swaps in the second piece once; otherwise the win
		// message or the next timed step follows.
		if (board.handleDrag(g, f_div, f_color, f_c)) {
			if (f_tcount) {
				// continue with the second piece
				f_div = f_div2;
				f_color = f_color2;
				f_c = f_c2;
				f_tcount = false;
				Sound.playSelectSound();
			}
			else if (f_won && !f_winShown) {
				g_drawMode = 45;
			} else {
				Sound.playMoveSound();
				f_pieceMoving = true;
				listener.stopRepainting();
				startTimer(3);
			}
		}
	}
	
	private void drawMessage(Graphics g) {
		if (board.animateWin(g, f_curLevel)) {
			f_winShown = true;
			f_pieceMoving = true;
			listener.stopRepainting();
			startTimer(3);
		}
	}
	
	private void drawPiece(Graphics g, int target, int dir, boolean statik) {
		if (f_pieceMoving) {
			return;
			
		}
		
		if (board.handlePointer(g, target, dir, statik)) {
			f_pieceMoving = true;
			listener.stopRepainting();
			
			// The alert plays only for a downward move landing one slot past the level, modulo 4.
			if (((target - f_level == 1) || (target - f_level == -3))
					&& dir == KEY_DOWN) {
				Sound.playAlertSound();
			}
			
			// Targets equal to the level, or four past it, always wait with delay index 4,
			// ignoring the jumping flag.
			if ((target - f_level == 0) || (target - f_level == 4)) {
				startTimer(4);
				return;
			}
			
			if (statik) {
				startTimer(0);
			} else {
				startTimer(4);
				
			}
		}
		
	}
	
	public static void clearMenu(BaseGame menulocal) {
		// Only the local parameter is cleared; the static menu field is left unchanged.
		menulocal = null;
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
	private void stopTimer2() {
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
		
		boolean reqTerm;
		
		int counter;
		
		int targetCount;
		
		private final BattleScreen outerParent;
		
		Ticker(BattleScreen battleScreen) {
			this.outerParent = battleScreen;
			active = false;
			reqTerm = false;
			counter = 0;
			targetCount = 0;
		}
		
		public void startWithDelay(int delayIndex) {
			if (outerParent.f_startTimers) {
				active = true;
			} else {
				active = false;
			}
			counter = 0;
			// Row is the speed level, column the delay index; speed level 1 with index 4 waits 2
			// ticks, about one second.
			targetCount = outerParent.f_timings[outerParent.f_speedLevel][delayIndex];
			outerParent.f_timerReady = false;
			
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
						outerParent.f_timerReady = true;
						halt();
						if (!reqTerm) {
							// The end-of-move animation (state 2, draw mode 3) returns to the next
							// turn; any other delay advances the menu by one step.
							if (outerParent.state == 2
									&& outerParent.g_drawMode == 3) {
								outerParent.resetTurn();
							} else {
								outerParent.menu.step(false);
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
			reqTerm = true;
			halt();
		}
		
	}
	
	int f_c;
	
	int f_div;
	
	int f_div2;
	
	int f_color;
	
	int f_color2;
	
	int f_c2;
	
	int f_userMoveCount;
	
	private int f_mapCursor;
	
	int f_direction;
	
	boolean f_jumping;
	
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
	
	int f_level;

	private int g_drawMode = 0;
	
	public void setListener(GameCanvas listener) {
		this.listener = listener;
	}
	
	GameBoard board;
	
	boolean f_tcount;
	
	GameCanvas listener;

	/**
	 * Static, so all instances share one menu; start2 replaces it.
	 */
	static BaseGame menu;
	
	boolean f_timerReady = false;
	
	static SaveStore saveStore;
	
	int f_curLevel;
	
	// key states
	// 0 - ignoring keys until the animation ends
	// 1 - asking player for direction
	// 2 - end animation is showing
	// 9 - pause menu
	private int state;
	
	int f_backup;
	
	int f_backupMode;
	
	private boolean f_paused;
	
	boolean f_pieceMoving;
	
	boolean f_won;
	
	boolean f_winShown;
	
	static boolean f_offlineTest = false;
	
	String f_args[];
	
	String f_parts[];
	
	boolean f_fromSave;
	
	static boolean g_useFreemenu = false;
	
	static int f_speedBase = 1;
	
	private boolean f_canContinue;
	
}
