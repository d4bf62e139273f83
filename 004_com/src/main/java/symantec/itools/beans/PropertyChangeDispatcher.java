package symantec.itools.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class that inherits from PropertyChangeSupport and supports firing property
 * change events on a per property basis.
 *	The class can be serialized if the listeners are serializable.
 */
public class PropertyChangeDispatcher extends PropertyChangeSupport 
							implements Serializable
{
    /**
     * Maps a property name to a Vector of its listeners. It is created on first add.
     */
    protected Hashtable listeners;
    private 	Object source = null;
    private 	int version=1;

    public PropertyChangeDispatcher (Object source) {
	super(source);
	this.source = source;
    }
    
    /**
     * Adding the same listener twice stores it twice, and it is then notified twice. Each remove
     * drops one occurrence.
     */
    public synchronized void addPropertyChangeListener(String propertyName,
                                   PropertyChangeListener listener) {
	Vector v;
	if (listeners == null){
	    listeners = new Hashtable();
	}
	if (listeners.containsKey(propertyName)) {
	    v = (Vector) listeners.get(propertyName);
	} else {
	    v = new Vector();
	}
	v.addElement(listener);
	listeners.put(propertyName, v);
    }

    public synchronized void removePropertyChangeListener(String propertyName,
                                      PropertyChangeListener listener) {
	if (listeners == null || !listeners.containsKey(propertyName)) {
	    return;
	}
	Vector v = (Vector) listeners.get(propertyName);
	v.removeElement(listener);
    }

    public  void firePropertyChange(String  propertyName,
                       Object oldValue,
                       Object newValue) {
	Hashtable list;
	Vector v;
	PropertyChangeEvent pce;
	// Equal non-null values fire nothing. A null old value always fires.
	if (oldValue != null && oldValue.equals(newValue)) {
	    return;
	}
	// Listeners for all properties, kept by the superclass, are told first, then the ones
	// registered for this property.
	super.firePropertyChange(propertyName, oldValue, newValue);
	synchronized(this) {
	    if (listeners == null || !listeners.containsKey(propertyName)) {
		return;
	    }
	    // The table and this property's Vector are copied. Listeners run outside the lock, so
	    // they can add or remove without deadlocking.
	    list = (Hashtable) listeners.clone();
	    v = (Vector) ((Vector) list.get(propertyName)).clone();
	}

        pce = new PropertyChangeEvent(source, propertyName, oldValue, newValue);
	for (int i = 0; i < v.size(); i++) {
	    ((PropertyChangeListener) v.elementAt(i)).propertyChange(pce);
	}
    }

}
