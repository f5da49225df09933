/*
 * Checks the colour choice of a new game, which stops at 0 and 3. It also checks that a game
 * started in colour 2 puts the player's start squares at the bottom of the board.
 */
package game.battle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import game.Phone;
import org.junit.Test;

public class NewGameTest
{
    @Test
    public void theChosenColourStartsAtTheBottomOfTheBoard()
    {
        Phone.start();
        Phone.press(Phone.FIRE);
        assertEquals(Phone.NEW_GAME, Phone.state());
        Phone.press(Phone.LEFT);
        assertEquals(0, Phone.chosenColour());
        // Four rights from 0 would reach 4, but the choice stops at 3.
        Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT);
        assertEquals(3, Phone.chosenColour());
        Phone.press(Phone.BACK);
        assertEquals(Phone.MAIN_MENU, Phone.state());

        // Two rights pick colour 2 before the game loads.
        Phone.press(Phone.FIRE, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertEquals(Phone.LOADING, Phone.state());
        Phone.waitFor(() -> Phone.state() == Phone.GAME_ACTIVE, 5000);
        BattleScreen game = Phone.game();
        assertEquals(2, game.f_player);
        // Each row owns four slots of currentNames, so row 2 holds indices 8 to 11 with start
        // squares s9 to s12.
        assertArrayEquals(new String[] {"s9", "s10", "s11", "s12"}, java.util.Arrays.copyOfRange(Games.engine().currentNames, 8, 12));
        // the player's start squares are the bottom ones of the board
        assertArrayEquals(new int[] {82, 155}, game.board.locateSlot("s9", game.f_player));
        assertArrayEquals(new int[] {82, 167}, game.board.locateSlot("s12", game.f_player));
    }
}
