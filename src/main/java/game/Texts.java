/*
 * German UI strings, several of them arrays indexed in step with other code.
 */
package game;

public final class Texts
{
    /**
     * Indexed by GameCanvas.menuIndex, 0..4, matching the cases of its fire handling.
     */
    static final String MENU_ITEMS[] = {
        "SPIELEN", "EINSTELLUNGEN", "REGELN", "STATISTIK", "BEENDEN"
    };

    static final String SETTING_NAMES[] = {
        "Modus", "Speed", "Auto-Zug", "Sound"
    };

    /**
     * The row is the setting row and the column its current value. Each row has four entries so
     * any value 0..3 can index it, with unused entries empty.
     */
    static final String SETTING_VALUES[][] = {
        {
            "freestyle ->", "<- streng", "", ""
        }, {
            "gem\374tlich ->", "<- moderat ->", "<- z\374gig ->", "<- schnell"
        }, {
            "aus ->", "<- an", "", ""
        }, {
            "aus ->", "<- an", "", ""
        }
    };
    static final String OK_LABEL = "ok";
    static final String BACK_LABEL = "zur\374ck";
    /**
     * Two hint lines per setting row, drawn below the value by SettingsScreen.
     */
    static final String SETTING_HINTS_TOP[] = {
        "Siehe Regeln", "Wie schnell?", "Handy zieht", ""
    };
    static final String SETTING_HINTS_BOTTOM[] = {
        "Hauptmen\374", "", "automatisch", ""
    };

    public static final String SAVE_PROMPT[] = {
        "Spiel sp\344ter", "fortsetzen?", "1: ja", "2: nein", "3: zur\374ck"
    };

    public static final String RESUME_PROMPT[] = {
        "Vorhergehendes", "Spiel", "fortsetzen?", "1: ja", "2: nein"
    };
    public static final String WIN_TEXTS[] = {
        "SIE HABEN GEWONNEN", "2. PLATZ", "3. PLATZ"
    };
    public static final String WAIT_TEXT = "bitte warten...";
}
