/*
 * A text field whose setText also sets the same string as its tooltip. It holds the header panel
 * that created it.
 */
package com.cisco.pdm.gui.customhome.pages;

import javax.swing.JTextField;

class TextInputField extends JTextField {

    private final HeaderSettingsPanel adaptee;

    TextInputField(HeaderSettingsPanel adaptee) {
	this.adaptee = adaptee;
    }

    public void setText(String t) {
	super.setToolTipText(t);
	super.setText(t);
    }
}
