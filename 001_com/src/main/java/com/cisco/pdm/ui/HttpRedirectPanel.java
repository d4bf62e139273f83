/*
 * Shows a "Redirect HTTP to HTTPS" checkbox above an indented HTTP port field, built as an inner
 * form nested inside the outer panel's form.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HttpRedirectPanel extends JPanel {

	JLabel  emptyLabel=  new JLabel();
	JCheckBox  redirectCheckBox = new JCheckBox("Redirect HTTP to HTTPS");
	JLabel     httpPortLabel = new JLabel("HTTP Port:");
	NumberField  httpPortField = new NumberField();
	 
	public HttpRedirectPanel(){

		try{
	 	 buildLayout();
	 	}catch(Exception e1){
	 	  e1.printStackTrace();
	 	}
	}
 
 	 
		  
	void  buildLayout()  throws Exception{

		 // Five columns fit any port number up to 65535.
		 httpPortField.setColumns(5);
		 ExtendedFormBuilder ffb2 = new ExtendedFormBuilder(
					"indent, pref, lgap, pref");
		 ffb2.indent();
		 ffb2.appendLinePair(httpPortLabel,httpPortField);
		 
		 ExtendedFormBuilder ffb = new ExtendedFormBuilder(
					"pref, filler", this);
		 
		 // The empty label leaves a blank first row above the checkbox.
		 ffb.appendLine(emptyLabel);
		 ffb.appendLine(redirectCheckBox);
		 // The inner port form spans both outer columns, so its indent column starts at the
		 // panel's left edge.
		 ffb.appendLineWithSpan(ffb2.getPanel(),2);
		
	}
	
}
