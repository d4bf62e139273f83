/*
 * Builds a rest agent image form in the constructor: a location field with a browse button, an
 * enable check box and an upload button. No listeners are attached.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class RestAgentPanel extends JPanel
{
	TextField flashField = new TextField();
	
	JButton browseButton = new JButton("Browse Flash...");
	JButton uploadButton = new JButton("Upload...");
	
	JCheckBox enableCheckBox = new JCheckBox("Enable Rest Agent");
	
	public RestAgentPanel()
	{
		ExtendedFormBuilder restBuilder = new ExtendedFormBuilder(
				"pref, lgap, 200dlu, lgap, pref, filler", this, true);
		
		restBuilder.appendSeparator("Rest Agent Image");
		// A span of 5 covers every column of the spec except the trailing filler.
		restBuilder.appendLabel("Install Rest Agent Image.", 5);
		restBuilder.appendLabelledLinePair("Location:", flashField, browseButton);
		restBuilder.append(enableCheckBox, 3);
		restBuilder.appendLine(uploadButton);
	}
}
