/*
 * Lays out two rows: an interface combo, and a service group combo with a New... button beside it.
 * No items or listeners are set here.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ServiceGroupPanel extends JPanel
{
	
	JComboBox interfaceCombo = new JComboBox();
	JComboBox serviceGroupCombo = new JComboBox();
	JButton newButton = new JButton("New...");

	public ServiceGroupPanel() 
	{
		try
		{
			buildLayout();
		}
		catch(Exception exc)
		{
			exc.printStackTrace();
		}
	}
	
	private void buildLayout() throws Exception
	{
		// The middle column is 80dlu or the preferred width, whichever is larger, so both combos
		// share that width.
		ExtendedFormBuilder builder1 = new ExtendedFormBuilder(
				"pref, lgap, max(80dlu;pref), rgap, pref", this);
		builder1.appendLabelledLine("Interface:", interfaceCombo);
		builder1.appendLabelledLinePair("Service Group:",serviceGroupCombo, newButton);
	}
}
