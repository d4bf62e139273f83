package tea.set;

import java.awt.event.ActionListener;
import java.io.Serializable;

/**
 * An action listener that is serializable.
 */
public interface SerializableActionListener extends ActionListener,
        Serializable {
}
