package tea.set;

import java.util.Vector;

/**
 * A Vector whose itemAt gives null for an index past its end, so lists
 * of row and column objects can be shorter than the grid.
 */
public class ObjectList extends Vector {

    public ObjectList() {
        super();
    }

    public ObjectList(int initialCapacity) {
        super(initialCapacity);
    }

    /** The element at index, or null when the list has no such element. */
    public synchronized Object itemAt(int index) {
        return (index >= 0 && index < size()) ? elementAt(index) : null;
    }
}
