/*
 * Builds a fixed-layout AWT form for OSPF interface authentication and timers. It has a radio
 * group for no, password or MD5 authentication, two masked password fields, an MD5 key ID and key
 * entry beside Add/Delete buttons and a table, and four interval fields. Every widget is created
 * by a field initializer, so it exists before the constructor calls initComponents. initComponents
 * sets texts, nests each widget in its group panel and places it by absolute coordinates. The
 * panel attaches no listeners and holds no state beyond its widgets.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import com.cisco.pdm.gui.widgets.LabeledTextField;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.RadioButtonPanel;
import symantec.itools.widgets.BorderedPanel;

public final class OspfAuthPanel extends Panel
{
	public OspfAuthPanel()
	{
		// Any exception thrown while building the layout is printed and swallowed, so the
		// constructor always returns, possibly with a partly built form.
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
		// With a null layout every child needs explicit bounds. Positions given to a group's
		// children are relative to that group, e.g. passwordField at (128, 3) inside passwordGroup
		// at (12, 68) lands at (140, 71) in this panel.
		setLayout(null);
		setSize(539, 515);
		authGroup.setTitle("Authentication");
		authGroup.setOption(0);
		authGroup.setLayout(null);
		add(authGroup);
		authGroup.setBounds(12, 12, 516, 50);
		noAuthCheck.setLabel("No authentication");
		// The checkboxes go into authGroup rather than this panel, so their bounds are measured
		// from authGroup's corner.
		authGroup.add(noAuthCheck);
		noAuthCheck.setBounds(20, 0, 132, 24);
		passwordAuthCheck.setLabel("Password authentication");
		authGroup.add(passwordAuthCheck);
		passwordAuthCheck.setBounds(164, 0, 180, 24);
		md5AuthCheck.setLabel("MD5 authentication");
		authGroup.add(md5AuthCheck);
		md5AuthCheck.setBounds(344, 0, 144, 24);
		passwordGroup.setTitle("Authentication Password");
		passwordGroup.setLeftMargin(0);
		passwordGroup.setBottomMargin(0);
		passwordGroup.setTopMargin(0);
		passwordGroup.setRightMargin(0);
		passwordGroup.setOption(0);
		passwordGroup.setLayout(null);
		add(passwordGroup);
		passwordGroup.setBounds(12, 68, 516, 60);
		passwordGroup.add(passwordField);
		passwordField.setBounds(128, 3, 100, 24);
		reenterPasswordLabel.setText("Re-enter Password:");
		passwordGroup.add(reenterPasswordLabel);
		reenterPasswordLabel.setBounds(248, 3, 120, 24);
		passwordGroup.add(reenterPasswordField);
		reenterPasswordField.setBounds(368, 3, 100, 24);
		enterPasswordLabel.setText("Enter Password:");
		passwordGroup.add(enterPasswordLabel);
		enterPasswordLabel.setBounds(20, 3, 100, 24);
		// Both password fields echo '*' so typed characters are not shown on screen.
		passwordField.setEchoChar('*');
		reenterPasswordField.setEchoChar('*');
		md5Group.setTitle("MD5 IDs and Keys");
		md5Group.setLeftMargin(0);
		md5Group.setBottomMargin(0);
		md5Group.setTopMargin(0);
		md5Group.setRightMargin(0);
		md5Group.setOption(0);
		md5Group.setLayout(null);
		add(md5Group);
		md5Group.setBounds(12, 136, 516, 176);
		md5KeyGroup.setTitle("MD5 Key ID & Key");
		md5KeyGroup.setLeftMargin(0);
		md5KeyGroup.setBottomMargin(0);
		md5KeyGroup.setTopMargin(0);
		md5KeyGroup.setRightMargin(0);
		md5KeyGroup.setOption(0);
		md5KeyGroup.setLayout(null);
		// md5KeyGroup is nested inside md5Group, so the key labels and fields are offset twice:
		// first by md5Group (12, 136), then by md5KeyGroup (12, 3).
		md5Group.add(md5KeyGroup);
		md5KeyGroup.setBounds(12, 3, 205, 137);
		md5KeyIdLabel.setText("MD5 Key ID:");
		md5KeyGroup.add(md5KeyIdLabel);
		md5KeyIdLabel.setBounds(5, 15, 75, 28);
		md5KeyGroup.add(md5KeyIdField);
		md5KeyIdField.setBounds(88, 19, 100, 24);
		md5KeyLabel.setText("MD5 Key:");
		md5KeyGroup.add(md5KeyLabel);
		md5KeyLabel.setBounds(5, 68, 63, 19);
		md5KeyGroup.add(md5KeyField);
		md5KeyField.setBounds(88, 63, 100, 24);
		addButton.setLabel("Add >>");
		// Add and Delete start disabled; nothing in this class enables them.
		addButton.setEnabled(false);
		md5Group.add(addButton);
		addButton.setBounds(230, 38, 60, 28);
		deleteButton.setLabel("Delete");
		deleteButton.setEnabled(false);
		md5Group.add(deleteButton);
		deleteButton.setBounds(230, 82, 60, 28);
		md5Group.add(md5Table);
		md5Table.setBounds(303, 3, 190, 137);
		intervalGroup.setTitle("Intervals (in seconds)");
		intervalGroup.setLeftMargin(0);
		intervalGroup.setBottomMargin(0);
		intervalGroup.setTopMargin(0);
		intervalGroup.setRightMargin(0);
		intervalGroup.setOption(0);
		intervalGroup.setLayout(null);
		add(intervalGroup);
		intervalGroup.setBounds(12, 320, 516, 184);
		intervalGroup.add(helloIntervalField);
		helloIntervalField.setBounds(84, 48, 60, 24);
		intervalGroup.add(retransmitIntervalField);
		retransmitIntervalField.setBounds(338, 48, 60, 24);
		intervalGroup.add(transmitDelayField);
		transmitDelayField.setBounds(84, 132, 60, 24);
		intervalGroup.add(deadIntervalField);
		deadIntervalField.setBounds(338, 132, 60, 24);

		helloLabel.setText("Hello Interval (interval between sending hello packets on the interface)");
		intervalGroup.add(helloLabel);
		// A y of -1 and a height of 48 put each description just above its field at y 48 in the
		// same column.
		helloLabel.setBounds(20, -1, 192, 48);
		retransmitLabel.setText("Retransmit Interval (time between LSA retransmissions for adjacencies belonging to the interface)");
		intervalGroup.add(retransmitLabel);
		retransmitLabel.setBounds(272, -1, 234, 48);
		transmitDelayLabel.setText("Transmit Delay (estimated time required to send a link-state update packet)");
		intervalGroup.add(transmitDelayLabel);
		transmitDelayLabel.setBounds(20, 81, 192, 48);
		deadLabel.setText("Dead Interval (interval at which hello packets must not be seen before neighbors declare the router down)");
		intervalGroup.add(deadLabel);
		deadLabel.setBounds(272, 81, 204, 48);
	}

	/**
	 * Declared after initComponents but initialized before the constructor body runs, so
	 * initComponents finds every widget already created.
	 */
	RadioButtonPanel authGroup = new RadioButtonPanel();
	Checkbox noAuthCheck = new Checkbox();
	Checkbox passwordAuthCheck = new Checkbox();
	Checkbox md5AuthCheck = new Checkbox();
	BorderedPanel passwordGroup = new BorderedPanel();
	TextField passwordField=new TextField();
	Label reenterPasswordLabel = new Label();
	TextField reenterPasswordField=new TextField();
	Label enterPasswordLabel = new Label();
	BorderedPanel intervalGroup = new BorderedPanel();
	TextField helloIntervalField = new TextField();
	TextField retransmitIntervalField = new TextField();
	TextField transmitDelayField = new TextField();
	TextField deadIntervalField = new TextField();
	AlignedLabel helloLabel = new AlignedLabel();
	AlignedLabel retransmitLabel = new AlignedLabel();
	AlignedLabel transmitDelayLabel = new AlignedLabel();
	AlignedLabel deadLabel = new AlignedLabel();
	BorderedPanel md5Group = new BorderedPanel();
	BorderedPanel md5KeyGroup = new BorderedPanel();
	Label md5KeyIdLabel = new Label();
	TextField md5KeyIdField = new TextField();
	Label md5KeyLabel = new Label();
	TextField md5KeyField = new TextField();
	Button addButton = new Button();
	Button deleteButton = new Button();
	SimpleWidget md5Table = new SimpleWidget();
	// digit-only input restrictions for the numeric fields
	LabeledTextField md5KeyIdValidator = new LabeledTextField("0123456789", null,md5KeyIdField, 3);
	/**
	 * Each validator receives its TextField at construction, so these declarations must stay after
	 * the fields they refer to; Java runs field initializers in text order and rejects such
	 * forward references.
	 */
	LabeledTextField helloIntervalValidator = new LabeledTextField("0123456789", null,helloIntervalField, 5);
	LabeledTextField retransmitIntervalValidator = new LabeledTextField("0123456789", null,retransmitIntervalField, 5);
	LabeledTextField transmitDelayValidator = new LabeledTextField("0123456789", null,transmitDelayField, 5);
	LabeledTextField deadIntervalValidator = new LabeledTextField("0123456789", null,deadIntervalField, 5);
}
