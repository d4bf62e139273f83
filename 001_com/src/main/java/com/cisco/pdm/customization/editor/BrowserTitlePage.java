/*
 * Lays out a one-row Swing form on this panel, pairing a "Browser Window Title:" label with a
 * twenty-column text field.
 */
package com.cisco.pdm.customization.editor;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BrowserTitlePage extends JPanel {

	JLabel titleLabel = new JLabel("Browser Window Title:");
	JTextField titleField = new JTextField();
	
	/**
	 * Layout errors are only printed, so a failure leaves a partly built panel instead of stopping
	 * construction.
	 */
	BrowserTitlePage() {
		try {
			layoutComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void layoutComponents() throws Exception {
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref", this, true);
		
		// Set some guidelines.
		titleField.setColumns(20);
		
		// Put together the main panel.
		builder.appendLinePair(titleLabel, titleField);
	}
}
