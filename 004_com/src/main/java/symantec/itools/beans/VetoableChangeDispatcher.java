/*
 * Adds per-property vetoable-change listeners to VetoableChangeSupport, kept in a table of Vectors
 * keyed by property name and changed under the object lock. fireVetoableChange lets the superclass
 * notify its general listeners first, then calls the per-property listeners from a copy. If one of
 * them vetoes, it sends the reverse change to that property's listeners before rethrowing.
 */
package symantec.itools.beans;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class that inherits from VetoableChangeSupport and supports firing property
 * vetoable change events on a per property basis.
 *
 *	Serializable if listeners implement Serializable too.
 */

public class VetoableChangeDispatcher extends VetoableChangeSupport 
						    implements Serializable
{
/**
 * Created on the first add; removing the last listener leaves an empty Vector in place, so later
 * fires just loop over nothing.
 */
protected Hashtable listeners;
private Object source = null;
private int version = 1;

public VetoableChangeDispatcher (Object source) {
	super(source);
	this.source = source;
}

public synchronized void addVetoableChangeListener(String propertyName,
                                   VetoableChangeListener listener) {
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

public synchronized void removeVetoableChangeListener(String propertyName,
                                      VetoableChangeListener listener) {
	if (listeners == null || !listeners.containsKey(propertyName)) {
	    return;
	}
	Vector v = (Vector) listeners.get(propertyName);
	v.removeElement(listener);
}

public void fireVetoableChange(String  propertyName,
                       Object oldValue,
                       Object newValue) throws PropertyVetoException {
	Hashtable list;
	Vector v;
	PropertyChangeEvent pce;
	// Equal values fire nothing, while a null old value is never treated as equal.
	if (oldValue != null && oldValue.equals(newValue)) {
	    return;
	}
	super.fireVetoableChange(propertyName, oldValue, newValue);
	synchronized(this) {
	    if (listeners == null || !listeners.containsKey(propertyName)) {
		return;
	    }
	    list = (Hashtable) listeners.clone();
	    // Hashtable.clone is shallow, so the property's Vector is cloned too, and adds or removes
	    // made during the calls do not disturb the loop below.
	    list.put(propertyName, ((Vector) list.get(propertyName)).clone());
	}

	v = (Vector) list.get(propertyName);
        pce = new PropertyChangeEvent(source, propertyName, oldValue, newValue);

	try {
		for (int i = 0; i < v.size(); i++) {
		    ((VetoableChangeListener) v.elementAt(i)).vetoableChange(pce);
		}
	} catch (PropertyVetoException pve) {
		// on the first veto, tell all listeners about the reversion and rethrow
		pce = new PropertyChangeEvent(source, propertyName, newValue, oldValue);
		// The reverse event, with old and new swapped, reaches every listener of the property,
		// including any after the vetoing one that never saw the change.
		for (int i = 0; i < v.size(); i++) {
			try {
			    ((VetoableChangeListener) v.elementAt(i)).vetoableChange(pce);
			} catch(PropertyVetoException ex) {
				// vetoes of the reversion are ignored
			}
		}
		throw pve;
	}
}

}
