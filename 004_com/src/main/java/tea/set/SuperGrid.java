package tea.set;

/**
 * The grid used by the screens: a Grid, optionally made with a number of rows
 * and columns.
 */
public class SuperGrid extends Grid {

    /** Marks a component made to be shown in a grid cell. */
    public interface i {
    }

    public SuperGrid() {
        super();
    }

    public SuperGrid(int rowCount, int colCount) {
        super(rowCount, colCount);
    }
}
