/*
 * Lays out an alias text field with its label on one row and an Enabled checkbox, selected by
 * default, on the row below, in a three-column form; exceptions from the layout are printed, not
 * thrown.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class AliasPanel extends JPanel 
{
	JLabel aliasLabel = new JLabel("Alias:");
	JTextField aliasField = new JTextField(20);
	JCheckBox enabledCheck = new JCheckBox("Enabled");
	
	AliasPanel() 
	{
		try 
		{
			buildLayout();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private void buildLayout() throws Exception 
	{
		FormBuilder builder = new FormBuilder("pref, lgap, pref", this, true);
		builder.appendPair(aliasLabel, aliasField);

		// skip the label columns so the checkbox lines up with the field
		builder.skipColumns(2);
		builder.appendFullRow(enabledCheck);
		enabledCheck.setSelected(true);
	}
}
