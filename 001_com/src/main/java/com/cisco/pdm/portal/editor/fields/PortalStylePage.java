/*
 * Copies six controls to and from the customization's header PortalStyle. styleCombo maps to the
 * font size, fontCombo to the font style, two colour combos to hex strings, the checkbox to the
 * underline flag, and the text area to the border style. Sizes are lowercased on save and matched
 * ignoring case on load. actionPerformed only opens the image selector with an empty starting
 * value.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.CustomizationXml;
import com.cisco.pdm.pdmdata.customization.PortalStyle;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.webvpn.bookmark.WebContentManager;
import com.jidesoft.combobox.ColorComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextArea;

public class PortalStylePage extends AbstractConfigPanel implements ActionListener{
    JComboBox styleCombo;
    JComboBox fontCombo;
    ColorComboBox foregroundColor;
    ColorComboBox backgroundColor;
    JCheckBox enableCheck;
    JTextArea cssArea;
    /**
     * Kept here for actionPerformed, which passes it to the image selector.
     */
    ManagerApplet context;
	
    public PortalStylePage (JComboBox styleCombo, JComboBox fontCombo, 
		ColorComboBox foregroundColor, ColorComboBox backgroundColor, 
		JCheckBox enableCheck, JTextArea cssArea, ManagerApplet context) {
		super (context);
		this.styleCombo = styleCombo;
		this.fontCombo = fontCombo;
		this.foregroundColor = foregroundColor;
		this.backgroundColor = backgroundColor;
		this.enableCheck = enableCheck;
		this.cssArea = cssArea;
		this.context = context;
	
		trackComponent (styleCombo);
		trackComponent (fontCombo);
		trackComponent (foregroundColor);
		trackComponent (backgroundColor);
		trackComponent (enableCheck);
		trackComponent (cssArea);
	}

	@Override
	public void saveToConfig(Customization model) {
		PortalStyle headerModel = model.getHeader(); 
		// The selected size must be a non-null String; for example, "Large" is stored as "large".
		headerModel.setFontSize(((String) styleCombo.getSelectedItem()).toLowerCase());
		headerModel.setFontStyle((String) fontCombo.getSelectedItem());
		headerModel.setForegroundColor(CustomizationXml.colorToHex(foregroundColor.getSelectedColor()));
		headerModel.setBackgroundColor(CustomizationXml.colorToHex(backgroundColor.getSelectedColor()));
		headerModel.setUnderlined(enableCheck.isSelected());
		headerModel.setBorderStyle(cssArea.getText());
	}

	@Override
	public void loadFromConfig(Customization model) {
		PortalStyle headerModel = model.getHeader(); 
		// Stored sizes are lowercase, so the list item is matched ignoring case.
		selectIgnoringCase(styleCombo, headerModel.getFontSize());
		// If fontCombo is not editable, a stored style missing from its list leaves the previous
		// selection in place.
		fontCombo.setSelectedItem(headerModel.getFontStyle());
		foregroundColor.setSelectedColor(CustomizationXml.parseColor(headerModel.getForegroundColor()));
		// parseColor reads the hex text that colorToHex wrote in saveToConfig.
		backgroundColor.setSelectedColor(CustomizationXml.parseColor(headerModel.getBackgroundColor()));
		enableCheck.setSelected(headerModel.isUnderlined());
		cssArea.setText(headerModel.getBorderStyle());

	}

	@Override
	public String[] getKeywords() {
		return new String[] {"portal", "title", "style", "color"};
	}

	@Override
	protected JComponent getPrimaryComponent() { return styleCombo; }

	@Override
	public void actionPerformed (ActionEvent event) {
		WebContentManager.selectImage (context, "");
	}

}
