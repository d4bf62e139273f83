/*
 * Combines TextListener with Serializable, as EditableComboBox's text listener uses.
 */
package tea.set;

import java.awt.event.TextListener;
import java.io.Serializable;

public interface SerializableTextListener extends TextListener, Serializable
{
}
