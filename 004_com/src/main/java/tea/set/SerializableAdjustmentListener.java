/*
 * Combines AdjustmentListener with Serializable so implementations can be serialized.
 */
package tea.set;

import java.awt.event.AdjustmentListener;
import java.io.Serializable;

public interface SerializableAdjustmentListener extends AdjustmentListener, Serializable
{
}
