package com.cisco.pdm.gui.customhome.pages;

import javax.swing.JTextField;

class TitleTextField extends JTextField {

	private final HeaderSettingsPanel adaptee;

	TitleTextField(HeaderSettingsPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void setText(String t) {
		super.setToolTipText(t);
		super.setText(t);
	}
}
