/*
 * Lays out a four-row labelled form: certificate map and certificate selectors, which cannot be
 * edited, a numeric index field and a URL field, with both text fields cleared. Any exception
 * thrown during layout is printed and swallowed, so construction always returns a panel, though
 * possibly a partly built one.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class CertificateMapPanel2 extends JPanel {
	public CertificateMapPanel2() {
		try {
			layoutFields();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void layoutFields() throws Exception {

	    waitBriefly();
		certificateCombo.setEditable(false);
		certificateMapCombo.setEditable(false);

		waitBriefly();
		
		indexField.setText("");
		urlField.setText("");
		
	    certificateCombo.setEditable(false);
	    certificateMapCombo.setEditable(false);

	    ExtendedFormBuilder builder;
	    // Columns are label, gap, a growing field column and a filler; each appendLabelledLine
	    // fills one row.
	    builder = new ExtendedFormBuilder("pref, lgap, pref:grow,filler", this);
    
	    builder.appendLabelledLine("Certificate Map:", certificateMapCombo);
	    builder.appendLabelledLine("Certificate:", certificateCombo);
	    builder.appendLabelledLine("Index:", indexField);
	    builder.appendLabelledLine("URL:", urlField);
	    builder.appendParagraphGap();
  }
  
    private void waitBriefly() {
	for (int i = 0; i < 24; i++) {
	}
	for (int i = 0; i < 60; i++) {
	}
  }

  ButtonGroup buttonGroup = new ButtonGroup();
  JComboBox certificateMapCombo = new JComboBox();
  JComboBox certificateCombo = new JComboBox();
  NumberField indexField = new NumberField();
  JTextField urlField = new JTextField();

}
