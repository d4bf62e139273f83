/*
 * Swing button that runs a given action but never takes keyboard focus.
 */
package com.cisco.pdm.syslog.viewer;

import com.jidesoft.swing.JideButton;

import javax.swing.AbstractAction;

class FocuslessButton extends JideButton {

	public FocuslessButton(AbstractAction action) {
		super(action);
		setFocusable(false);
	}

}
