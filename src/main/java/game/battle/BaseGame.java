/*
 * Runs a four-row race game on a 40-square track, where each row of four pieces leaves its start
 * squares on a six, circles the track from its entry square and fills its own four home squares.
 * Positions exist only as square names in currentNames, and pieces row*4 to row*4+3 belong to row
 * r. step drives the turn state machine and reports to the shared static BattleScreen listener.
 * evaluateRow and classify rate each piece for the current roll, getMoves turns those ratings into
 * 0/1 flags, and applyMove makes a move chosen through tryMove or picked automatically. Subclasses
 * change ownPieceBlocks or getMoves.
 */
package game.battle;

import java.util.Random;

public abstract class BaseGame
{
    /**
     * Only state 5 lets tryMove through, and the 120 set by abort matches no case in step, so the
     * game stops advancing.
     */
    int state;
    /**
     * Also read by applyMove: when false, a pick rated 2 is swapped for the row's last piece rated
     * 1.
     */
    protected boolean ownPieceBlocks = true;
    /**
     * Static, so every instance reports to the screen passed to the most recently constructed one.
     */
    static BattleScreen listener;
    int slotCount = 16;
    /**
     * Start square of each piece, "s1" to "s16"; a captured piece is sent back to the name stored
     * here.
     */
    String[] initialNames = new String[slotCount];
    /**
     * Where each piece stands now; piece i belongs to row i/4, and every move and capture rewrites
     * these names.
     */
    String[] currentNames = new String[slotCount];
    /**
     * Shared track squares "t1" to "t40"; a square's index is its number minus one, and translate
     * wraps at 40.
     */
    String[] tokens = new String[40];
    /**
     * Square each row enters the track on; its track index is row*10, the value translate uses to
     * turn pieces into home.
     */
    String[] entryNames = { "t1", "t11", "t21", "t31" };
    String[] otherNames = { "t40", "t10", "t20", "t30" };
    /**
     * Home squares; row r owns "h(4r+1)" to "h(4r+4)", entered from the track at offset 0 to 3.
     */
    String[] houseNames = new String[slotCount];
    /**
     * Roll-off results per row: first a roll, then 0 for rows tied for best after case 2 and -1
     * for rows out of the roll-off.
     */
    int[] scores = { 1, 1, 1, 1 };
    /**
     * 0 while a row still plays; applyMove and restoreState store the finishing rank from
     * doneCount, which case 3 later overwrites with 1.
     */
    int[] doneFlags = { 0, 0, 0, 0 };
    int doneCount = 0;
    /**
     * Row whose roll-off die is thrown next in states 0 and 1.
     */
    int cursor = 0;
    boolean paused = false;
    /**
     * Row whose turn it is; after a six it is decremented right after its increment, so the same
     * row goes again.
     */
    int index = 0;
    int diceRoll;
    int spare;
    /**
     * Failed rolls counted by resolveBest and applyMove while no piece can move; at three the turn
     * passes on.
     */
    int misses = 0;
    int pending = 0;
    /**
     * Set by case 2 when several rows share the best roll-off roll, so the next pass reruns the
     * roll-off among them.
     */
    boolean redo = false;
    int extra;
    int counter;
    int startValue = 1;
    Random random;
    
    /**
     * Places every piece on its own start square, so play opens with the track empty, and fills
     * the home and track name tables.
     */
    public BaseGame(final BattleScreen screen) {
        this.random = new Random();
        BaseGame.listener = screen;
        for (int i = 0; i < this.slotCount; ++i) {
            this.initialNames[i] = "s" + (i + 1);
            this.currentNames[i] = "s" + (i + 1);
            this.houseNames[i] = "h" + (i + 1);
        }
        for (int j = 0; j < this.tokens.length; ++j) {
            this.tokens[j] = "t" + (j + 1);
        }
    }
    
    /**
     * Source of every roll, including the roll-off and the random entry choice in applyMove.
     */
    protected int rollDie() {
        return Math.abs(this.random.nextInt()) % 6 + 1;
    }
    
