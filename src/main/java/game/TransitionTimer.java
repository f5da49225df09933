/*
 * Thread that checks the canvas state every 380 ms and moves timed states on. It steps the boot
 * screens from logo to main menu, and turns STATE_LOADING into STATE_READY_TO_START so the next
 * paint builds the game. It stops itself once either move is done, and in any other state it keeps
 * polling.
 */
package game;

class TransitionTimer extends Thread
{

    TransitionTimer(GameCanvas gamecanvas)
    {
    	super();
        running = true;
        canvas = gamecanvas;
    }

    public void run()
    {
        while(running) 
        {
            try
            {
                Thread.sleep(380L);
                switch(canvas.state)
                {
                default:
                    break;

                case GameCanvas.STATE_LOGO:
                case GameCanvas.STATE_SPLASH:
                case GameCanvas.STATE_MAIN_MENU:
                    // More than 10 ticks, about 4.2 s per boot screen, before stepping. Before the
                    // main menu the state advances; at the main menu the timer ends.
                    if(++canvas.tickCounter > 10)
                    {
                        if(canvas.state < GameCanvas.STATE_MAIN_MENU)
                            canvas.state++;
                        else
                            running = false;
                        canvas.tickCounter = 0;
                        canvas.repaint();
                    }
                    break;

                // The loading screen stays up for at most one 380 ms tick before the state moves
                // on.
                case GameCanvas.STATE_LOADING:
                    canvas.state = GameCanvas.STATE_READY_TO_START;
                    canvas.repaint();
                    running = false;
                    break;
                }
            }
            catch(Exception e)
            {
                System.out.println("Fehler");
            }
        }
    }

    /**
     * Cleared by run itself to end the thread.
     */
    boolean running;
    private final GameCanvas canvas;
}
