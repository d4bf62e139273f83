package tea.set;

import java.awt.event.KeyAdapter;
import java.io.Serializable;

/**
* A KeyAdapter that implements Serializable so it can be attached to AWT
* <code>Components</code> that may be serialized.
**/
public class SerializableKeyAdapter extends KeyAdapter implements Serializable {
}