    /**
     * Packs the game into a five-slot array: slot 4 joins the 16 current positions, each followed
     * by "#", slot 3 holds the current row as text, and the other slots stay null.
     */
    String[] saveState() {
        final String[] saved = new String[5];
        saved[4] = "";
        for (int i = 0; i < 16; ++i) {
            saved[4] = saved[4] + this.currentNames[i] + "#";
        }
        saved[3] = this.index + "";
        return saved;
    }
    
    /**
     * Expects at least 16 names; jumps straight to the rolling state, skipping the starting
     * roll-off. Rows with all pieces home count as finished again, in row order.
     */
    void restoreState(final String[] names, final String indexText) {
        // Parsing runs first, so a bad number throws before any position is overwritten.
        this.index = Integer.parseInt(indexText);
        for (int i = 0; i < 16; ++i) {
            this.currentNames[i] = names[i];
        }
        // The saved array holds no finishing ranks, so finished rows are ranked again in row
        // order.
        for (int row = 0; row < 4; ++row) {
            if (this.isRowHome(row)) {
                this.notifyFinished(row);
                this.doneFlags[row] = ++this.doneCount;
            }
        }
        // The next step rolls for the restored row.
        this.state = 3;
    }
    
    protected void notifyFinished(final int row) {
        BaseGame.listener.onRowFinished(row);
    }
    
    /**
     * 120 matches no case in step, so every later step does nothing; case 3 calls this once three
     * rows have finished.
     */
    protected void abort() {
        this.state = 120;
    }
    
    /**
     * Moves are accepted only while a move is awaited (state 5) and only for columns 0..3 that
     * getMoves flags.
     */
    public boolean tryMove(final int row, final int index) {
        if (this.state != 5) {
            return false;
        }
        if (index > 3) {
            return false;
        }
        if (this.getMoves(row)[index] == 0) {
            return false;
        }
        // The move is made first; step(true) then runs case 5 without an automatic move and hands
        // the turn on, or back after a six.
        this.applyMove(row, true, index);
        this.step(true);
        return true;
    }
    
    /**
     * Works on index, which is what step passes; the listener learns which columns may move and
     * whether any can, and the returned flag tells case 4 whether to wait for a move.
     */
    boolean offerMoves(final int row) {
        final int[] moves = this.getMoves(this.index);
        boolean canMove = false;
        for (int i = 0; i < moves.length; ++i) {
            if (moves[i] > 0) {
                canMove = true;
                break;
            }
        }
        BaseGame.listener.onPick(this.index, this.getMoves(this.index), canMove);
        return canMove;
    }
    
    void notifyUpdate(final int slot, final String from, final String to, final boolean captured, final int capturedSlot, final String capturedName) {
        BaseGame.listener.onPieceMoved(slot, from, to, captured, capturedSlot, capturedName);
    }
    
