/*
 * Builds a form for probe settings: protocol, rate, optional source and destination address and
 * port, an additional-data box with a data list, and a timeout section with two exclusive radios
 * and a minutes field. The constructor calls buildLayout once, which fills the two lists, groups
 * the timeout radios and places every component on a GridBag grid. The widgets are package-visible
 * fields, so other classes in the package read and set them directly.
 */
package com.cisco.idscommon.gui.monitoring;

import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.idscommon.gui.components.ConfigurableBean;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

/**
 * The component that draws the probe options GUI
 * and has methods to manipulate the components
 */
public class ProbeOptionsPanel extends Panel
{
	/**Default Constructor*/
	public ProbeOptionsPanel()
	{
		// super() runs first, then the field initializers declared further down, before
		// buildLayout, so every widget exists by the time it is placed.
		super();

		// A failure while building is printed, and the panel stays partly built.
		try
		{
			buildLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**Builds the layout*/
	private void buildLayout() throws Exception
	{
		// Labels go in column 0 with weightx 0 and inputs in column 1 with weightx 1, so the
		// inputs take any extra width.
		setLayout(new GridBagLayout());

		// Clearing first makes the list hold exactly these three items, with index 0, icmp,
		// selected.
		protocolChoice.removeAll();

		protocolChoice.addItem("icmp");
		protocolChoice.addItem("udp");
		protocolChoice.addItem("tcp");
		protocolChoice.select(0);

		// The data list is handled the same way: three items with the first one selected.
		icmpTypeChoice.removeAll();
		icmpTypeChoice.addItem("echo-reply");
		icmpTypeChoice.addItem("echo-request");
		icmpTypeChoice.addItem("halfOpenSyn");
		icmpTypeChoice.select(0);
		
		// Both radios join timeoutGroup before setState is called on them below, so selecting one
		// deselects the other.
		enableTimeoutCheck.setCheckboxGroup(timeoutGroup);
		noTimeoutCheck.setCheckboxGroup(timeoutGroup);
				
		add(protocolLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 15, 0, 0), 0, 0));
		add(protocolChoice, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 0, 0, 0), 0, 0));
		add(rateLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 15, 0, 0), 0, 0));
		add(rateField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
						10, 0, 0, 0), 0, 0));
		// The rate row is the only grid row that uses column 2, for the percent label; the timeout
		// panel spans all three columns.
		add(percentLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 5, 0, 10), 0, 0));

		add(sourceIpLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 15, 0, 0), 0, 0));
		add(sourceIpField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
						10, 0, 0, 0), 0, 0));

		add(sourcePortLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 15, 0, 0), 0, 0));
		add(sourcePortField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(
						10, 0, 0, 0), 0, 0));

		add(destinationIpLabel, new GridBagConstraints(0, 4, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(10, 15, 0, 0), 0, 0));
		add(destinationIpField, new GridBagConstraints(1, 4, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));

		add(destinationPortLabel, new GridBagConstraints(0, 5, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(10, 15, 0, 0), 0, 0));
		add(destinationPortField, new GridBagConstraints(1, 5, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 0, 0, 0), 0, 0));

		// The additional-data box is indented slightly more than the labels (18 against 15), and
		// Select Data: further still (28), which places it under that box.
		add(additionalDataCheck, new GridBagConstraints(0, 6, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(15, 18, 0, 0), 0, 0));
		add(selectDataLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(
						5, 28, 0, 0), 0, 0));
		add(icmpTypeChoice, new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5,
						0, 0, 0), 0, 0));
		
		// Timeout Panel
		ConfigurableBean timeoutPanel = new ConfigurableBean();
		timeoutPanel.setTitle("Timeout");
		// No Timeout is the default choice, and Enable Timeout starts off.
		noTimeoutCheck.setState(true);
		timeoutPanel.add(noTimeoutCheck, new GridBagConstraints(0, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						5, 10, 0, 0), 0, 0));
				
		enableTimeoutCheck.setState(false);
		timeoutPanel.add(enableTimeoutCheck, new GridBagConstraints(0, 1, 1,
				1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						10, 10, 0, 0), 0, 0));
		// The timeout label, field and minutes label are all given row 2 constraints, and only the
		// field has weightx 1.
		timeoutPanel.add(timeoutLabel, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		timeoutPanel.add(timeoutField, new GridBagConstraints(1, 2, 1, 1, 1.0,
				0.0,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
		timeoutPanel.add(minutesLabel, new GridBagConstraints(2, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 10), 0, 0));
		// The timeout panel spans all three columns at row 8 and, with weighty 1, takes any
		// leftover height.
		add(timeoutPanel, new GridBagConstraints(0, 8, 3, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(15, 15, 0, 15), 0, 0));

	}

	/**
	 * The widget fields follow; their initializers run before the constructor calls buildLayout.
	 */
	Label protocolLabel = new Label("Protocol:");

	Choice protocolChoice = new Choice();

	Label rateLabel = new Label("Rate  (1-100):");

	IntegerField rateField = new IntegerField();

	Label percentLabel = new Label("percent");

	Label sourceIpLabel = new Label("Source IP (optional):");

	InputField sourceIpField = new InputField();

	Label sourcePortLabel = new Label("Source Port (optional):");

	IntegerField sourcePortField = new IntegerField();

	Label destinationIpLabel = new Label("Destination IP (optional):");

	InputField destinationIpField = new InputField();

	Label destinationPortLabel = new Label("Destination Port (optional):");

	IntegerField destinationPortField = new IntegerField();

	Checkbox additionalDataCheck = new Checkbox("Use Additional Data", false);

	Label selectDataLabel = new Label("Select Data:");

	Choice icmpTypeChoice = new Choice();

	Label timeoutLabel = new Label("Timeout  (1-70560):");

	IntegerField timeoutField = new IntegerField();
	
	Checkbox enableTimeoutCheck = new Checkbox("Enable Timeout");
	
	Checkbox noTimeoutCheck = new Checkbox("No Timeout");

	CheckboxGroup timeoutGroup = new CheckboxGroup();
	
	Label minutesLabel = new Label("minutes");
}
