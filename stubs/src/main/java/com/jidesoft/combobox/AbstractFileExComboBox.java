/*
 * Stand-in for JIDE's com.jidesoft.combobox.AbstractFileExComboBox (commercial, not served by any registry):
 * the base of the file combo boxes: shows its popup as a dialog and lets subclasses set up each JFileChooser.
 */
package com.jidesoft.combobox;

import javax.swing.JFileChooser;

public abstract class AbstractFileExComboBox extends ExComboBox {
	private static final long serialVersionUID = 1L;

	protected AbstractFileExComboBox() {
		super(DIALOG);
		setEditable(true);
	}

	/** Called with each file chooser the popup makes; nothing to set up here. */
	protected void customizeFileChooser(JFileChooser fileChooser) {
	}
}