    // Advances the turn state machine: 0-2 decide the starting player, 3 rolls, 4 checks moves, 5 finishes the move
    protected void step(final boolean byPlayer) {
        switch (this.state) {
            // The roll-off starts with cursor's row, 0 in a new game; each later step in state 1
            // rolls for the next row.
            case 0: {
                this.state = 1;
                this.index = 0;
                this.diceRoll = this.rollDie();
                this.scores[this.cursor] = this.diceRoll;
                BaseGame.listener.onRoll(this.cursor, this.diceRoll, true);
                break;
            }
            case 1: {
                if (++this.cursor >= 4) {
                    this.state = 2;
                    BaseGame.listener.startTimer(3);
                    break;
                }
                // Rows at -1 lost an earlier tie and are skipped by recursing in state 1 without a
                // roll.
                if (this.scores[this.cursor] > -1) {
                    this.diceRoll = this.rollDie();
                    this.scores[this.cursor] = this.diceRoll;
                    this.state = 1;
                    BaseGame.listener.onRoll(this.cursor, this.diceRoll, true);
                    break;
                }
                this.step(false);
                break;
            }
            case 2: {
                BaseGame.listener.enterPhase();
                this.diceRoll = -1;
                if (!this.redo) {
                    // Strict > keeps the lowest of the tied rows in index, e.g. scores 5,6,6,2
                    // give best 6 and index 1.
                    int best = 0;
                    for (int i = 0; i < 4; ++i) {
                        if (this.scores[i] > best) {
                            best = this.scores[i];
                            this.index = i;
                        }
                    }
                    // Tied best rows drop to 0 and the others to -1; 5,6,6,2 becomes -1,0,0,-1
                    // with ties 2, so the roll-off reruns.
                    int ties = 0;
                    for (int j = 0; j < 4; ++j) {
                        if (best == this.scores[j]) {
                            this.scores[j] = 0;
                            ++ties;
                        }
                        else {
                            this.scores[j] = -1;
                        }
                    }
                    if (ties > 1) {
                        this.redo = true;
                    }
                }
                if (this.redo) {
                    this.state = 1;
                    this.redo = false;
                    this.cursor = -1;
                    // cursor goes one below the first tied row because case 1 increments it before
                    // rolling; with -1,0,0,-1 cursor becomes 0 and row 1 rolls next.
                    for (int k = 0; k < 4; ++k) {
                        if (this.scores[k] > -1) {
                            this.cursor = k - 1;
                            break;
                        }
                    }
                    break;
                }
                // A single winner starts play in state 3, with index already on that row.
                this.state = 3;
                break;
            }
            case 3: {
                // A finished row is skipped; once three rows are done the game aborts, which also
                // ends the recursion over finished rows.
                if (this.doneFlags[this.index] > 0) {
                    int finished = 0;
                    this.doneFlags[this.index] = 1;
                    for (int i = 0; i < 4; ++i) {
                        if (this.doneFlags[i] > 0) {
                            ++finished;
                        }
                    }
                    if (finished > 2) {
                        this.abort();
                        return;
                    }
                    if (++this.index > 3) {
                        this.index = 0;
                    }
                    this.step(false);
                    return;
                }
                // false marks a play roll, unlike the roll-off calls that pass true.
                this.diceRoll = this.rollDie();
                BaseGame.listener.onRoll(this.index, this.diceRoll, false);
                this.state = 4;
                break;
            }
            case 4: {
                // Trace with roll 3 and all pieces at start: resolveBest lowers index from 2 to 1
                // and the else branch raises it back to 2, so the row rolls again; on the third
                // miss resolveBest undoes its own decrement and index reaches 3.
                if (this.resolveBest(this.index, this.evaluateRow(this.index))) {
                    // No column is flagged, so the turn passes at once without waiting for the
                    // player or starting a timer.
                    if (!this.offerMoves(this.index)) {
                        ++this.index;
                        if (this.diceRoll == 6) {
                            --this.index;
                        }
                        if (this.index > 3) {
                            this.index = 0;
                        }
                        this.state = 3;
                        return;
                    }
                    this.state = 5;
                }
                else {
                    ++this.index;
                    if (this.diceRoll == 6) {
                        --this.index;
                    }
                    if (this.index > 3) {
                        this.index = 0;
                    }
                    this.state = 3;
                    BaseGame.listener.startTimer(4);
                }
                break;
            }
            case 5: {
                // An automatic step lets applyMove pick the move; after tryMove the move has
                // already been made.
                if (!byPlayer) {
                    this.applyMove(this.index, false, 0);
                }
                ++this.index;
                if (this.diceRoll == 6) {
                    --this.index;
                }
                if (this.index > 3) {
                    this.index = 0;
                }
                this.state = 3;
                break;
            }
        }
    }
    
