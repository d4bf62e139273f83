package tea.set;

import java.awt.event.ComponentAdapter;
import java.io.Serializable;

/**
 * A component adapter that is serializable.
 */
public class SerializableComponentAdapter extends ComponentAdapter
        implements Serializable {
}
