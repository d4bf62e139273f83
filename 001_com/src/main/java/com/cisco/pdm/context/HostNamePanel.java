/*
 * Builds a form with host name, secondary host name and domain name fields, each 30 columns wide,
 * under a short description.
 */
package com.cisco.pdm.context;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.wizard.control.TextField;

public class HostNamePanel extends JPanel 
{

	TextField hostNameField = new TextField();
	TextField secondaryHostField = new TextField();
	TextField domainNameField = new TextField();
	JLabel secondaryHostLabel = new JLabel();

	public HostNamePanel()
	{
		try 
		{
			// Layout errors are printed, so the panel is still constructed, possibly empty.
			layoutComponents();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}
	void layoutComponents() throws Exception
	{
	      hostNameField.setColumns(30);
	      secondaryHostField.setColumns(30);
	      domainNameField.setColumns(30);
	      secondaryHostLabel.setText("Secondary Host Name:");
	      // The column spec has four columns, and the description passes 4 so it spans all of
	      // them.
	      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, filler",this, true);
	      builder.addDescription("Configure the host name and domain name of the security appliance.",4);
	      builder.addGap();
	      builder.addField("Host Name:", hostNameField);
	      // This row uses the secondaryHostLabel field instead of a string, so the label component
	      // stays reachable as a field.
	      builder.addRow(secondaryHostLabel, secondaryHostField);
	      builder.addField("Domain Name:", domainNameField);
	}

	
}
