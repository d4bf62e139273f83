package com.cisco.pdm.inspect.gtp;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JPanel;

/**
 * Panel to enter the minimum and maximum GTP message length.
 */
public class MessageLengthPanel extends JPanel {

	public MessageLengthPanel() {
	     
		try {
			buildLayout(); 
		}
		catch (Exception excp) {
			excp.printStackTrace();
		}
	}

	
	private void buildLayout() throws Exception {
		// Five columns fit 65536, the largest length MessageLengthEditor accepts.
		minLengthField.setColumns(5);
		FormBuilder builder = new FormBuilder("pref, lgap, pref", this);
		
		builder.appendLabeled("Minimum Length:", minLengthField);
		builder.appendLabeled("Maximum Length:", maxLengthField);
		
	}
	

	BoundedTextField minLengthField = new BoundedTextField();	
	BoundedTextField maxLengthField = new BoundedTextField();	

}
