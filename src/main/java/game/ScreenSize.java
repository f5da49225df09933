/*
 * Fixed screen size in pixels, 176 by 182, used for centring and corner placement.
 */
package game;

public abstract class ScreenSize
{
    public static final int SCREEN_WIDTH = 176;
    public static final int SCREEN_HEIGHT = 182;
}
