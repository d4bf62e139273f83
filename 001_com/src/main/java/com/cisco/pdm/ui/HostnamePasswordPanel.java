/*
 * Lays out a form for the device hostname, a secondary hostname and the domain name, followed by
 * two password sections: one for the privileged mode password and one for the console password.
 * Each password section has a change checkbox and old, new and confirm fields. All widgets are
 * package-private fields created at construction. buildLayout only sizes, names and places them
 * and attaches no listeners.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class HostnamePasswordPanel extends JPanel {

	  
	 TextField     hostnameField = new TextField();
	 
	 TextField     secondaryHostnameField = new TextField();
	 TextField     domainNameField = new TextField();
	 JLabel        secondaryHostnameLabel = new JLabel();

	 JCheckBox     changeEnablePasswordBox = new JCheckBox("Change the privileged mode password.");
	 
	 JPasswordField oldEnablePasswordField = new JPasswordField();
	 JPasswordField newEnablePasswordField = new JPasswordField();
	 JPasswordField confirmEnablePasswordField = new JPasswordField();

	 JLabel        oldEnableLabel = new JLabel("Old Password:");
	 JLabel        newEnableLabel = new JLabel("New Password:");
	 JLabel        confirmEnableLabel = new JLabel("Confirm New Password:");

	 //  Telnet Stuff
	 JCheckBox     changeTelnetPasswordBox = new JCheckBox("Change the password to access the console of the security appliance.");
	 
	 JPasswordField oldTelnetPasswordField = new JPasswordField();
	 JPasswordField newTelnetPasswordField = new JPasswordField();
	 JPasswordField confirmTelnetPasswordField = new JPasswordField();

	 JLabel        oldTelnetLabel = new JLabel("Old Password:");
	 JLabel        newTelnetLabel = new JLabel("New Password:");
	 JLabel        confirmTelnetLabel = new JLabel("Confirm New Password:");
	

	/**
	 * Layout failures are printed and swallowed, so the panel is still created, possibly with only
	 * part of the form.
	 */
	public HostnamePasswordPanel(){

		try{
	 	 buildLayout();
	 	}catch(Exception e1){
	 	  e1.printStackTrace();
	 	}
	}
 
 	 
		  
	void  buildLayout()  throws Exception{

		 // All nine text and password fields get the same 30-column width, so the field column has
		 // one preferred width across the three sections.
		 hostnameField.setColumns(30);
		 secondaryHostnameField.setColumns(30);
		 domainNameField.setColumns(30);
		 
		 oldEnablePasswordField.setColumns(30);
		 newEnablePasswordField.setColumns(30);
		 confirmEnablePasswordField.setColumns(30);

		 oldTelnetPasswordField.setColumns(30);
		 newTelnetPasswordField.setColumns(30);
		 confirmTelnetPasswordField.setColumns(30);
		 
		 // The names let getName() tell the two new-password fields apart, since they are
		 // otherwise built alike.
		 newEnablePasswordField.setName("New Enable Password");
		 newTelnetPasswordField.setName("New Telnet Password");
		 
		 // Unlike the primary hostname row, which uses a literal label, this label is a
		 // package-private field, so other code in the package can reach it.
		 secondaryHostnameLabel.setText("Secondary Hostname:");
			 
			
		 // Three columns: labels, a gap, then fields; appendLinePair puts a label widget and its
		 // field into the outer two.
		 ExtendedFormBuilder ffb = new ExtendedFormBuilder(
					"pref, lgap, pref", this, true);
	     
		 ffb.appendSeparator("Hostname and Domain Name");
		 ffb.appendLabelledLine("Hostname:", hostnameField);
		 ffb.appendLinePair(secondaryHostnameLabel,secondaryHostnameField);
		 ffb.appendLabelledLine("Domain Name:", domainNameField);
		 
		 ffb.appendSeparator("Enable Password");
		 // The checkbox gets a span so it sits alone on its row, above the three password rows it
		 // introduces.
		 ffb.appendLineWithSpan(changeEnablePasswordBox,4);
		 ffb.appendLinePair(oldEnableLabel,oldEnablePasswordField);
		 ffb.appendLinePair(newEnableLabel,newEnablePasswordField);
		 ffb.appendLinePair(confirmEnableLabel,confirmEnablePasswordField);
			
		 // The console section repeats the privileged-mode layout with its own checkbox, fields
		 // and labels.
		 ffb.appendSeparator("Telnet Password");
		 ffb.appendLineWithSpan(changeTelnetPasswordBox,4);
		 ffb.appendLinePair(oldTelnetLabel,oldTelnetPasswordField);
		 ffb.appendLinePair(newTelnetLabel,newTelnetPasswordField);
		 ffb.appendLinePair(confirmTelnetLabel,confirmTelnetPasswordField);
		 
		
	}
	
}
