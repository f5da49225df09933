package game.battle;

public class FreeMode extends BaseGame
{
    /**
     * Keeps the base rules unchanged, including ownPieceBlocks true, so a move onto the row's own
     * piece classifies as kind 0.
     */
    public FreeMode(final BattleScreen screen) {
        super(screen);
        System.out.println("FREE");
    }
}
