/*
 * Builds a bordered panel titled MAC that holds a MAC address field and a mask field at fixed
 * positions; the fields are package-visible so other classes can fill and read them.
 */
package com.cisco.pdm.gui;

import java.awt.Label;
import java.awt.TextField;

public class MacMaskPanel
	extends symantec.itools.widgets.BorderedPanel
{
	Label macLabel = new Label();
	TextField macField = new TextField();
	Label maskLabel = new Label();
	TextField maskField = new TextField();

	public MacMaskPanel()
	{
		try
		{
			initComponents();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void initComponents()
		throws Exception
	{
		// With no layout manager, the labels and fields keep the bounds set below, with the mask
		// row 40 pixels under the address row.
		this.setLayout(null);
		setSize(400, 210);
		this.setLeftMargin(0);
		this.setRightMargin(0);
		this.setTitle("MAC");
		this.setInnerBottom(2);
		this.setBottomMargin(0);
		this.setTopMargin(0);
		this.setOption(0);
		this.setInnerLeft(2);
		add(macLabel);
		macLabel.setText("MAC Address:");
		macLabel.setBounds(10, 48, 102, 24);
		add(macField);
		macField.setBounds(124, 48, 128, 28);
		maskLabel.setText("Mask:");
		add(maskLabel);
		maskLabel.setBounds(10, 88, 102, 24);
		add(maskField);
		maskField.setBounds(124, 88, 128, 28);
	}
}
