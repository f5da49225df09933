/*
 * Holds fixed pixel coordinates for the board's track, its per-colour paths and its home spots,
 * plus the names of the board images. The colour groups follow the order green, red, blue, yellow,
 * as labelled in the tables.
 */
package game.board;

public abstract class BoardPoints {
    /**
     * Forty points. Each point is one step of 11 px in x and 6 px in y from the one before it. The
     * last point {137,149} is also one such step from the first point {126,155}, so the points
     * close into a loop.
     */
    static final int[][] mainTrackPoints = {
            {126, 155},
            {115, 149},
            {104, 143},
            {93, 137},
            {82, 131},
            {71, 137},
            {60, 143},
            {49, 149},
            {38, 155},
            {27, 149},
            {16, 143},
            {27, 137},
            {38, 131},
            {49, 125},
            {60, 119},
            {49, 113},
            {38, 107},
            {27, 101},
            {16, 95},
            {27, 89},
            {38, 83},
            {49, 89},
            {60, 95},
            {71, 101},
            {82, 107},
            {93, 101},
            {104, 95},
            {115, 89},
            {126, 83},
            {137, 89},
            {148, 95},
            {137, 101},
            {126, 107},
            {115, 113},
            {104, 119},
            {115, 125},
            {126, 131},
            {137, 137},
            {148, 143},
            {137, 149}
    };

    /**
     * Four points per colour. Each group forms a diamond of top, left, right and bottom, for
     * example {82,155}, {71,161}, {93,161} and {82,167} for green.
     */
    static final int[][] sidePathPoints = {
            {82, 155},// green
            {71, 161},
            {93, 161},
            {82, 167},

            {16, 113},// red
            {5, 119},
            {27, 119},
            {16, 125},

            {82, 71},// blue
            {71, 77},
            {93, 77},
            {82, 83},

            {148, 113},// yellow
            {137, 119},
            {159, 119},
            {148, 125}};

    /**
     * Sixteen points in groups of four. Each group moves 11 px in x and 6 px in y per point, as
     * the first group does going from {126,143} to {93,125}.
     */
    static final int[][] innerPathPoints = {
            {126, 143},// green
            {115, 137},
            {104, 131},
            {93, 125},
            {38, 143},
            {49, 137},
            {60, 131},
            {71, 125},
            {38, 95},
            {49, 101},
            {60, 107},
            {71, 113},
            {126, 95},
            {115, 101},
            {104, 107},
            {93, 113}
    };

    /**
     * BoardImages sizes its array from this list and loads each entry under "board/". Entry 0 sets
     * the board width and entry 1 sets the board height.
     */
    static final String[] boardImageNames = {
            "p",
            "p_green",
            "p_red",
            "p_blue",
            "p_yellow",
            "ps_green",
            "ps_red",
            "ps_blue",
            "ps_yellow"
    };

    /**
     * One point per colour, in the same order as the labels.
     */
    static final int[][] homePoints = {
            {53, 129},// green
            {6, 41},   // red
            {106, 10}, // blue
            {156, 100} //yellow
    };
}
