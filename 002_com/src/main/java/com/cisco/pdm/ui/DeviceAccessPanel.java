/*
 * Lays out a device-access page with a description, a host/network table with Add/Edit/Delete
 * buttons, and a form of HTTP, Telnet and SSH settings. The constructor reads device feature flags
 * before layout and creates the optional timeout widgets only when their features are enabled.
 * Those fields stay null otherwise, so any code that touches them must check
 * sessionTimeoutSupported or connectionIdleSupported first. buildLayout then chooses rows from
 * further feature flags and from the multi-context state. The ButtonTablePanel getters expose the
 * table and its three buttons so that other code can wire the table actions.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;
import com.cisco.pdm.ui.widgets.fields.NumericField;
import com.jidesoft.combobox.CheckBoxListComboBox;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

public class DeviceAccessPanel extends JPanel  implements ButtonTablePanel{

	/**
	 * The {0} placeholder is filled with the product name by formatWithProductName, while the
	 * manager name is joined in directly.
	 */
	WrappedLabel accessDescLabel = new WrappedLabel (InputValidator.formatWithProductName(
			"Specify the addresses of all hosts/networks which are allowed to access the {0} using "+
			 AsdmDeviceUtils.getManagerName() + "/HTTPS/Telnet/SSH."));
	JCheckBox httpServerCheck = new JCheckBox("Enable HTTP Server");
	ListTable httpTable = new ListTable();
	JButton addButton = new JButton("Add");
	JButton editButton = new JButton("Edit");
	JButton deleteButton = new JButton("Delete");
	JScrollPane tableScroll = new JScrollPane(httpTable);
	JLabel httpPortLabel = new JLabel("Port Number:");
	NumericField httpPortField = new NumericField();
	
	NumericField idleTimeoutField ;
	NumericField connectionIdleField ;
	
	JCheckBox sessionTimeoutCheck ;
	JCheckBox connectionIdleCheck ;
	
	NumericField sessionTimeoutField ;
	
	CheckBoxInterfaceCombo interfaceList = new CheckBoxInterfaceCombo (new Object [] {"one", "two"});
	
	JLabel sshMinutesLabel = new JLabel("minutes");
	NumericField sshTimeoutField = new NumericField();
	JComboBox sshVersionCombo = new JComboBox();

	/**
	 * The width is the length of "1440", which is 4 columns, but buildLayout later overrides it
	 * with setColumns(5).
	 */
	NumericField telnetTimeoutField = new NumericField(new String("1440").length());
	JLabel telnetMinutesLabel = new JLabel("minutes");
	HttpAuthPanel interfaceListPanel;
	/**
	 * These final flags are fixed at construction and decide both whether the optional widgets
	 * exist and whether their rows are added.
	 */
	private final boolean sessionTimeoutSupported;
	private final boolean connectionIdleSupported;

	/* ssh dh block */
	JLabel dhKeyExchangeLabel = new JLabel("DH Key Exchange:");
	JRadioButton group31Radio = new JRadioButton("Group 31 Sha256");
	JRadioButton group1Sha1Radio = new JRadioButton("Group 1 Sha1");
	JRadioButton group14Sha1Radio = new JRadioButton("Group 14 Sha1");
	JRadioButton group14Sha256Radio = new JRadioButton("Group 14 Sha256");
	JRadioButton group19Radio = new JRadioButton("Group 19 Sha256");
	
	JLabel hostkeyLabel = new JLabel("Key Exchange Hostkey:");
	JComboBox<String> hostkeyCombo = new JComboBox<String>();

	ManagerApplet owner;

	public DeviceAccessPanel (ManagerApplet owner) {
	    this.owner = owner;

		Firewall firewall = AsdmMainWindow.getFirePowerDevice();
		// The device must already be available when the panel is constructed, because both flags
		// are read here.
		sessionTimeoutSupported = firewall.isFeatureEnabled(140);
		connectionIdleSupported = firewall.isFeatureEnabled(477);
		if (sessionTimeoutSupported) {
			// Column widths come from digit counts: "86400" gives 5 columns and "1440" gives 4.
			idleTimeoutField = new NumericField (String.valueOf(86400).length());
			sessionTimeoutCheck = new JCheckBox("Session Timeout:");
			sessionTimeoutField = new NumericField (String.valueOf(1440).length());
		}

		if (connectionIdleSupported) {
			connectionIdleCheck = new JCheckBox("Connection Idle Timeout:");
			connectionIdleField = new NumericField (String.valueOf(86400).length());
		}

		// A layout failure is printed rather than rethrown, so construction still succeeds with a
		// partly built panel.
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	void buildLayout () throws Exception {
		setName ("Device Access");
		this.httpPortField.setColumns(5);
		sshTimeoutField.setColumns(5);
		sshVersionCombo.setPreferredSize(new Dimension (65, 20));
		hostkeyCombo.setPreferredSize(new Dimension (80, 20));
		telnetTimeoutField.setColumns(5);
		tableScroll.setPreferredSize(new Dimension (100, 150));
		ButtonBar2 buttonBar = new ButtonBar2 (tableScroll, new JButton [] { addButton, editButton, deleteButton});
		buttonBar.assemble();
		FormBuilder settingsForm = new FormBuilder ("pref, lgap,  pref, lgap,pref,lgap,pref,lgap, pref, lgap,pref, lgap, pref, 50dlu, filler");
		settingsForm.appendSeparator("Http Settings");
		settingsForm.appendRow (httpServerCheck);
		// The port row is left out for multi-context devices, although httpPortField still exists.
		if (!AsdmMainWindow.getMainWindow().getCurrentDevice().isMultiContext()) {
			settingsForm.appendPair(httpPortLabel, httpPortField);
		}
		if (sessionTimeoutSupported) {
			settingsForm.appendLabeledWithSuffix("Idle Timeout:", idleTimeoutField, new JLabel("minutes"));
			settingsForm.appendTriple(sessionTimeoutCheck, sessionTimeoutField, new JLabel("minutes"));
		}

		if (connectionIdleSupported) {
			settingsForm.appendTriple(connectionIdleCheck, connectionIdleField, new JLabel("seconds"));
		}

		// without feature 330 the certificate interfaces are picked in the combo box
		if (!AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(330)) {
			// The text spans 7 columns of the 15-column settings spec.
			settingsForm.appendSpanningText ("Require client certificate to access ASDM on the following interfaces", 7);
			settingsForm.append("     Interfaces:");
			settingsForm.appendSpanning(this.interfaceList, 4);
		}

		settingsForm.appendSeparator("Telnet Settings");
		settingsForm.appendLabeledWithSuffix("Telnet Timeout:", telnetTimeoutField, this.telnetMinutesLabel);
		settingsForm.appendSeparator("SSH Settings");
		settingsForm.appendLabeled("Allowed SSH Version(s):", sshVersionCombo);
		settingsForm.appendLabeledWithSuffix("SSH Timeout:  ", sshTimeoutField, this.sshMinutesLabel);
		// key exchange options depend on the device features
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(509)) {
			// Feature 509 shows all five DH radios, feature 447 without 509 shows three, and
			// otherwise only Group 1 and Group 14 Sha1 are shown.
			settingsForm.appendGroup(dhKeyExchangeLabel, group31Radio, group1Sha1Radio, group14Sha1Radio, group14Sha256Radio, group19Radio);
		} else if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(447)) {
			settingsForm.appendGroup(dhKeyExchangeLabel, group1Sha1Radio, group14Sha1Radio, group14Sha256Radio);
		}else {
			settingsForm.appendTriple(dhKeyExchangeLabel, group1Sha1Radio, group14Sha1Radio);
		}
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(508)) {
			settingsForm.appendPair(hostkeyLabel, hostkeyCombo);
		}
		
		// The group allows only one selection. Group 31 and Group 19 join it only under feature
		// 509, which is the only case where they are placed in the form.
		ButtonGroup group = new ButtonGroup();
		group.add(group1Sha1Radio);
		group.add(group14Sha1Radio);
		group.add(group14Sha256Radio);
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(509)) {
			group.add(group31Radio);
			group.add(group19Radio);
		}

		// A default choice is set so that the DH group always starts with one selection.
		group1Sha1Radio.setSelected(true);

		FormBuilder mainForm = new FormBuilder("pref, filler", this, true);
		mainForm.appendSpanning(accessDescLabel, 2);
		mainForm.appendGap();
		mainForm.append(buttonBar.getPanel(), 2);

		// The panel is always created but is added only under feature 330. Because the interface
		// combo is added only without 330, exactly one of the two certificate-interface pickers
		// appears.
		interfaceListPanel = new HttpAuthPanel(owner);
		if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(330)) {
			mainForm.appendTitleRow ("Specify the interfaces requires client certificate to access ASDM");
			mainForm.append(interfaceListPanel, 2);
		}
		mainForm.nextLine();
		mainForm.append(settingsForm.getPanel(), 3);
	
		// The combo text cannot be typed, so interfaces can only be chosen through the list
		// checkboxes.
		interfaceList.setEditable(false);
	}

	@Override
	public ListTable getHttpTable() {
		return this.httpTable;
	}

	@Override
	public AbstractButton getAddButton () {
		return this.addButton;
	}

	@Override
	public AbstractButton getEditButton() {
		return this.editButton;
	}

	@Override
	public AbstractButton getDeleteButton () {
		return this.deleteButton;
	}

	static class CheckBoxInterfaceCombo extends CheckBoxListComboBox {
		CheckBoxInterfaceCombo (Object [] items){
			super (items);
		}

		/**
		 * Builds a fresh model with no selected item and reinitializes the combo, which discards
		 * the previous items and selection.
		 */
		void resetItems (Object [] values) {
			DefaultComboBoxModel model = new DefaultComboBoxModel(values);
			model.setSelectedItem(null);
			initComponent(model);
		}
	}

}
