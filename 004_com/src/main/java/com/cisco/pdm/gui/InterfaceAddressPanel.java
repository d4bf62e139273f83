/*
 * Lays out an interface-name choice, an IP address field and a NetmaskChoice at fixed positions in
 * a 430 by 270 panel, each with its caption to the left. The constructor builds the panel and
 * prints the stack trace if setup throws.
 */
package com.cisco.pdm.gui;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class InterfaceAddressPanel extends Panel
{
	Choice interfaceChoice = new Choice();
	TextField ipAddressField = new TextField();
	NetmaskChoice maskPanel = new NetmaskChoice();
	Label ipAddressLabel = new Label();
	Label interfaceLabel = new Label();
	Label maskLabel = new Label();

	public InterfaceAddressPanel()
	{
		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void initComponents()
		throws Exception
	{
		setLayout(null);
		setSize(430, 270);
		add(this.interfaceChoice);
		this.interfaceChoice.setBounds(192, 24, 132, 25);
		add(this.ipAddressField);
		this.ipAddressField.setBounds(192, 72, 132, 28);
		// The mask chooser also gets a null layout, so anything inside it is placed only by its
		// own bounds.
		this.maskPanel.setLayout(null);
		add(this.maskPanel);
		this.maskPanel.setBounds(new Rectangle(192, 120, 132, 24));
		this.ipAddressLabel.setText("IP Address:");
		add(this.ipAddressLabel);
		this.ipAddressLabel.setBounds(84, 62, 100, 40);
		this.interfaceLabel.setText("Interface Name:");
		add(this.interfaceLabel);
		this.interfaceLabel.setBounds(84, 16, 96, 40);
		this.maskLabel.setText("Mask:");
		add(this.maskLabel);
		this.maskLabel.setBounds(84, 117, 100, 28);

		// Focus is requested for the interface choice last, after all components have been added.
		this.interfaceChoice.requestFocus();
	}
}
