package symantec.itools.widgets;

/**
 * Position of one tick of a slider: x along the track and y across it.
 */
class TickMark {
    int x;
    int y;

    TickMark(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
