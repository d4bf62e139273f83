/*
 * Lays out a file path field with a Browse button and a checksum field with a Compute Checksum
 * button; no actions are attached to either button here.
 */
package com.cisco.pdm.accesspolicy.endpoint;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ChecksumPanel extends JPanel
{

    JTextField filePathField = new JTextField();
    JButton browseButton = new JButton("Browse...");
    JTextField checksumField = new JTextField();
    JButton computeButton = new JButton("Compute Checksum");

    public ChecksumPanel()
    {
	super();

	try{
	    buildLayout();
	}catch(Exception ex){
	    ex.printStackTrace();
	}
    }

    void buildLayout() throws Exception
    {
	FormBuilder formBuilder = new FormBuilder("pref, lgap, pref, lgap, pref", this);
	formBuilder.appendText("");
	filePathField.setColumns(20);
	formBuilder.appendLabeledPair(" File:", filePathField,
			   browseButton);
	formBuilder.appendText("");
	formBuilder.appendLabeledPair(" Checksum:",
			   checksumField, computeButton);
	// The checksum field is both disabled and not editable, so users cannot type into it.
	checksumField.setEnabled(false);
	checksumField.setEditable(false);
    }

}
