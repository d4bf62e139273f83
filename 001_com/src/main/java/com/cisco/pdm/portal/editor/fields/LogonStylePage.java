/*
 * Copies five colour combos and one text field to and from the customization's LogonLabels,
 * turning colours into hex strings on save and parsing them back on load. The pairing does not
 * follow the field names. backColor holds the text colour, foreColor the border colour,
 * borderColor the background colour, buttonColor the primary colour, and titleField the logon
 * button label. Save and load use the same pairing, so values round-trip.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.CustomizationXml;
import com.cisco.pdm.pdmdata.customization.LogonLabels;
import com.cisco.pdm.ui.ManagerApplet;
import com.jidesoft.combobox.ColorComboBox;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class LogonStylePage extends AbstractConfigPanel {
	ColorComboBox backColor;
	ColorComboBox foreColor;
    JTextField titleField;
	ColorComboBox linkColor;
	ColorComboBox borderColor;
	ColorComboBox buttonColor;
    public LogonStylePage (ColorComboBox backColor, ColorComboBox foreColor,
		JTextField titleField, ColorComboBox linkColor, ColorComboBox borderColor,
		ColorComboBox buttonColor, ManagerApplet context) {
		super (context);
		this.backColor = backColor;
		this.foreColor = foreColor;
		this.titleField = titleField;
		this.linkColor = linkColor;
		this.borderColor = borderColor;
		this.buttonColor = buttonColor;
		
		trackComponent (backColor);
		trackComponent (foreColor);
		trackComponent (titleField);
		trackComponent (linkColor);
		trackComponent (borderColor);
		trackComponent (buttonColor);
	}

	@Override
	public void saveToConfig(Customization model) {
		LogonLabels labelsModel = model.getLogon (); 
		// Each setter receives the hex text from colorToHex, not a Color object.
		labelsModel.setTextColor(CustomizationXml.colorToHex(backColor.getSelectedColor()));
		labelsModel.setBorderColor(CustomizationXml.colorToHex(foreColor.getSelectedColor()));
		labelsModel.setLogonButtonLabel(titleField.getText());
		labelsModel.setLinkColor(CustomizationXml.colorToHex(linkColor.getSelectedColor()));
		labelsModel.setBackgroundColor(CustomizationXml.colorToHex(borderColor.getSelectedColor()));
		labelsModel.setPrimaryColor(CustomizationXml.colorToHex(buttonColor.getSelectedColor()));

	}

	@Override
	public void loadFromConfig(Customization model) {
		LogonLabels labelsModel = model.getLogon (); 
		// Load must mirror the pairing in saveToConfig exactly; changing only one side moves
		// values between fields.
		backColor.setSelectedColor(CustomizationXml.parseColor(labelsModel.getTextColor()));
		foreColor.setSelectedColor(CustomizationXml.parseColor(labelsModel.getBorderColor()));
		titleField.setText(labelsModel.getLogonButtonLabel());
		linkColor.setSelectedColor(CustomizationXml.parseColor(labelsModel.getLinkColor()));
		borderColor.setSelectedColor(CustomizationXml.parseColor(labelsModel.getBackgroundColor()));
		buttonColor.setSelectedColor(CustomizationXml.parseColor(labelsModel.getPrimaryColor()));
	}

	@Override
	public String[] getKeywords() {
		return new String[] {"logon", "style", "color"};
	}

	@Override
	protected JComponent getPrimaryComponent() { return backColor; }
}
