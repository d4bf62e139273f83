package com.cisco.idscommon.config2;

import java.util.Observable;

/**
 * An Observable that marks itself changed and notifies its observers
 * in a single public call.
 */
class ChangeNotifier extends Observable 
{
	/** Makes notifyObservers generally visible */
	public void fireChange() {
		// notifyObservers does nothing unless the changed flag is set, and it clears the flag
		// afterwards.
		setChanged();
		notifyObservers();
	}
    
    /** Makes notifyObservers visible, passes along given Object */
    public void fireChange(Object arg) {
        setChanged();
        notifyObservers(arg);
    }
}
