package game.board;

/** Where the board draws the pieces. */
public class Pawns
{
    /** The bottom centre of a piece of the board, relative to the board's top. */
    public static int[] position(int piece)
    {
        // Pieces are indexed as in currentNames: row r holds pieces 4r to 4r+3.
        return new int[] {GameBoard.pieces[piece].posX, GameBoard.pieces[piece].posY};
    }
}
