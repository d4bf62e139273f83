/*
 * Lays out a fixed-size panel with two identical titled groups, one per OSPF process. Each group
 * holds an enable checkbox, a process ID label and text field, and an Advanced button. The two ID
 * fields are wrapped in LabeledTextField objects at construction. As in the other panels, an
 * exception from initComponents is only printed.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public final class OspfProcessesPanel extends Panel
{
	public OspfProcessesPanel()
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
		setLayout(null);
		setSize(580, 380);
		description.setText("Maximum of two OSPF processes can be configured on this device.  To remove an OSPF process, disable the checkbox.");
		add(description);
		description.setBounds(24, 20, 516, 40);
		process1Panel.setTitle("OSPF Process 1");
		process1Panel.setInnerLeft(2);
		process1Panel.setOption(0);
		process1Panel.setLayout(null);
		add(process1Panel);
		// The two groups share size and inner coordinates and differ only in vertical position: 60
		// for the first and 168 for the second, leaving 8 pixels between their 100-pixel heights.
		process1Panel.setBounds(60, 60, 404, 100);
		process1IdLabel.setText("OSPF Process ID:");
		process1Panel.add(process1IdLabel);
		process1IdLabel.setBounds(14, 28, 108, 24);
		process1Enable.setLabel("Enable this OSPF Process");
		process1Panel.add(process1Enable);
		// The negative y places the checkbox's top above the group's inner origin.
		process1Enable.setBounds(14, -4, 182, 25);
		process1Panel.add(process1IdField);
		process1IdField.setBounds(136, 28, 60, 24);
		process1Advanced.setLabel("Advanced...");
		process1Panel.add(process1Advanced);
		process1Advanced.setBounds(252, 24, 108, 28);
		process2Panel.setTitle("OSPF Process 2");
		process2Panel.setInnerLeft(2);
		process2Panel.setOption(0);
		process2Panel.setLayout(null);
		add(process2Panel);
		process2Panel.setBounds(60, 168, 404, 100);
		process2IdLabel.setText("OSPF Process ID:");
		process2Panel.add(process2IdLabel);
		process2IdLabel.setBounds(14, 28, 108, 24);
		process2Enable.setLabel("Enable this OSPF Process");
		process2Panel.add(process2Enable);
		process2Enable.setBounds(14, -4, 182, 25);
		process2Panel.add(process2IdField);
		process2IdField.setBounds(136, 28, 60, 24);
		process2Advanced.setLabel("Advanced...");
		process2Panel.add(process2Advanced);
		process2Advanced.setBounds(252, 24, 108, 28);
	}

	/**
	 * Filled in by the instance initializer at the end of the class.
	 */
	com.cisco.pdm.gui.widgets.LabeledTextField process1IdFilter = null;
	com.cisco.pdm.gui.widgets.LabeledTextField process2IdFilter = null;
	AlignedLabel description = new AlignedLabel();
	BorderedPanel process1Panel = new BorderedPanel();
	Label process1IdLabel = new Label();
	Checkbox process1Enable = new Checkbox();
	TextField process1IdField = new TextField();
	Button process1Advanced = new Button();
	BorderedPanel process2Panel = new BorderedPanel();
	Label process2IdLabel = new Label();
	Checkbox process2Enable = new Checkbox();
	TextField process2IdField = new TextField();
	Button process2Advanced = new Button();
	{
		// This block runs after the field initializers above it, so both ID fields already exist.
		// Both wrappers use the same arguments and differ from the interval panel's wrappers only
		// in the value 8.
		process1IdFilter = new com.cisco.pdm.gui.widgets.LabeledTextField("0123456789", null, process1IdField, 8);
		process2IdFilter = new com.cisco.pdm.gui.widgets.LabeledTextField("0123456789", null, process2IdField, 8);
	}
}
