package com.cisco.pdm.ui;

import com.cisco.common.swing.fields.SecurityContextField;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.TabbedPane;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ReferenceNamePanel extends JPanel {
	
	JLabel referenceNameLabel = new JLabel("Reference Name");
	SecurityContextField layoutForm = new SecurityContextField();
	final JTabbedPane tabs = new TabbedPane();
	
	public ReferenceNamePanel(){
		// Replaces the field created at declaration; only this instance is laid out.
		layoutForm = new SecurityContextField(25);
		
		// Four columns: the tabs span all of them below an empty separator.
		FormBuilder builder = new FormBuilder("pref, urgap, pref, filler",this);
		builder.addLabeledRow(referenceNameLabel, InputValidator.wrapInPanel(layoutForm));
		builder.addSeparator("");
		builder.addSpanning(tabs, 4);
		
	}

}
