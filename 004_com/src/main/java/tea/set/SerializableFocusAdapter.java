/*
 * A FocusAdapter that is also Serializable; subclasses override only needed events.
 */
package tea.set;

import java.awt.event.FocusAdapter;
import java.io.Serializable;

public class SerializableFocusAdapter extends FocusAdapter implements Serializable {}