    /**
     * kinds is the row's evaluateRow result and best is the first highest rating. Returns true
     * when some piece rates 0 or more, or a six lets a start piece enter.
     */
    private boolean resolveBest(final int row, final int[] kinds) {
        int best = 0;
        for (int i = 1; i < 4; ++i) {
            if (kinds[i] > kinds[best]) {
                best = i;
            }
        }
        // Every piece is at start (-1) or stuck (-2); a finished row just passes, and a non-six
        // lowers index so the caller's increment gives the same row another roll, up to three
        // misses.
        if (kinds[best] < 0) {
            if (this.doneFlags[row] > 0) {
                this.state = 3;
                return false;
            }
            if (this.diceRoll != 6) {
                --this.index;
                this.state = 3;
                if (++this.misses >= 3) {
                    ++this.index;
                    this.misses = 0;
                }
                return false;
            }
            this.misses = 0;
        }
        return true;
    }
    
    /**
     * Slot of the piece on the given square, or 120 when none stands there; applyMove looks up
     * captured pieces this way before placing its own.
     */
    int indexOfName(final String name) {
        for (int i = 0; i < 16; ++i) {
            if (this.currentNames[i].equals(name)) {
                return i;
            }
        }
        return 120;
    }
    
    /**
     * Track and start names fail the "h" prefix test, so only a row with all four pieces home
     * passes.
     */
    boolean isRowHome(final int row) {
        for (int i = 0; i < 4; ++i) {
            if (this.currentNames[row * 4 + i].indexOf("h") != 0) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * A name not on the track yields 0, the index of "t1".
     */
    int indexOfToken(final String name) {
        for (int i = 0; i < 40; ++i) {
            if (name.equals(this.tokens[i])) {
                return i;
            }
        }
        return 0;
    }
    
    // Returns the square reached from the given one with the current roll, or "foo" if none
    String translate(final String name, final int row) {
        if (name.indexOf("t") == 0) {
            final int indexOfToken = this.indexOfToken(name);
            int target = indexOfToken + this.diceRoll;
            // Track index of the row's entry square, e.g. 10 for row 1, whose entry is "t11".
            final int entry = row * 10;
            if (target >= 40) {
                target -= 40;
            }
            // No index lies below row 0's entry 0, so instead a move from "t35" or later that
            // wraps past 40 reaches home, e.g. index 37 plus 5 gives 2, offset 2, "h3".
            boolean wrapped = false;
            if (entry == 0 && indexOfToken > 33 && target < 7) {
                wrapped = true;
            }
            // Crossing the entry square leads into the home squares: row 1 from "t9" (index 8)
            // with a 4 reaches 12, offset 2, "h7"; with a 6 the offset is 4 and the move
            // overshoots to "foo".
            if ((indexOfToken < entry && target >= entry) || wrapped) {
                final int offset = target - entry;
                if (offset > 3) {
                    return "foo";
                }
                final String[] homeNames = new String[4];
                for (int i = 0; i < 4; ++i) {
                    homeNames[i] = this.houseNames[row * 4 + i];
                }
                return homeNames[offset];
            }
            else {
                if (target >= 40) {
                    target -= 40;
                }
                return this.tokens[target];
            }
        }
        else {
            // A home piece moves on only while it stays within the row's four squares, e.g. "h5"
            // with a 2 for row 1 gives "h7"; start names also end at "foo".
            for (int j = 0; j < 4; ++j) {
                if (this.houseNames[row * 4 + j].equals(name) && j + this.diceRoll < 4) {
                    return this.houseNames[row * 4 + j + this.diceRoll];
                }
            }
            return "foo";
        }
    }
    
    /**
     * Ratings per column for the current roll, in the codes classify returns; each -5 is
     * overwritten.
     */
    public int[] evaluateRow(final int row) {
        final int[] kinds = { -5, -5, -5, -5 };
        final String[] names = new String[4];
        for (int i = 0; i < 4; ++i) {
            names[i] = this.currentNames[row * 4 + i];
            kinds[i] = this.classify(names[i], row);
        }
        return kinds;
    }
    
    /**
     * Start pieces (-1) may move only on a six and only while no piece of the same row stands on
     * its entry square; every positive rating may move.
     */
    public int[] getMoves(final int row) {
        final int[] kinds = this.evaluateRow(row);
        if (this.diceRoll == 6) {
            // Only the row's own piece blocks the entry; an opponent there does not, and applyMove
            // turns that case into a capture.
            int entryFree = 1;
            for (int i = 0; i < 4; ++i) {
                if (this.currentNames[row * 4 + i].equals(this.entryNames[row])) {
                    entryFree = 0;
                }
            }
            if (entryFree != 0) {
                for (int j = 0; j < 4; ++j) {
                    if (kinds[j] == -1) {
                        kinds[j] = 1;
                    }
                }
            }
        }
        else {
            for (int k = 0; k < 4; ++k) {
                if (kinds[k] < 0) {
                    kinds[k] = 0;
                }
            }
        }
        // Ratings of 0 or below, including a start piece whose entry is blocked, become 0.
        for (int l = 0; l < 4; ++l) {
            if (kinds[l] <= 0) {
                kinds[l] = 0;
            }
            else {
                kinds[l] = 1;
            }
        }
        return kinds;
    }
    
    /**
     * Moves one piece of row: the given column when chosen is true, otherwise a column picked by
     * rating.
     */
    public synchronized void applyMove(final int row, final boolean chosen, final int chosenColumn) {
        final String[] names = new String[4];
        final int[] kinds = this.evaluateRow(row);
        final int[] moves = this.getMoves(row);
        for (int i = 0; i < 4; ++i) {
            names[i] = this.currentNames[row * 4 + i];
            // Columns that getMoves rejects are rated -1000, so they lose every comparison and
            // match no case of the switch below.
            if (moves[i] == 0) {
                kinds[i] = -1000;
            }
        }
        int pick = 0;
        int entryFree = 1;
        int entryTaken = 0;
        // On a six with the entry free of own pieces, an opponent on the entry square raises every
        // start piece to 5, an entry with capture.
        if (this.diceRoll == 6) {
            for (int k = 0; k < 4; ++k) {
                if (this.currentNames[row * 4 + k].equals(this.entryNames[row])) {
                    entryFree = 0;
                }
            }
            if (entryFree != 0) {
                for (int l = 0; l < 16; ++l) {
                    if (this.currentNames[l].equals(this.entryNames[row])) {
                        entryTaken = 1;
                    }
                }
                if (entryTaken != 0) {
                    for (int m = 0; m < 4; ++m) {
                        if (kinds[m] == -1) {
                            kinds[m] = 5;
                        }
                    }
                }
            }
        }
        if (!chosen) {
            // Ratings rank 5, 4, 3, 2, 1, so entering with a capture wins, then reaching home from
            // the track, then a capture on the track.
            for (int i = 1; i < 4; ++i) {
                if (kinds[i] > kinds[pick]) {
                    pick = i;
                }
            }
            if (this.diceRoll == 6 && entryFree != 0) {
                for (int i = 0; i < 16; ++i) {
                    if (this.currentNames[i].equals(this.entryNames[row])) {
                        entryTaken = 1;
                    }
                }
                if (entryTaken != 0) {
                    for (int i = 0; i < 4; ++i) {
                        if (kinds[i] == -1) {
                            kinds[i] = 3;
                        }
                    }
                }
                // Pieces still at start decide the rest: with three or four the first enters; with
                // one or two it enters when a fresh die shows more than 3, and otherwise only when
                // start pieces and -2 ratings fill all four columns; rollDie here leaves diceRoll
                // unchanged.
                int waiting = 0;
                for (int i = 0; i < 4; ++i) {
                    if (kinds[i] == -1) {
                        ++waiting;
                    }
                }
                if (waiting > 2) {
                    for (int i = 0; i < 4; ++i) {
                        if (kinds[i] == -1) {
                            pick = i;
                            break;
                        }
                    }
                }
                else if (waiting > 0) {
                    if (this.rollDie() > 3) {
                        for (int i = 0; i < 4; ++i) {
                            if (kinds[i] == -1) {
                                pick = i;
                                break;
                            }
                        }
                    }
                    else {
                        int finished = 0;
                        for (int i = 0; i < 4; ++i) {
                            if (kinds[i] == -2) {
                                ++finished;
                            }
                        }
                        if (finished + waiting == 4) {
                            for (int i = 0; i < 4; ++i) {
                                if (kinds[i] == -1) {
                                    pick = i;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Same miss handling as resolveBest: nothing moves, and case 5's increment then
            // settles which row rolls next.
            if (kinds[pick] < 0) {
                if (this.doneFlags[row] > 0) {
                    this.state = 3;
                    return;
                }
                if (this.diceRoll != 6) {
                    --this.index;
                    this.state = 3;
                    if (++this.misses >= 3) {
                        ++this.index;
                        this.misses = 0;
                    }
                    return;
                }
                this.misses = 0;
            }
        }
        else {
            // tryMove has already checked this column against getMoves.
            pick = chosenColumn;
        }
        // Only with ownPieceBlocks false: a free track move is swapped for the last home-to-home
        // move of the row, even when the player chose the column.
        if (!this.ownPieceBlocks && kinds[pick] == 2) {
            for (int i = 0; i < 4; ++i) {
                if (kinds[i] == 1) {
                    pick = i;
                }
            }
        }
        switch (kinds[pick]) {
            case 1: {
                final String target = this.translate(names[pick], row);
                final String from = this.currentNames[pick + row * 4];
                this.currentNames[pick + row * 4] = target;
                this.notifyUpdate(row * 4 + pick, from, target, false, -1, "foo");
                break;
            }
            // indexOfName runs before the moving piece is placed, so it finds the opponent on the
            // entry square; the listener hears of the capture before that opponent is sent back to
            // its start square.
            case 5: {
                final String target = this.entryNames[row];
                final String from = this.initialNames[pick + row * 4];
                final int captured = this.indexOfName(target);
                this.currentNames[pick + row * 4] = this.entryNames[row];
                this.notifyUpdate(row * 4 + pick, from, target, true, captured, this.initialNames[captured]);
                this.currentNames[captured] = this.initialNames[captured];
                break;
            }
            // Capture on the track, in the same order as kind 5 but with the target from
            // translate.
            case 3: {
                final String target = this.translate(names[pick], row);
                final String from = this.currentNames[pick + row * 4];
                final int captured = this.indexOfName(target);
                this.currentNames[pick + row * 4] = target;
                this.notifyUpdate(row * 4 + pick, from, target, true, captured, this.initialNames[captured]);
                this.currentNames[captured] = this.initialNames[captured];
                break;
            }
            case -1: {
                this.currentNames[pick + row * 4] = this.entryNames[row];
                this.notifyUpdate(row * 4 + pick, this.initialNames[pick + row * 4], this.entryNames[row], false, -1, "foo");
                break;
            }
            case 4: {
                final String target = this.translate(names[pick], row);
                final String from = this.currentNames[pick + row * 4];
                this.currentNames[pick + row * 4] = target;
                this.notifyUpdate(row * 4 + pick, from, target, false, -1, "foo");
                break;
            }
            case 2: {
                final String target = this.translate(names[pick], row);
                final String from = this.currentNames[pick + row * 4];
                this.currentNames[pick + row * 4] = target;
                this.notifyUpdate(row * 4 + pick, from, target, false, -1, "foo");
                break;
            }
            // A six with a free entry lets the first start piece enter instead; otherwise nothing
            // moves.
            case 0: {
                if (entryFree != 0 && this.diceRoll == 6) {
                    for (int i = 0; i < 4; ++i) {
                        if (kinds[i] == -1) {
                            pick = i;
                            this.currentNames[pick + row * 4] = this.entryNames[row];
                            this.notifyUpdate(row * 4 + pick, this.initialNames[pick + row * 4], this.entryNames[row], false, -1, "foo");
                            break;
                        }
                    }
                    break;
                }
                break;
            }
        }
        // Only a move from the track into home (kind 4) can complete a row, since a home-to-home
        // move leaves the count of home pieces unchanged; the row then takes the next finishing
        // rank.
        if (kinds[pick] == 4 && this.isRowHome(row)) {
            this.notifyFinished(row);
            this.doneFlags[row] = ++this.doneCount;
        }
    }
    
    // Classifies the piece on the given square for the current roll
    int classify(final String name, final int row) {
        // Codes: -1 at start, -2 done or stuck at home, 0 blocked, 1 home to home, 2 free track
        // square, 3 capture, 4 track into home.
        if (name.indexOf("s") == 0) {
            return -1;
        }
        // Overshooting moves ("foo") and moves into home go to evaluateChoice; track-to-track
        // moves are rated by who holds the target.
        final String target = this.translate(name, row);
        final boolean onTrack = name.indexOf("t") == 0;
        if (target.equals("foo")) {
            return this.evaluateChoice(name, target, row, onTrack);
        }
        if (target.indexOf("h") == 0) {
            return this.evaluateChoice(name, target, row, onTrack);
        }
        return this.kindOf(target, row);
    }
    
    int kindOf(final String target, final int row) {
        // Only when ownPieceBlocks is set does landing on the row's own piece block; otherwise it
        // counts as a capture.
        if (this.ownPieceBlocks) {
            for (int i = 0; i < 4; ++i) {
                if (target.equals(this.currentNames[row * 4 + i])) {
                    return 0;
                }
            }
        }
        // A piece of another row, or of this row without ownPieceBlocks, makes the target a
        // capture; an empty square is a plain move.
        for (int j = 0; j < 16; ++j) {
            if (target.equals(this.currentNames[j])) {
                return 3;
            }
        }
        return 2;
    }
    
    /**
     * Rates a piece whose move ends in or beyond the home squares; homePos is its home index, -1
     * for a track piece, and a piece on the last home square is done at once.
     */
    int evaluateChoice(final String name, final String target, final int row, final boolean onTrack) {
        final String[] homeNames = new String[4];
        final String[] rowNames = new String[4];
        for (int i = 0; i < 4; ++i) {
            homeNames[i] = this.houseNames[row * 4 + i];
            rowNames[i] = this.currentNames[row * 4 + i];
        }
        int homePos = -1;
        for (int j = 3; j >= 0; --j) {
            if (name.equals(homeNames[j])) {
                if (j == 3) {
                    return -2;
                }
                homePos = j;
            }
        }
        // One cell per home square ahead of the piece, four for a track piece; cell 3-k marks
        // square k.
        final int[] occupied = new int[3 - homePos];
        for (int k = 0; k < occupied.length; ++k) {
            occupied[k] = 0;
        }
        boolean targetFree = true;
        if (!target.equals("foo")) {
            for (int l = 0; l < 4; ++l) {
                if (rowNames[l].equals(target)) {
                    targetFree = false;
                }
            }
        }
        else {
            targetFree = false;
        }
        // A free home target rates 1 from a home square and 4 from the track.
        if (targetFree) {
            if (!onTrack) {
                return 1;
            }
            return 4;
        }
        else {
            // Check whether every home square ahead of this piece is already taken
            for (int k = homePos + 1; k < 4; ++k) {
                for (int m = 0; m < 4; ++m) {
                    if (rowNames[m].equals(homeNames[k])) {
                        occupied[3 - k] = 1;
                    }
                }
            }
            boolean allTaken = true;
            for (int m = 0; m < occupied.length; ++m) {
                if (occupied[m] == 0) {
                    allTaken = false;
                }
            }
            // Example for row 0: a piece on "h2" rolling 3 overshoots to "foo" and rates -2, never
            // to move again, if "h3" and "h4" both hold own pieces, else 0 for this roll.
            if (!allTaken) {
                return 0;
            }
            return -2;
        }
    }
}
