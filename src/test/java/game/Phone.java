package game;

import game.battle.BattleScreen;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host with the game's device profile, presses
 * keys on its canvas and waits for the states the tests need.
 */
public class Phone
{
    /**
     * These are the canvas's own key codes, so tests name keys rather than numbers.
     */
    public static final int FIRE = GameCanvas.KEY_FIRE, BACK = GameCanvas.KEY_BACK, UP = GameCanvas.KEY_UP,
            DOWN = GameCanvas.KEY_DOWN, LEFT = GameCanvas.KEY_LEFT, RIGHT = GameCanvas.KEY_RIGHT;
    public static final int MAIN_MENU = GameCanvas.STATE_MAIN_MENU, NEW_GAME = GameCanvas.STATE_NEW_GAME,
            RESUME_PROMPT = GameCanvas.STATE_NEW_GAME_SAVE_PENDING, LOADING = GameCanvas.STATE_LOADING,
            GAME_ACTIVE = GameCanvas.STATE_GAME_ACTIVE, SETTINGS = GameCanvas.STATE_SETTINGS;

    public interface Condition
    {
        boolean holds() throws Exception;
    }

    /**
     * Set by boot and read by every other helper, so boot or start must run first.
     */
    static GameCanvas canvas;

    /** Starts the MIDlet; it shows the studio logo first. */
    public static GameCanvas boot()
    {
        // The system class loader lets the cast below and the tests' static reads see the MIDlet's
        // own classes.
        Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/default/game.xml", "game.starterMIDlet"});
        canvas = (GameCanvas) starterMIDlet.current.canvas;
        return canvas;
    }

    /** Boots the MIDlet and waits for the main menu. */
    public static GameCanvas start()
    {
        boot();
        // Allows 20 s because the logo and the splash come before the menu.
        waitFor(() -> canvas.state == MAIN_MENU, 20000);
        return canvas;
    }

    public static void press(int... keys)
    {
        for(int key : keys)
        {
            // Only the release is sent, and the canvas acts on it; the 150 ms pause lets each key
            // take effect before the next.
            canvas.keyReleased(key);
            pause(150);
        }
    }

    public static int state()
    {
        return canvas.state;
    }

    public static BattleScreen game()
    {
        return canvas.game;
    }

    /** The values the settings screen holds, one per row. */
    public static int[] shownSettings()
    {
        // Four rows, and column 0 of each holds the value shown.
        int values[] = new int[4];
        for(int i = 0; i < values.length; i++)
            values[i] = canvas.settingsScreen.settingValues[i][0];
        return values;
    }

    /** The colour marked on the colour choice. */
    public static int chosenColour()
    {
        return canvas.startScreen.selectedColor;
    }

    /** The stream of the last dice or move sound played, null before the first. */
    public static Object lastSound()
    {
        return Sound.soundStream;
    }

    /** The texts the screen draws, in order. */
    public static List<String> shownTexts()
    {
        final List<String> texts = new ArrayList<String>();
        // A stub Graphics records each string and ignores images, so the list keeps the draw
        // order.
        canvas.paint(new Graphics()
        {
            public void drawString(String text, int x, int y, int anchor)
            {
                texts.add(text);
            }

            public void drawImage(Image image, int x, int y, int anchor)
            {
            }
        });
        return texts;
    }

    /** From the main menu: opens a row of the settings, moves its value by steps and confirms. */
    public static void changeSetting(int row, int steps)
    {
        // DOWN, FIRE opens the settings from the menu's top row.
        press(DOWN, FIRE);
        for(int i = 0; i < row; i++)
            press(DOWN);
        press(FIRE);
        for(int i = 0; i < Math.abs(steps); i++)
            press(steps < 0 ? LEFT : RIGHT);
        // Confirms, leaves the settings, and puts the marker back on the top row.
        press(FIRE, BACK, UP);
    }

    /** From the main menu: starts a new game in the given colour (0 to 3) and waits until it runs. */
    public static BattleScreen newGame(int colour)
    {
        // FIRE opens the colour choice, each RIGHT moves one colour on, and the second FIRE
        // starts.
        press(FIRE);
        for(int i = 0; i < colour; i++)
            press(RIGHT);
        press(FIRE);
        waitFor(() -> canvas.state == GAME_ACTIVE, 10000);
        return canvas.game;
    }

    public static void waitFor(Condition condition, long millis)
    {
        // Polls every 50 ms and fails only once the deadline has passed with the condition still
        // false.
        long end = System.currentTimeMillis() + millis;
        try
        {
            while(!condition.holds())
            {
                if(System.currentTimeMillis() > end)
                    throw new AssertionError("timed out after " + millis + " ms");
                pause(50);
            }
        }
        catch(AssertionError | RuntimeException e)
        {
            // Assertions and runtime errors pass through unchanged.
            throw e;
        }
        catch(Exception e)
        {
            // Checked exceptions from the condition are wrapped, so callers need not declare them.
            throw new RuntimeException(e);
        }
    }

    public static void pause(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch(InterruptedException e)
        {
            // An interrupt stops the test instead of letting it go on after a short pause.
            throw new RuntimeException(e);
        }
    }
}
