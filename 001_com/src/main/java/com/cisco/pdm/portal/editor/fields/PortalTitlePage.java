/*
 * Binds one text field to the customization's subtitle: load copies the subtitle into the field,
 * and save writes the field's text back unchanged.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class PortalTitlePage extends AbstractConfigPanel {
	JTextField titleField;

	public PortalTitlePage (JTextField titleField, ManagerApplet context) {
		super (context);
		this.titleField = titleField;

		trackComponent (titleField);
	}

	@Override
	public void saveToConfig(Customization model) {
		model.setSubtitle (titleField.getText());
	}

	@Override
	public void loadFromConfig(Customization model) {
		titleField.setText (model.getSubtitle ());
	}

	@Override
	public String[] getKeywords() {
		return new String[] {"portal", "window title"};
	}

	@Override
	protected JComponent getPrimaryComponent() { return titleField; }
}
