/*
 * A MouseAdapter that is also Serializable; it adds and overrides nothing.
 */
package tea.set;

import java.awt.event.MouseAdapter;
import java.io.Serializable;

public class SerializableMouseAdapter
extends    MouseAdapter
implements Serializable
{}
