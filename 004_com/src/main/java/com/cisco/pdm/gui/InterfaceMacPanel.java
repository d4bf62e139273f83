/*
 * Lays out an interface-name Choice and a MAC address text field with their labels at fixed pixel
 * bounds in a 285 by 125 panel; any exception during setup is printed rather than thrown.
 */
package com.cisco.pdm.gui;

import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class InterfaceMacPanel extends Panel
{
	Choice 	interfaceChoice = new Choice();
	TextField 	macField = new TextField();
	Label 	interfaceLabel = new Label();
	Label 	macLabel = new Label();

	public InterfaceMacPanel()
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

    void initComponents() throws Exception
	{
        // With a null layout, the setBounds calls below place each component exactly as given.
        this.setLayout(null);
        this.setSize(285, 125);
        this.add(interfaceChoice);
        interfaceChoice.setBounds(131, 24, 132, 25);
        this.add(macField);
        macField.setBounds(131, 66, 132, 28);
        macLabel.setText("MAC Address:");
        this.add(macLabel);
        macLabel.setBounds(23, 66, 100, 28);
        interfaceLabel.setText("Interface Name:");
        this.add(interfaceLabel);
        interfaceLabel.setBounds(23, 24, 96, 25);
		interfaceChoice.requestFocus();
	}
}
