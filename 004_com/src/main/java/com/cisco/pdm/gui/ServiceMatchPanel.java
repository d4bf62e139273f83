/*
 * Builds one row of service match controls: an operator choice with an "any" field and browse
 * button. Unless the panel is read-only, radio buttons choose between that service entry and a
 * service group picked from a choice. The group choice is filled from the device's user rules,
 * filtered by protocol type and sorted by summary. Radio changes go through setServiceMode, which
 * enables one set of controls and disables the other. Browse and operator listeners are attached
 * only when addBrowseListener or addOperatorListener is called.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.cli.ObjectComparator;
import com.cisco.pdm.cli.ServerHelper;
import com.cisco.pdm.pdmdata.ServiceGroup;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import symantec.itools.widgets.shapes.Separator;

public class ServiceMatchPanel extends Panel implements ItemListener {
	Choice operatorChoice = new Choice();
	TextField valueField = new TextField();
	Separator divider = new Separator();
	TextField rangeEndField = new TextField();
	TextField anyField = new TextField();
	Button browseButton = new Button();
	Choice groupChoice = new Choice();
	Checkbox serviceCheck = new Checkbox();
	Checkbox groupCheck = new Checkbox();
	CheckboxGroup modeGroup = new CheckboxGroup();
	boolean readOnly = false;
	Label readOnlyLabel = new Label();
	String readOnlyText = null;
	public ItemListener listener;
	/**
	 * Groups whose priority equals this value, or equals 5, are listed in groupChoice.
	 */
	private int protocolType;

	public ServiceMatchPanel() {
		this(0);
	}

	/**
	 * Layout errors are printed and swallowed, and services are loaded either way.
	 */
	public ServiceMatchPanel(int protoType) {
		protocolType = protoType;
		try {
			initLayout();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		loadServices();
	}

	/**
	 * readOnly and readOnlyText must be set before initLayout, which reads them to show a label in
	 * place of the radio buttons.
	 */
	public ServiceMatchPanel(int protoType, String roLabel, boolean ro) {
		readOnly = ro;
		readOnlyText = roLabel;
		protocolType = protoType;
		try {
			initLayout();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		loadServices();
	}

	void initLayout() throws Exception {
		setLayout(null);
		setSize(400,43);
		operatorChoice.addItem("=");
		operatorChoice.addItem("not =");
		operatorChoice.addItem(">");
		operatorChoice.addItem("<");
		operatorChoice.addItem("range");
		operatorChoice.select(0);
		add(operatorChoice);
		operatorChoice.setBounds(new java.awt.Rectangle(70,10,60,28));
		add(valueField);
		valueField.setBounds(140,8,60,28);
		// The value field, range-end field and divider start hidden. anyField sits at the same x
		// position as valueField.
		valueField.setVisible(false);
		add(divider);
		divider.setBounds(200,24,12,2);
		divider.setVisible(false);
		add(rangeEndField);
		rangeEndField.setBounds(210,8,60,28);
		rangeEndField.setVisible(false);
		anyField.setText("any");
		add(anyField);
		anyField.setBounds(new java.awt.Rectangle(140,8,100,28));
		browseButton.setLabel("...");
		add(browseButton);
		browseButton.setBounds(new java.awt.Rectangle(244,8,24,28));
		// In read-only mode the radio buttons and group choice are never added. modeGroup then has
		// no selection, so isGroupSelected returns false.
		if (!readOnly) {
			add(groupChoice);
			groupChoice.setBounds(110,44,150,28);
			groupChoice.setEnabled(false);
			serviceCheck.setBounds(0,8,65,25);
			serviceCheck.setLabel("Service");
			add(serviceCheck);
			groupCheck.setBounds(0,44,110,25);
			groupCheck.setLabel("Service Group");
			add(groupCheck);
			serviceCheck.setCheckboxGroup(modeGroup);
			modeGroup.setSelectedCheckbox(serviceCheck);
			groupCheck.setCheckboxGroup(modeGroup);
			groupCheck.addItemListener(this);
			serviceCheck.addItemListener(this);
		} else {
			readOnlyLabel.setBounds(0,8, 65,25);
			readOnlyLabel.setText(readOnlyText);
			add(readOnlyLabel);
		}
	}

	public void loadServices() {
		Vector services = AppContext.getDevice().getUserRules();
		fillServices(services);
	}

	public void fillServices(Vector nameList) {
		ServiceGroup service;
		String summary;
		int priority;

		// Remembered so the same summary can be selected again after the choice is rebuilt.
		String selected = groupChoice.getSelectedItem();
		Object[] groups = null;
		service = null;

		// copy to a temporary array and sort before populating the choice
		groups = new ServiceGroup[nameList.size()];
		ObjectComparator comparator = new NameComparator();
		ServerHelper sorter = new ServerHelper(comparator);
		nameList.copyInto(groups);
		sorter.sort(groups);
		groupChoice.removeAll();
		for (int i = 0; i < groups.length; i++) {
			service = (ServiceGroup) groups[i];
			priority = service.getPriority();
			summary = service.getSummary();
			// groups of type 5 are listed whatever the protocol type
			if (priority == protocolType || priority == 5) {
				groupChoice.addItem(summary);
				if (summary.equals(selected))
					groupChoice.select(summary);
			}

		}
		// This only enables the choice. It is left as it was when service mode is active or the
		// list is empty.
		if (groupCheck.getState()) {
			if (groupChoice.getItemCount() > 0)
				groupChoice.setEnabled(true);
		}
	}

	/**
	 * Returns whether the service group option is selected.
	 */
	public boolean isGroupSelected() {
		return modeGroup.getSelectedCheckbox() == groupCheck;
	}

	/**
	 * Group mode disables the operator choice, the "any" field and the browse button, and enables
	 * the group choice only if it has items. Service mode reverses this. valueField and
	 * rangeEndField are not touched.
	 */
	public void setServiceMode(boolean groupMode) {
		if (groupMode) {
			modeGroup.setSelectedCheckbox(groupCheck);
			anyField.setEnabled(false);
			operatorChoice.setEnabled(false);
			browseButton.setEnabled(false);
			if (groupChoice.getItemCount() > 0)
				groupChoice.setEnabled(true);
		} else {
			modeGroup.setSelectedCheckbox(serviceCheck);
			anyField.setEnabled(true);
			operatorChoice.setEnabled(true);
			browseButton.setEnabled(true);
			groupChoice.setEnabled(false);
		}
	}

	public void itemStateChanged(ItemEvent e) {
		Object sender = e.getSource();
		if (sender == serviceCheck) {
			setServiceMode(false);
		} else if (sender == groupCheck) {
			setServiceMode(true);
		}
	}

	public void addBrowseListener() {
		browseButton.addActionListener(new ProtocolActionListener(this, "tcp"));
	}

	public void addOperatorListener() {
		operatorChoice.addItemListener(new InterfaceTypeChangeListener(this));
	}

	class NameComparator implements ObjectComparator {
		/**
		 * Service groups are ordered by summary text. If either object is not a ServiceGroup, the
		 * two compare as equal.
		 */
		public int compare(Object first, Object second) {
			if (first instanceof ServiceGroup) {
				if (second instanceof ServiceGroup)
					return ((ServiceGroup) first).getSummary().compareTo(((ServiceGroup) second).getSummary());
				else
					return 0;
			} else
				return 0;
		}
	}
}
