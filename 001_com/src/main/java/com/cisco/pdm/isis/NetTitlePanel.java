/*
 * Holds one labelled text field for a Network Entity Title, in a nested layout that lets the field
 * grow with the panel.
 */
package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class NetTitlePanel extends JPanel {
	final JTextField netField = new JTextField(20);

	public NetTitlePanel() {
		ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);
		ExtendedFormBuilder entityBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow");
		entityBuilder.appendLabelledLine("Network Entity Title (NET):", netField);
		builder.appendLine(entityBuilder.getPanel());
	}
}
