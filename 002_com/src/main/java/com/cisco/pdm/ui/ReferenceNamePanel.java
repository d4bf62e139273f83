/*
 * Swing panel laid out by a FormBuilder as a labeled Reference Name row, with its field wrapped by
 * InputValidator, then a separator and a tabbed pane spanning all four columns.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.TextOrLabelPanel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.db.VetoableTabbedPane;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ReferenceNamePanel extends JPanel {
	
	JLabel referenceNameLabel = new JLabel("Reference Name");
	TextOrLabelPanel layoutForm = new TextOrLabelPanel();
	final JTabbedPane tabs = new VetoableTabbedPane();
	
	public ReferenceNamePanel(){
		// Replaces the field initializer's instance with one built with 25 before the builder adds
		// it.
		layoutForm = new TextOrLabelPanel(25);
		
		FormBuilder builder = new FormBuilder("pref, urgap, pref, filler",this);
		builder.addLabeledRow(referenceNameLabel, InputValidator.wrapInPanel(layoutForm));
		builder.addSeparator("");
		builder.addSpanning(tabs, 4);
		
	}

}
