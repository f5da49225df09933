package game.battle;

import game.Phone;
import game.SaveStore;
import java.util.Random;

/** Dice and saved games for the tests that play. */
public class Games
{
    /** Dice that roll the given numbers in turn, then ones. */
    static Random rolls(final int... numbers)
    {
        return new Random()
        {
            int next;

            // Only nextInt() is scripted; it returns the roll less one, and past the list 0, which
            // is a one.
            public int nextInt()
            {
                return next < numbers.length ? numbers[next++] - 1 : 0;
            }
        };
    }

    /** The running game's turn engine. */
    static BaseGame engine()
    {
        return BattleScreen.engine;
    }

    /** Presses a key that only rolls the dice, now and then, until the condition holds. */
    static void rollUntil(Phone.Condition condition)
    {
        Phone.waitFor(() ->
        {
            if(condition.holds())
                return true;
            // Gives the engine time to act before the next roll key.
            Phone.pause(300);
            // LEFT is the key that only rolls.
            Phone.press(Phone.LEFT);
            return false;
        }, 60000);
    }

    /** Stores a game to resume: the player's colour, the player to move, the 16 squares. */
    static void save(int colour, int toMove, String squares)
    {
        // sav_0 "yes" marks a save; sav_2 holds the colour, sav_3 the row to move and sav_4 the
        // squares.
        String[] values = {"yes", "foo", "" + colour, "" + toMove, squares};
        for(int i = 0; i < values.length; i++)
            SaveStore.writeValue(values[i], "sav_" + i);
    }

    static String squares(BaseGame engine)
    {
        // Same form as sav_4: every square ends with '#', e.g. "t1#s2#...#s16#".
        return String.join("#", engine.currentNames) + "#";
    }
}
