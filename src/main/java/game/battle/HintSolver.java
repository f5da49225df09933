package game.battle;

public class HintSolver extends BaseGame
{
    public HintSolver(final BattleScreen screen) {
        super(screen);
        this.ownPieceBlocks = false;
    }

    /**
     * Returns a 0/1 flag per piece of the row, allowing only the highest-priority group: a piece
     * on the entry square, then new entries on a six, then captures, then the plain non-negative
     * kinds.
     */
    public int[] getMoves(final int row) {
        final int[] kinds = this.evaluateRow(row);
        final int[] moves = new int[kinds.length];
        // A piece standing on the row's entry square must move first
        for (int i = 0; i < 4; ++i) {
            if (this.currentNames[row * 4 + i].equals(this.entryNames[row])) {
                for (int j = 0; j < 4; ++j) {
                    moves[j] = 0;
                }
                moves[i] = 1;
                return moves;
            }
        }
        boolean found = false;
        // On a six, pieces still at start (kind -1) are offered first; if none exist, found stays
        // false and the capture pass still runs.
        if (this.diceRoll == 6) {
            for (int k = 0; k < 4; ++k) {
                if (kinds[k] == -1) {
                    moves[k] = 1;
                    found = true;
                }
                else {
                    moves[k] = 0;
                }
            }
            if (found) {
                return moves;
            }
        }
        for (int k = 0; k < 4; ++k) {
            if (kinds[k] == 3) {
                moves[k] = 1;
                found = true;
            }
            else {
                moves[k] = 0;
            }
        }
        if (found) {
            return moves;
        }
        for (int k = 0; k < 4; ++k) {
            // A home move is left unflagged when another piece of the row sits in a home square
            // between the piece and its target; e.g. "t39" to "h3" with a piece on "h2" is
            // dropped, "h2" to "h4" with a piece on "h1" is not.
            if (kinds[k] == 1 || kinds[k] == 4) {
                moves[k] = 1;
                final int targetSlot = Integer.parseInt(this.translate(this.currentNames[row * 4 + k], row).substring(1));
                final int fromSlot = kinds[k] == 1 ? Integer.parseInt(this.currentNames[row * 4 + k].substring(1)) : 0;
                for (int m = 0; m < 4; ++m) {
                    if (k != m && this.currentNames[row * 4 + m].indexOf("h") == 0 && Integer.parseInt(this.currentNames[row * 4 + m].substring(1)) <= targetSlot
                            && Integer.parseInt(this.currentNames[row * 4 + m].substring(1)) > fromSlot) {
                        moves[k] = 0;
                        break;
                    }
                }
            }
        }
        // The other kinds are flagged from the kind alone; the home moves keep the result above.
        for (int k = 0; k < 4; ++k) {
            if (kinds[k] <= 0) {
                moves[k] = 0;
            }
            else if (kinds[k] != 1 && kinds[k] != 4) {
                moves[k] = 1;
            }
        }
        return moves;
    }
}
