/*
 * Runs the whole app as one state machine held in the int field state. keyReleased changes state
 * and each screen's selection, and paint draws whatever state is current. TransitionTimer threads
 * move the timed states on: logo, then splash, then main menu at boot, and STATE_LOADING to
 * STATE_READY_TO_START when a game starts. The next paint after that builds the BattleScreen and
 * switches to STATE_GAME_ACTIVE, and from then on keys go to the game. Painting the main menu or
 * the settings list releases any leftover game, and RepaintThread instances started through
 * startRepainting repaint every 120 ms until stopRepainting is called.
 */
package game;

import game.battle.BattleScreen;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas
{
    /**
     * Loads the background and menu images, starts the boot timer, then restores the saved
     * settings and win statistics from the record store.
     */
    public GameCanvas()
    {
        background = Ui.getImage("start/foo");
        repaintStopped = false;
        state = STATE_LOGO;
        menuImages = createMenuImages();
        // The timer walks the state from STATE_LOGO through STATE_SPLASH to STATE_MAIN_MENU,
        // about 11 ticks of 380 ms per step.
        startTransitionTimer();
        repaintThread = new RepaintThread(this);
        // Settings are applied before stats load; loadSettings returns -1 per key that has never
        // been saved.
        Ui.applySettings(Ui.loadSettings());
        Ui.loadStatsFromStore();
    }

    /**
     * Fills the menuCount (4) slots through the shared ImageCache, so a path that is already
     * cached is not loaded again.
     */
    Image[] createMenuImages()
    {
        Image menuImages[] = new Image[menuCount];
        menuImages[0] = Ui.getImage("men/rot");
        menuImages[1] = Ui.getImage("men/gruen");
        menuImages[2] = Ui.getImage("men/gelb");
        menuImages[3] = Ui.getImage("men/blau");
        return menuImages;
    }

    /**
     * Dispatches on the current state, and each branch changes state or a screen's selection, then
     * calls repaint so paint shows the result. Keys are compared as raw keyCode values with the
     * KEY_ constants, not mapped to game actions.
     */
    protected void keyReleased(int keyCode)
    {
        switch(state)
        {
        default:
            break;

        case STATE_NEW_GAME:
            switch(keyCode)
            {
            // Fire starts a fresh game. The timer started here turns STATE_LOADING into
            // STATE_READY_TO_START on its first 380 ms tick.
            case KEY_FIRE:
                state = STATE_LOADING;
                resumeSaved = false;
                repaint();
                startTransitionTimer();
                break;

            case KEY_BACK:
                state = STATE_MAIN_MENU;
                repaint();
                break;

            case KEY_LEFT:
                // Left and right are passed straight to the StartScreen, which owns that
                // selection.
                startScreen.moveSelection(-1);
                repaint();
                break;

            case KEY_RIGHT:
                startScreen.moveSelection(1);
                repaint();
                break;
            }

            break;

        // Reached only when a saved game exists: key 1 resumes it, and key 2 clears it and falls
        // back to the plain new-game screen.
        case STATE_NEW_GAME_SAVE_PENDING:
            switch(keyCode)
            {
            default:
                break;

            case KEY_NUM1:
                state = STATE_LOADING;
                // Tells createGame in paint to resume the stored game rather than start a
                // fresh one.
                resumeSaved = true;
                repaint();
                startTransitionTimer();
                break;

            case KEY_NUM2:
                state = STATE_NEW_GAME;
                if(startScreen != null)
                    startScreen.clearSave();
                repaint();
                break;
            }

            break;

        case STATE_RULES:
            switch(keyCode)
            {
            default:
                break;

            case KEY_UP:
                // RulesScreen clamps the offset itself and updates its arrow flags.
                rulesScreen.scroll(-1);
                repaint();
                break;

            case KEY_DOWN:
                rulesScreen.scroll(1);
                repaint();
                break;

            case KEY_BACK:
                state = STATE_MAIN_MENU;
                repaint();
                break;
            }

            break;

        case STATE_SETTINGS:
            switch(keyCode)
            {
            default:
                break;

            // return has the same effect as break here, because nothing runs after the switch.
            case KEY_FIRE:
                state = STATE_SETTINGS_EDIT;
                repaint();
                return;

            case KEY_UP:
                // settingsIndex is clamped to 0..3, one per setting row, and SettingsScreen keeps
                // its own selectedRow in step through moveRow (true means up).
                if(--settingsIndex < 0)
                    settingsIndex = 0;
                settingsScreen.moveRow(true);
                repaint();
                break;

            case KEY_DOWN:
                if(++settingsIndex > 3)
                    settingsIndex = 3;
                settingsScreen.moveRow(false);
                repaint();
                break;

            case KEY_BACK:
                state = STATE_MAIN_MENU;
                repaint();
                break;
            }

            break;

        // While a game runs, every key goes to the BattleScreen and the canvas reacts to none of
        // them.
        case STATE_GAME_ACTIVE:
            if(game != null)
                game.onKey(keyCode);
            break;

        case STATE_SETTINGS_EDIT:
            switch(keyCode)
            {
            case KEY_LEFT:
                // Left (true) steps the selected value down and right steps it up, each within
                // that row's bounds.
                settingsScreen.changeValue(true);
                repaint();
                break;

            case KEY_RIGHT:
                settingsScreen.changeValue(false);
                repaint();
                break;

            case KEY_FIRE:
                settingsScreen.saveSettings();
                // after saving, leave the editor like the back key does

            case KEY_BACK:
                state = STATE_SETTINGS;
                repaint();
                break;
            }
            break;

        case STATE_MAIN_MENU:
            switch(keyCode)
            {
            default:
                break;

            case KEY_UP:
                // menuIndex is clamped to 0..4, one per entry of Texts.MENU_ITEMS and one per case
                // of the fire switch below.
                if(--menuIndex < 0)
                    menuIndex = 0;
                repaint();
                break;

            case KEY_DOWN:
                if(++menuIndex > 4)
                    menuIndex = 4;
                repaint();
                break;

            case KEY_FIRE:
                switch(menuIndex)
                {
                default:
                    break;

                case 0:
                    // A new StartScreen is built on every entry, and its hasSavedGame decides
                    // between the resume prompt and the plain new-game screen.
                    startScreen = new StartScreen();
                    if(startScreen.hasSavedGame())
                        state = STATE_NEW_GAME_SAVE_PENDING;
                    else
                        state = STATE_NEW_GAME;
                    repaint();
                    break;

                case 1:
                    // A fresh SettingsScreen rereads the stored values, and settingsIndex restarts
                    // at 0 to match that screen's selectedRow of 0.
                    settingsScreen = new SettingsScreen();
                    settingsIndex = 0;
                    state = STATE_SETTINGS;
                    repaint();
                    break;

                case 2:
                    rulesScreen = new RulesScreen();
                    state = STATE_RULES;
                    repaint();
                    break;

                case 3:
                    state = STATE_STATISTICS;
                    repaint();
                    break;

                case 4:
                    starterMIDlet.exitApp();
                    break;
                }
                break;
            }
            break;
            
        case STATE_STATISTICS:
            if(keyCode == KEY_BACK)
            {
                state = STATE_MAIN_MENU;
                repaint();
            }
            break;
        }
    }

    /**
     * Starts a new TransitionTimer thread on every call. The thread stops itself after moving
     * STATE_LOADING on, or once its tick count passes 10 at the main menu.
     */
    void startTransitionTimer()
    {
        new TransitionTimer(this).start();
    }

    /**
     * Draws the current state, but some branches also change things: the splash branch starts the
     * opening sound on each paint, the main-menu and settings branches drop any game, and
     * STATE_READY_TO_START builds the game and moves to STATE_GAME_ACTIVE.
     */
    public void paint(Graphics g)
    {
        switch(state)
        {
        default:
            break;

        case STATE_LOGO:
            Image boot = Ui.getImage("start/studiologo");
            // The image is centred on the screen.
            g.drawImage(boot, ScreenSize.SCREEN_WIDTH / 2, ScreenSize.SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
            break;

        case STATE_SPLASH:
            Sound.playOpenSound();
            Image logo = Ui.getImage("start/logo");
            g.drawImage(logo, ScreenSize.SCREEN_WIDTH / 2, ScreenSize.SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
            break;

        case STATE_MAIN_MENU:
            // Dropping the game reference and hinting System.gc lets the VM reclaim the game's
            // memory once the menu is shown.
            if(game != null)
            {
                game.release();
                game = null;
                System.gc();
            }
            // The white fill clears any area the background image does not cover.
            g.setColor(0xffffff);
            g.fillRect(0, 0, ScreenSize.SCREEN_WIDTH, ScreenSize.SCREEN_HEIGHT);
            g.drawImage(background, 0, 0, ANCHOR_TOP_LEFT);
            g.setFont(Ui.getBoldFont());
            String menuItem = null;
            for(int i = 0; i < 5; i++)
            {
                // The selected entry gets arrow markers and colour 0x0000CC, and all other entries
                // are drawn in black.
                if(i == menuIndex)
                {
                    menuItem = "-> " + Texts.MENU_ITEMS[i] + " <-";
                    g.setColor(0xcc);
                } else
                {
                    g.setColor(0);
                    menuItem = Texts.MENU_ITEMS[i];
                }
                // Rows are 20 px apart starting at baseY (56): y = 56,
                // 76, 96, 116, 136.
                g.drawString(menuItem, ScreenSize.SCREEN_WIDTH / 2, baseY + 20 * i, Graphics.HCENTER | Graphics.TOP);
            }

            Ui.drawNextButton(g);
            break;

        // Both new-game states are drawn by the StartScreen, which shows either the resume prompt
        // or the selection.
        case STATE_NEW_GAME:
        case STATE_NEW_GAME_SAVE_PENDING:
            startScreen.paint(g);
            break;

        case STATE_STATISTICS:
            g.drawImage(background, 0, 0, ANCHOR_TOP_LEFT);
            Ui.drawStatistics(g);
            break;

        // Uses the same layout as the main menu, with settingsIndex as the highlight and one row
        // per entry of Texts.SETTING_NAMES.
        case STATE_SETTINGS:
            if(game != null)
            {
                game.release();
                game = null;
                System.gc();
            }
            g.setColor(0xffffff);
            g.fillRect(0, 0, ScreenSize.SCREEN_WIDTH, ScreenSize.SCREEN_HEIGHT);
            g.drawImage(background, 0, 0, ANCHOR_TOP_LEFT);
            g.setFont(Ui.getBoldFont());
            String settingName = null;
            for(int i = 0; i < Texts.SETTING_NAMES.length; i++)
            {
                if(i == settingsIndex)
                {
                    settingName = "-> " + Texts.SETTING_NAMES[i] + " <-";
                    g.setColor(0xcc);
                } else
                {
                    g.setColor(0);
                    settingName = Texts.SETTING_NAMES[i];
                }
                g.drawString(settingName, ScreenSize.SCREEN_WIDTH / 2, baseY + 20 * i, Graphics.HCENTER | Graphics.TOP);
            }

            Ui.drawNextButton(g);
            Ui.drawQuitButton(g);
            break;

        case STATE_SETTINGS_EDIT:
            g.drawImage(background, 0, 0, ANCHOR_TOP_LEFT);
            // The detail view shows only the row selected in SettingsScreen.
            settingsScreen.drawSettingsDetail(g);
            break;

        case STATE_LOADING:
            g.drawImage(background, 0, 0, ANCHOR_TOP_LEFT);
            g.setColor(0x99);
            g.setFont(Ui.getBoldFont());
            // The text sits just above the vertical centre.
            g.drawString(Texts.WAIT_TEXT, ScreenSize.SCREEN_WIDTH / 2, ScreenSize.SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.BOTTOM);
            break;

        case STATE_GAME_ACTIVE:
            game.onPaint(g);
            break;

        case STATE_READY_TO_START:
            // Runs once per start: it builds the game (resumed if resumeSaved), registers the
            // canvas as listener, draws it fully, restarts it and paints a first frame. Switching
            // to STATE_GAME_ACTIVE then leaves later paints to onPaint alone.
            game = startScreen.createGame(resumeSaved);
            game.setListener(this);
            game.drawAll(g);
            game.restart();
            game.onPaint(g);
            state = STATE_GAME_ACTIVE;
            break;

        case STATE_RULES:
            g.drawImage(background, 0, 0, ANCHOR_TOP_LEFT);
            rulesScreen.drawRules(g);
            break;
        }
    }

    /**
     * Sets the volatile flag polled by RepaintThread.run, which exits after at most one more sleep
     * and repaint.
     */
    public void stopRepainting()
    {
        repaintStopped = true;
    }

    /**
     * Java threads cannot be restarted, so a fresh RepaintThread is made each time; startRepaint
     * clears the stop flag, then starts it.
     */
    public void startRepainting()
    {
        new RepaintThread(this).startRepaint();
    }

    /**
     * Highlighted main-menu row, 0..4.
     */
    int menuIndex;
    /**
     * Highlighted settings row, 0..3.
     */
    int settingsIndex;
    /**
     * Top y of the first menu or settings row; each later row is 20 px lower.
     */
    int baseY = MENU_TOP_Y;
    final int menuCount = 4;
    Image menuImages[];
    StartScreen startScreen;
    SettingsScreen settingsScreen;
    RulesScreen rulesScreen;
    /**
     * Running BattleScreen, or null outside a game. It is created in paint at STATE_READY_TO_START
     * and released when the main menu or settings list is painted.
     */
    BattleScreen game;
    RepaintThread repaintThread;
    /**
     * Current screen, one of the STATE_ constants, written both by key handling and by
     * TransitionTimer.
     */
    public int state;
    Image background;
    /**
     * Chosen on the new-game screens and read when paint builds the game.
     */
    boolean resumeSaved;
    /**
     * Ticks counted by TransitionTimer on the boot screens, reset to 0 on each step.
     */
    int tickCounter;
    /**
     * Volatile so that the repaint thread sees a stop made from another thread.
     */
    volatile boolean repaintStopped;
    /**
     * STATE_LOGO, STATE_SPLASH and STATE_MAIN_MENU must stay 0, 1 and 2, because TransitionTimer
     * advances the boot sequence with state++.
     */
    static final int STATE_READY_TO_START = 32;
    static final int STATE_GAME_ACTIVE = 31;
    static final int STATE_LOADING = 3;
    static final int STATE_RULES = 60;
    static final int STATE_MAIN_MENU = 2;
    static final int STATE_NEW_GAME = 40;
    static final int STATE_NEW_GAME_SAVE_PENDING = 41;
    static final int STATE_SETTINGS_EDIT = 50;
    static final int STATE_LOGO = 0;
    static final int STATE_SPLASH = 1;
    static final int STATE_STATISTICS = 70;
    static final int STATE_GAME_START = 51;
    static final int STATE_SETTINGS_MENU = 54;
    static final int STATE_SETTINGS = 52;
    static final int STATE_RULES_LOADING = 53;
    static final int MENU_TOP_Y = 56;
    /**
     * Raw key codes compared directly with keyCode in keyReleased.
     */
    static final int KEY_FIRE = 21;
    static final int KEY_BACK = 22;
    static final int KEY_UP = 1;
    static final int KEY_DOWN = 6;
    static final int KEY_LEFT = 2;
    static final int KEY_RIGHT = 5;

    /**
     * Thread that repaints its canvas about every 120 ms until the canvas's repaintStopped flag is
     * set.
     */
    static class RepaintThread extends Thread
    {

        public void startRepaint()
        {
            canvas.repaintStopped = false;
            start();
        }

        /**
         * The flag is checked before each sleep, so a stop request lets at most one more repaint
         * through. Exceptions from sleep or repaint are swallowed and the loop goes on.
         */
        public void run()
        {
            while(!canvas.repaintStopped)
                try
                {
                    Thread.sleep(120L);
                    canvas.repaint();
                }
                catch(Exception exception) { }
        }

        private final GameCanvas canvas;

        RepaintThread(GameCanvas gamecanvas)
        {
            super();
            canvas = gamecanvas;
        }
    }

    static final int ANCHOR_TOP_LEFT = Graphics.TOP | Graphics.LEFT;
}
