package com.jidesoft.grid;

import com.jidesoft.swing.JideSwingUtilities;

/**
 * DefaultProperty is a convenience subclass of Property. It's used when you don't
 * want to create your own Property subclass.
 */

public class DefaultProperty extends Property {

	private Object _value;

	private static final long serialVersionUID = -7814195029676881255L;

	/**
	 * Fires "value" only when JideSwingUtilities.equals reports a change; setting an equal value
	 * is silent.
	 */
	@Override
	public void setValue(Object value) {
		Object oldValue = _value;
		if (!JideSwingUtilities.equals(oldValue, value)) {
			_value = value;
			firePropertyChange("value", oldValue, _value);
		}
	}

	@Override
	public Object getValue() {
		return _value;
	}
}
