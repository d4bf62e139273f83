/*
 * Joins ItemListener and Serializable into one type with no members of its own.
 */
package tea.set;

import java.awt.event.ItemListener;
import java.io.Serializable;

public interface SerializableItemListener
extends ItemListener, Serializable
{ }
