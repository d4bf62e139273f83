/*
 * Form panel with an interface name label, number fields for size, chain and timeout, and a
 * Restore Defaults button next to the timeout. It holds layout only: the fields are
 * package-visible and the button gets no listener here.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InterfaceTimeoutPanel
	extends JPanel
{
	JLabel
		interfaceLabel = new JLabel();
	NumberField
		sizeField = new NumberField(10, 10),
		chainField = new NumberField(10, 10),
		timeoutField = new NumberField(10, 10);
	JButton
		restoreDefaultsButton = new JButton("Restore Defaults");

	/**
	 * Constructor for InterfaceTimeoutPanel.
	 */
	public InterfaceTimeoutPanel()
	{
		super();
		try
		{
			layoutComponents();
		}
		catch (Exception e)
		{
			// Layout errors are printed, leaving a partly built panel instead of failing
			// construction.
			e.printStackTrace();
		}
	}

	void layoutComponents() throws Exception
	{
		ExtendedFormBuilder
			fb = new ExtendedFormBuilder("pref, lgap, pref, rgap, pref", this);

		fb.appendLabelledLine("Interface:", interfaceLabel);
		fb.appendLabelledLine("Size:", sizeField);
		fb.appendLabelledLine("Chain:", chainField);
		fb.appendLabelledLinePair("Timeout:", timeoutField, restoreDefaultsButton);
		fb.appendParagraphGap();
	}
}
