/*
 * Stand-in for JIDE Common Layer (commercial part)'s
 * com.jidesoft.plaf.basic.ExComboBoxFocusListener (commercial, not served by any registry):
 * repaints a combo box when its focus changes.
 */
package com.jidesoft.plaf.basic;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

public class ExComboBoxFocusListener implements FocusListener {
	private final Component component;

	public ExComboBoxFocusListener(Component component) {
		this.component = component;
	}

	public void focusGained(FocusEvent e) {
		component.repaint();
	}

	public void focusLost(FocusEvent e) {
		component.repaint();
	}
}
