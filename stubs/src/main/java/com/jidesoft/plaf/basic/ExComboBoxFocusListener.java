/*
 * Stand-in for JIDE Common Layer (commercial part)'s
 * com.jidesoft.plaf.basic.ExComboBoxFocusListener (commercial, not served by any registry):
 * repaints a combo box when its focus changes.
 */
package com.jidesoft.plaf.basic;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

public class ExComboBoxFocusListener implements FocusListener {
	private final JComponent comboBox;
	private final FocusListener delegate;

	/** Repaints the combo box on focus changes and passes them on to the look's own listener. */
	public ExComboBoxFocusListener(JComponent comboBox, FocusListener delegate) {
		this.comboBox = comboBox;
		this.delegate = delegate;
	}

	public void focusGained(FocusEvent e) {
		if (delegate != null) {
			delegate.focusGained(e);
		}
		comboBox.repaint();
	}

	public void focusLost(FocusEvent e) {
		if (delegate != null) {
			delegate.focusLost(e);
		}
		comboBox.repaint();
	}
}
