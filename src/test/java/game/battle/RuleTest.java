package game.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import game.Phone;
import org.junit.BeforeClass;
import org.junit.Test;

public class RuleTest
{
    /**
     * Shared by all tests so the MIDlet boots only once.
     */
    static BattleScreen screen;

    /** A paused game, with no timers, takes the reports of the turn engines. */
    @BeforeClass
    public static void startPausedGame()
    {
        Phone.start();
        screen = Phone.newGame(0);
        // BACK pauses the running game so its own engine stays still.
        Phone.press(Phone.BACK);
        // Without timers the engines made here move only when step is called.
        screen.f_startTimers = false;
    }

    /** Puts the named pieces on the board (the others at their start squares) and sets the roll. */
    static <T extends BaseGame> T board(T game, int roll, String... squares)
    {
        // Pieces are indexed as in currentNames: row r holds pieces 4r to 4r+3.
        for(int i = 0; i < squares.length; i += 2)
            game.currentNames[Integer.parseInt(squares[i])] = squares[i + 1];
        game.diceRoll = roll;
        return game;
    }

    static String translate(int row, String square, int roll)
    {
        return board(new FreeMode(screen), roll).translate(square, row);
    }

    @Test
    public void tiesInTheRollOffRollAgainAndAllPiecesAtStartGiveThreeTries()
    {
        BaseGame game = new FreeMode(screen);
        // Rows 0 and 1 tie on 6 6 1 1 and roll again; 2 5 gives row 1 the start, then three ones
        // follow.
        game.random = Games.rolls(6, 6, 1, 1, 2, 5, 1, 1, 1);
        // Caps the steps at 20 so the test ends even if state 3 never comes.
        for(int i = 0; i < 20 && game.state != 3; i++)
            game.step(false);
        assertEquals(1, game.index);
        for(int tries = 1; tries <= 3; tries++)
        {
            assertEquals(1, game.index);
            // Each try takes two steps.
            game.step(false);
            game.step(false);
        }
        assertEquals(2, game.index);
    }

    @Test
    public void translateTurnsIntoTheOwnHomeRowAndStopsAtItsEnd()
    {
        // Row 0 turns home after t40: t40+1 is h1 and t39+4 is h3; t39+6 goes past h4 and gives
        // "foo".
        assertEquals("h1", translate(0, "t40", 1));
        assertEquals("h3", translate(0, "t39", 4));
        assertEquals("foo", translate(0, "t39", 6));
        assertEquals("t40", translate(0, "t38", 2));
        // Row 2 turns home after t20 into h9 to h12: t18+5 passes t19, t20, h9 and h10 to reach
        // h11.
        assertEquals("h11", translate(2, "t18", 5));
        assertEquals("foo", translate(2, "t20", 6));
        assertEquals("t27", translate(2, "t21", 6));
        assertEquals("t13", translate(2, "t8", 5));
        // Row 1 wraps from t40 to t1: t38+5 is t3.
        assertEquals("t3", translate(1, "t38", 5));
        assertEquals("h11", translate(2, "h9", 2));
        assertEquals("foo", translate(2, "h11", 2));
    }

    @Test
    public void aSixBringsAPieceOutUnlessTheRowHoldsItsEntrySquare()
    {
        // With every piece on its start square, a 6 lets any piece out and a 5 lets none move.
        assertArrayEquals(new int[] {1, 1, 1, 1}, board(new FreeMode(screen), 6).getMoves(1));
        assertArrayEquals(new int[] {0, 0, 0, 0}, board(new FreeMode(screen), 5).getMoves(1));
        // Row 1's own piece 4 on its entry t11 blocks the others from coming out; only it may
        // move.
        assertArrayEquals(new int[] {1, 0, 0, 0}, board(new FreeMode(screen), 6, "4", "t11").getMoves(1));
        // another row's piece on the entry square is captured on the way out
        BaseGame game = board(new FreeMode(screen), 6, "0", "t11");
        assertArrayEquals(new int[] {1, 1, 1, 1}, game.getMoves(1));
        game.applyMove(1, true, 2);
        // Row 1's piece 6 comes out on t11, and row 0's piece sent back from there is at s1.
        assertEquals("t11", game.currentNames[6]);
        assertEquals("s1", game.currentNames[0]);
        // freestyle: no piece lands on one of its own row
        assertArrayEquals(new int[] {0, 1, 0, 0}, board(new FreeMode(screen), 3, "0", "t2", "1", "t5").getMoves(0));
    }

    @Test
    public void landingOnAPieceSendsItBackToItsStart()
    {
        // Piece 0 goes from t5 by 3 to t8, which sends row 1's piece 5 back to s6; the piece on
        // t14 stays.
        BaseGame game = board(new FreeMode(screen), 3, "0", "t5", "4", "t14", "5", "t8");
        game.applyMove(0, true, 0);
        assertEquals("t8", game.currentNames[0]);
        assertEquals("s6", game.currentNames[5]);
        assertEquals("t14", game.currentNames[4]);
    }

    @Test
    public void strengClearsTheEntryFirstThenBringsOutThenCaptures()
    {
        // the piece on the entry square must move, even onto an own piece, which goes back
        HintSolver game = board(new HintSolver(screen), 3, "0", "t1", "1", "t4");
        // Row 0's entry is t1, so piece 0 must leave it although its own piece 1 sits on t4.
        assertArrayEquals(new int[] {1, 0, 0, 0}, game.getMoves(0));
        game.applyMove(0, true, 0);
        assertEquals("t4", game.currentNames[0]);
        assertEquals("s2", game.currentNames[1]);
        // on a six a piece must come out
        assertArrayEquals(new int[] {0, 0, 1, 1}, board(new HintSolver(screen), 6, "0", "t5", "1", "t9").getMoves(0));
        // capturing is a must
        assertArrayEquals(new int[] {0, 1, 0, 0}, board(new HintSolver(screen), 2, "0", "t5", "1", "t9", "12", "t11").getMoves(0));
        // Without row 3's piece 12 on t11 to capture, both pieces on the board may move 2.
        assertArrayEquals(new int[] {1, 1, 0, 0}, board(new HintSolver(screen), 2, "0", "t5", "1", "t9").getMoves(0));
    }

    @Test
    public void strengLetsNoPieceJumpOverAnotherInTheHomeRow()
    {
        // t39 by 4 would jump h2 to reach h3, and h2 by 4 runs past h4, so nothing may move.
        assertArrayEquals(new int[] {0, 0, 0, 0}, board(new HintSolver(screen), 4, "0", "h2", "1", "t39").getMoves(0));
        // With a 2, h2 goes to h4 and t39 goes to h1, jumping no one.
        assertArrayEquals(new int[] {1, 1, 0, 0}, board(new HintSolver(screen), 2, "0", "h2", "1", "t39").getMoves(0));
        // a piece ahead in the home row may still move on
        assertArrayEquals(new int[] {1, 0, 0, 0}, board(new HintSolver(screen), 2, "0", "h2", "1", "h1").getMoves(0));
        // Freestyle lets t39 jump over h2 to h3.
        assertArrayEquals(new int[] {0, 1, 0, 0}, board(new FreeMode(screen), 4, "0", "h2", "1", "t39").getMoves(0));
    }
}
