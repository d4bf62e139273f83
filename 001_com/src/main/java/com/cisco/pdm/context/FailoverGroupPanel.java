/*
 * Swing form for creating or editing one failover group: preferred role, preemption with an
 * optional delay, the interface policy, poll and hold times, HTTP replication and, when feature 14
 * is on, an interface MAC address table. The constructor lays out the controls and input hints.
 * loadGroup must then bind a group: either a new one numbered one past the current group count, or
 * a clone of an existing group, so that edits go to the copy. isActive validates the inputs and,
 * if they pass, saveGroup copies every control into the working group and hands it to the failover
 * configuration.
 */
package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FailoverConfig2;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.iface.FailoverGroup;
import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.ui.FailoverInterfacePolicyPanel;
import com.cisco.pdm.ui.FailoverPollPanel;
import com.cisco.pdm.ui.InterfaceTablePane;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.TextCompletionHints;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel presenting all attributes of a failover group
 */
public final class FailoverGroupPanel extends JPanel implements
		ReorderableItems {
	/**
	 * Outer builder bound to this panel. buildLayout creates it, and buildMacAddressRow later
	 * appends to it, so buildLayout must run first.
	 */
	ExtendedFormBuilder formBuilder = null;

	/**
	 * Appended to the header text in both the create title and the edit title.
	 */
	private final String preemptNote = ".  Optionally after boot-up, the primary failover group may become active in place "
			+ "of a secondary failover group on a peer that was already active.  "
			+ "After boot-up is complete, optionally such preemption may be delayed.";

	private WrappingLabel headerLabel = new WrappingLabel("Create a failover group"
			+ preemptNote);

	JLabel preferredRoleLabel = new JLabel("Preferred Role:");

	JRadioButton primaryButton = new JRadioButton("Primary");

	JRadioButton secondaryButton = new JRadioButton("Secondary");

	ButtonGroup roleGroup = new ButtonGroup();

	JCheckBox preemptCheck = new JCheckBox(
			"Preempt after booting with optional delay of");

	TextField preemptDelayField = new TextField(20);

	JLabel secondsLabel = new JLabel("seconds (range 0 - 1200)");

	FailoverInterfacePolicyPanel interfacePolicyPanel = new FailoverInterfacePolicyPanel();

	JLabel pollLabel = new JLabel();

	TextField pollField = new TextField();

	JComboBox unitCombo = new JComboBox();

	JLabel holdLabel = new JLabel();

	TextField holdField = new TextField();

	JLabel holdUnitLabel = new JLabel();

	JCheckBox httpReplCheck = new JCheckBox("Enable HTTP replication (overrides the global setting whether off or on)");

	JButton editButton = new JButton("Edit");

	JButton addButton = new JButton("Add");

	JButton deleteButton = new JButton("Delete");

	JPanel buttonPanel = new JPanel();

	InterfaceTablePane interfaceTablePane;

	private boolean saved = false;

	private FailoverData failoverConfig;

	/**
	 * Group passed to loadGroup. A null value means a new group is being created, and hasChanges
	 * then always reports a change.
	 */
	private FailoverGroup originalGroup = null;

	/**
	 * Copy that the controls are loaded from and saved into. It is the object given to the
	 * failover configuration on save.
	 */
	private FailoverGroup workingGroup = null;

	private String groupName;

	private ManagerApplet context;

	/**
	 * Default constructor
	 */
	public FailoverGroupPanel() {
		// Builds the panel with no extra table button and no session holder.
		this(null, null);
	}

	/**
	 * Constructor
	 * 
	 * @param btn
	 *            button handed to the interface MAC address table
	 * @param context
	 *            session holder for the failover configuration
	 */
	public FailoverGroupPanel(JButton btn, ManagerApplet context) {
		this.context = context;
		// Any exception thrown while building is swallowed, so the panel can end up only partly
		// built with nothing reported.
		try {
			buildLayout();
				// Feature 14 controls the interface MAC address table
				if (MainFrameController.currentDevice().isFeatureEnabled(14)) {
					// This row is appended after the separator that buildLayout adds under the
					// same feature check, so the table sits beneath the "Interface MAC Address"
					// heading.
					buildMacAddressRow(btn,context);
				}
			setupControls();
		} catch (Exception ignore) {
		}
	}

	private void buildLayout() {
		formBuilder = new ExtendedFormBuilder(
				"indent, default:grow", this, true);
		formBuilder.indent();
		formBuilder.appendLine(headerLabel);
		// Nested row: the role label and the two radio buttons occupy three preferred-width
		// columns separated by gaps.
		ExtendedFormBuilder form = new ExtendedFormBuilder(
				"pref, lgap, pref, lgap, default:grow");
		// The ButtonGroup makes Primary and Secondary mutually exclusive.
		roleGroup.add(primaryButton);
		roleGroup.add(secondaryButton);
		form.append(preferredRoleLabel);
		form.append(primaryButton);
		form.append(secondaryButton);
		formBuilder.appendLine(form.getPanel());

		formBuilder.appendLine(interfacePolicyPanel);
		formBuilder.appendParagraphGap();

		form = new ExtendedFormBuilder(
				"indent, pref, lgap, pref, lgap, 100dlu, default:grow");
		holdField.setColumns(5);
		form.indent();
		pollLabel.setText("Poll time interval for monitored interfaces:");
		form.append(pollLabel, pollField);
		form.appendLine(unitCombo);
		holdLabel.setText("Hold time interval for monitored interfaces:");
		form.append(holdLabel);
		form.append(holdField);
		holdUnitLabel.setText("seconds (range 5-75 and at least 5 times interface poll time)");
		form.append(holdUnitLabel, form.getColumnCount() - 5);
		formBuilder.appendLine(form.getPanel());
		form = new ExtendedFormBuilder("indent, pref, lgap, default:grow ");
		form.indent();
		form.append(httpReplCheck);
		formBuilder.appendLine(form.getPanel());
		// The separator is added only under the same feature check that the constructor uses to
		// add the MAC address row.
		if (MainFrameController.currentDevice().isFeatureEnabled(14)) {
			formBuilder.appendLineGap();
			formBuilder.appendSeparator("Interface MAC Address", 2);
		}

	}

	private void buildMacAddressRow(JButton btn,ManagerApplet ctx) {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		// The table pane receives the Add, Edit and Delete buttons placed beside it, as well as
		// the caller's button.
		interfaceTablePane = new InterfaceTablePane(addButton,
				editButton, deleteButton, btn,ctx);
		panel.add(interfaceTablePane, new GridBagConstraints(0, 2, 1, 1, 1.0,
				1.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
				new Insets(6, 15, 6, 6), 0, 0));

		// With a null layout the buttons are placed absolutely: each is 70x24, stacked at y 0, 36
		// and 72. The 85-pixel horizontal padding in the constraints below is what gives this
		// panel its width.
		buttonPanel.setLayout(null);
		buttonPanel.add(addButton);
		addButton.setBounds(0, 0, 70, 24);
		buttonPanel.add(editButton);
		editButton.setBounds(0, 36, 70, 24);
		buttonPanel.add(deleteButton);
		deleteButton.setBounds(0, 72, 70, 24);
		panel.add(buttonPanel, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0,
				GridBagConstraints.SOUTHEAST, GridBagConstraints.VERTICAL,
				new Insets(6, 12, 6, 6), 85, 0));
		formBuilder.appendLine(panel);
	}

	/**
	 * Initialize the components.
	 */
	void setupControls() {
		// The seconds unit is always offered. The milliseconds unit is added only when the
		// firewall type is not "FWSM".
		unitCombo.addItem(FailoverPollPanel.UNIT_POLL_SECONDS_LABEL);
		if ("FWSM" != AsdmDeviceUtils.getFirewallType())
			unitCombo.addItem("milliseconds (range 500 - 999)");
		// All three fields accept digits only. Delay: up to 4 characters, range 0-1200, matching
		// the label and the check in isActive. Poll: 3 characters, from
		// FailoverConfig2.MIN_MILLISECONDS to 999. Hold: 2 characters, range 0-75.
		TextCompletionHints hints = new TextCompletionHints("0123456789", null, preemptDelayField, 4);
		hints.setRange(0, 1200);
		hints = new TextCompletionHints("0123456789", null, pollField, 3);
		hints.setRange(FailoverConfig2.MIN_MILLISECONDS, 999);
		
		hints = new TextCompletionHints("0123456789", null, holdField, 2);
		hints.setRange(0, 75);
		
		// Keeps the delay field enabled and editable only while preemption is checked.
		preemptCheck.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				preemptDelayField
						.setEnabled(preemptCheck.isSelected());
				preemptDelayField.setEditable(preemptCheck
						.isSelected());
			}
		});
		// On FWSM the hold-time row is hidden entirely.
		if ("FWSM" == AsdmDeviceUtils.getFirewallType())
		{
			holdLabel.setVisible(false);
			holdField.setVisible(false);
			holdUnitLabel.setVisible(false);
		}
	}

	/**
	 * Load a group into this panel
	 */
	public void loadGroup(FailoverGroup orig, String cmd, String ifname) {
		// Reads the failover configuration from the session, so the context must have been given
		// in the constructor.
		originalGroup = orig;
		failoverConfig = context.getSession().getRouteConfig();

		if (originalGroup == null) {
			// New groups are numbered one past the current count; for example, with 2 groups the
			// new one is "3".
			groupName = String.valueOf(failoverConfig
					.getFailoverGroupCount() + 1);
			workingGroup = new FailoverGroup(groupName,failoverConfig);
			setCreateTitle(groupName);
		}else{
			workingGroup = (FailoverGroup) originalGroup.clone();
			groupName = workingGroup.getFailoverGroupNumber();
			setEditTitle(workingGroup);
		}
		
		// The stored role is compared case-insensitively against "Primary" and "Secondary".
		String role = workingGroup.getLanPreferredRole();
		if (role.equalsIgnoreCase("Primary"))
			roleGroup.setSelected(primaryButton.getModel(), true);
		else if (role.equalsIgnoreCase("Secondary"))
			roleGroup.setSelected(secondaryButton.getModel(), true);
		else
			roleGroup.setSelected(null, true);
		preemptCheck.setSelected(workingGroup.isPreemptEnabled());
		preemptDelayField.setText(workingGroup.getPreemptDelay());
		// Index 0 selects the seconds label and 1 selects milliseconds. Any other index leaves the
		// combo selection as it was.
		switch (workingGroup.getPollTimeUnitIndex()) {
		case 0:
			unitCombo.setSelectedItem(FailoverPollPanel.UNIT_POLL_SECONDS_LABEL);
			break;
		case 1:
			unitCombo.setSelectedItem("milliseconds (range 500 - 999)");
			break;
		}
		pollField.setText(workingGroup.getMonitoredPollTime());
		holdField.setText(workingGroup.getInterfaceHoldTime());
		httpReplCheck.setSelected(workingGroup.getHttpReplicate());
		// Set explicitly because setSelected fires no item event when the check state does not
		// change, so the listener would not update the field.
		preemptDelayField.setEnabled(preemptCheck.isSelected());
		preemptDelayField.setEditable(preemptCheck.isSelected());
		interfacePolicyPanel.loadPolicy(workingGroup);

		// The table is filled from the working group, and then the passed command and interface
		// name are added as an entry.
		if (MainFrameController.currentDevice().isFeatureEnabled(14)) {
			interfaceTablePane.update(workingGroup);
			interfaceTablePane.addEntry(cmd, ifname);
		}
		
	}

	/**
	 * @return true if changes have been saved.
	 */
	public boolean isSaved() {
		return saved;
	}

	/**
	 * Has the user changed anything?
	 * 
	 * @return Whether anything was changed.
	 */
	public boolean hasChanges() {
		// A new group always counts as changed. An edited one counts as changed when the working
		// copy no longer equals the original.
		return (originalGroup == null || !originalGroup.equals(workingGroup));
	}

	@Override
	public boolean isActive() {
		// Errors are collected in the validator; the group is saved only if validator.show(valid)
		// returns true. The delay is checked only when preemption is on and text is present; for
		// example, 1500 adds an error.
		InputValidator validator = new InputValidator();
		String preemptDelay = preemptDelayField.getText();
		if (preemptCheck.isSelected() && null != preemptDelay
				&& preemptDelay.length() > 0) {
			int delay = Integer.parseInt(preemptDelay);
			if (delay < 0 || delay > 1200)
				validator.addErrorField(preemptDelayField,
						"The optional preempt delay must be between 0 and 1200 seconds inclusive if provided, not "
								+ delay + " seconds.\n");
		}
		boolean valid = interfacePolicyPanel.checkInput(validator);
		// Maps the combo to the same unit index that saveGroup stores: 1 for milliseconds, 0
		// otherwise.
		int units = (unitCombo.getSelectedItem().equals("milliseconds (range 500 - 999)")) ? 1 : 0;
		FailoverGroupPanel3.validatePollAndHoldTimes(validator, pollField, units, holdField);
		if (validator.show(valid)) {
			saveGroup();
			return true;
		}
		return false;
	}

	@Override
	public boolean isCancelAllowed() {
		// Dropping the original makes hasChanges report true afterwards.
		originalGroup = null;
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_failover_group";
	}

	private void saveGroup() {
		// The role stays empty when neither button is selected. setPreferredRolePrimary then
		// receives false, exactly as it does for Secondary.
		String lanPreferredRole = "";
		if (primaryButton.isSelected()) {
			lanPreferredRole = primaryButton.getText();
		} else if (secondaryButton.isSelected()) {
			lanPreferredRole = secondaryButton.getText();
		}
		boolean preemptEnabled = preemptCheck.isSelected();
		// The delay is stored as empty whenever preemption is off, whatever the field holds.
		String preemptDelay = preemptEnabled ? preemptDelayField.getText() : "";
		String monitoredPollTime = pollField.getText();
		String interfaceHoldTime = holdField.getText();
		boolean bHttpReplicate = httpReplCheck.isSelected();
		workingGroup.setPreferredRolePrimary(lanPreferredRole.equals(primaryButton.getText()));
		workingGroup.setPreemptEnabled(preemptEnabled);
		workingGroup.setPreemptDelay(preemptDelay);
		// Writes the policy controls into the group that loadPolicy received in loadGroup.
		interfacePolicyPanel.saveToPolicy();

		int index;
		// Only the seconds label maps to 0; any other selection maps to 1.
		if (((String) unitCombo.getSelectedItem())
				.equals(FailoverPollPanel.UNIT_POLL_SECONDS_LABEL)) {
			index = 0;
		} else {
			index = 1;
		}

		workingGroup.setPollTimeUnitIndex(index);
		workingGroup.setMonitoredPollTime(monitoredPollTime);
		workingGroup.setInterfaceHoldTime(interfaceHoldTime);
		workingGroup.setHttpReplicate(bHttpReplicate);

		// The working group, not the original, is what goes into the configuration.
		failoverConfig.addFailoverGroup(workingGroup);
	}

	/**
	 * Header shown for a new group, followed by the preemption note.
	 */
	public void setCreateTitle(String groupNo) {
		String txt = "Create failover group " + groupNo + preemptNote;
		headerLabel.setText(txt);
	}

	/**
	 * Header shown when an existing group is edited, using that group's number.
	 */
	public void setEditTitle(FailoverGroup fwg) {
		String txt = "Edit failover group " + String.valueOf(fwg.getFailoverGroupNumber())
				+ preemptNote;
		headerLabel.setText(txt);
	}

}

