/*
 * Lays out an AWT form for an inline VLAN pair in a two-column GridBagLayout, with labels in
 * column 0 and inputs in column 1. The rows hold the interface name, a subinterface choice, the
 * subinterface number, VLAN 1, VLAN 2 and a description. The widgets are package-private, so code
 * in this package can read and set them. The form is built in the constructor, which takes an
 * InlineVlanPairDialog.
 */
package com.cisco.idscommon.gui.engine;

import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;

import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class InterfacePairFormPanel extends Panel
{
	Label interfaceNameLabel = new Label("Interface Name: ");
	Label interfaceNameValue = new Label();
	Choice subinterfaceChoice = new Choice();
	Label subinterfaceLabel = new Label("Subinterface Number: ");
	IntegerField subinterfaceField = new IntegerField(6, 6);
	Label vlan1Label = new Label("VLAN 1: ");
	IntegerField vlan1Field = new IntegerField(6, 6);
	Label vlan2Label = new Label("VLAN 2: ");
	IntegerField vlan2Field = new IntegerField(6, 6);
	Label descriptionLabel = new Label("Description: ");
	TextField descriptionField = new TextField();
	private InlineVlanPairDialog parentPanel;

	public InterfacePairFormPanel(InlineVlanPairDialog parentDialog)
	{
		super(new GridBagLayout());
		parentPanel = parentDialog;
		// A failure during layout is printed and swallowed, so the panel can come back only partly
		// built.
		try
		{
			buildLayout();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Build the layout
	 */
	private void buildLayout()
	{
		// Every cell anchors NORTHWEST (18). Labels get weight 0 and inputs weight 1, so spare
		// width goes to column 1. The first row has a top inset of 10 and later rows 5, and labels
		// have a left inset of 15 while inputs have a right inset of 15.
		add(
			interfaceNameLabel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0D,
				0.0D,
				18,
				0,
				new Insets(10, 15, 5, 5),
				0,
				0));
		add(
			interfaceNameValue,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				1.0D,
				1.0D,
				18,
				0,
				new Insets(10, 5, 5, 15),
				0,
				0));

		// subinterfaceChoice is placed in the same cell, (1,0), as interfaceNameValue.
		add(
			subinterfaceChoice,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				1.0D,
				1.0D,
				18,
				0,
				new Insets(10, 5, 5, 15),
				0,
				0));
		add(
			subinterfaceLabel,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0D,
				0.0D,
				18,
				0,
				new Insets(5, 15, 5, 5),
				0,
				0));

		add(
			subinterfaceField,
			new GridBagConstraints(
				1,
				1,
				1,
				1,
				1.0D,
				1.0D,
				18,
				0,
				new Insets(5, 5, 5, 15),
				0,
				0));

		add(
			vlan1Label,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				0.0D,
				0.0D,
				18,
				0,
				new Insets(5, 15, 5, 5),
				0,
				0));
		add(
			vlan1Field,
			new GridBagConstraints(
				1,
				2,
				1,
				1,
				1.0D,
				1.0D,
				18,
				0,
				new Insets(5, 5, 5, 15),
				0,
				0));

		add(
			vlan2Label,
			new GridBagConstraints(
				0,
				3,
				1,
				1,
				0.0D,
				0.0D,
				18,
				0,
				new Insets(5, 15, 5, 5),
				0,
				0));
		add(
			vlan2Field,
			new GridBagConstraints(
				1,
				3,
				1,
				1,
				1.0D,
				1.0D,
				18,
				0,
				new Insets(5, 5, 5, 15),
				0,
				0));

		add(
			descriptionLabel,
			new GridBagConstraints(
				0,
				4,
				1,
				1,
				0.0D,
				0.0D,
				18,
				0,
				new Insets(5, 15, 5, 5),
				0,
				0));
		// Only the description uses fill HORIZONTAL (2) and stretches across column 1; the other
		// inputs use fill NONE and keep their preferred size.
		add(
			descriptionField,
			new GridBagConstraints(
				1,
				4,
				1,
				1,
				1.0D,
				1.0D,
				18,
				2,
				new Insets(5, 5, 5, 15),
				0,
				0));
	}
}
