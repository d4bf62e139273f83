package tea.set;

/**
 * Makes the objects a GridData creates on demand for its rows, columns
 * and cells.
 */
public interface ObjectFactory {

    Object createRowObject();

    Object createColumnObject();

    Object createCellObject();
}
