/*
 * Binds a FailoverPanel form to the current device's FailoverData. loadFromConfig copies the
 * stored values into the widgets and then derives field editability and label enabling from the
 * check boxes. validateInput checks each ticked block, then the failover prerequisites, including
 * the device's route setup. saveToConfig writes the widgets back into the same FailoverData object
 * that loadFromConfig fetched, so a load must come first. Between load and save, check box and
 * combo events go to actionPerformed, which reruns the same editability and label pass that
 * loading ends with.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FailoverPanelController extends ConfigPanel implements
		ActionListener {

	/**
	 * The single form this controller owns and returns from getContainer; the constructor attaches
	 * all listeners to its widgets before any load.
	 */
	private FailoverPanel settingsPanel = new FailoverPanel();

	/**
	 * Assigned only in loadFromConfig; saveToConfig mutates this object in place, so it stays null
	 * until the first load.
	 */
	private FailoverData failoverData;

	static boolean dirty = false;

	static boolean savingFlag = false;

	static int counter = 0;

	/**
	 * Listeners are registered once here, so later loads reuse the same wiring rather than adding
	 * handlers again.
	 */
	public FailoverPanelController(PageHost pageHost, ManagerApplet ctx) {
		super(pageHost, ctx);
		addActionListeners();
		addValidators();
	}

	/**
	 * Registers no checks: the two combos and the encrypt box are sent to actionPerformed, and
	 * each text field is hooked to the Apply button through enableOnChange.
	 */
	public void addValidators() {
		settingsPanel.failoverUnitCombo.addActionListener(this);
		settingsPanel.interfaceCombo.addActionListener(this);
		settingsPanel.controlPort.enableOnChange(getApplyButton());
		settingsPanel.probePort.enableOnChange(getApplyButton());
		settingsPanel.pollTime.enableOnChange(getApplyButton());
		settingsPanel.holdTime.enableOnChange(getApplyButton());
		settingsPanel.peerAddressField.enableOnChange(getApplyButton());
		settingsPanel.peerPortField.enableOnChange(getApplyButton());
		settingsPanel.applicationIdField.enableOnChange(getApplyButton());
		settingsPanel.directoryIdField.enableOnChange(getApplyButton());
		settingsPanel.keyField.enableOnChange(getApplyButton());
		settingsPanel.encryptCheck.addActionListener(this);
		settingsPanel.subIdField.enableOnChange(getApplyButton());
	}

	/**
	 * All block check boxes share one handler, which recomputes every block from scratch, so
	 * toggling one box also refreshes the others.
	 */
	public void addActionListeners() {
		settingsPanel.failoverCheck.addActionListener(this);
		settingsPanel.unitCheck.addActionListener(this);
		settingsPanel.portCheck.addActionListener(this);
		settingsPanel.timeCheck.addActionListener(this);
		settingsPanel.peerCheck.addActionListener(this);
		settingsPanel.subscriptionCheck.addActionListener(this);
		settingsPanel.authCheck.addActionListener(this);
	}

	@Override
	public Container getContainer() {
		return settingsPanel;
	}

	@Override
	public void loadFromConfig() {
		// Keeps a reference to the device's FailoverData object rather than a copy made here;
		// saveToConfig later writes into the same reference.
		failoverData = MainFrameController.currentDevice().getFailoverData();

		FirewallInterface[] interfaces = MainFrameController.currentDevice()
				.getInterfaces();
		// The combo is rebuilt on every load, starting from one empty entry, so repeated loads do
		// not pile up duplicate names.
		settingsPanel.interfaceCombo.removeAllItems();
		settingsPanel.interfaceCombo.addItem("");
		for (int i = 0; i < interfaces.length; ++i) {
			// Only enabled interfaces with a non-null name are listed; for example, three
			// interfaces where one is disabled and one unnamed leave the empty entry plus one
			// name.
			if (interfaces[i].isEnabledState() && interfaces[i].getName() != null) {
				settingsPanel.interfaceCombo.addItem(interfaces[i].getName());
			}
		}
		settingsPanel.failoverCheck.setSelected(failoverData.isFailoverReplication());
		settingsPanel.unitCheck.setSelected(failoverData.isUnitEnabled());
		settingsPanel.failoverUnitCombo.setSelectedItem(failoverData.getUnit());
		settingsPanel.portCheck.setSelected(failoverData.isPortEnabled());
		// Numbers are shown through Integer.toString, so a stored 0 appears as the text "0" and
		// not as an empty field.
		settingsPanel.controlPort.setText(Integer.toString(failoverData
				.getControlPort()));
		settingsPanel.probePort.setText(Integer.toString(failoverData
				.getProbePort()));
		// The interface is selected only after the combo has been refilled above; selecting it
		// before removeAllItems would be lost.
		settingsPanel.interfaceCombo.setSelectedItem(failoverData.getInterfaceName());
		settingsPanel.timeCheck.setSelected(failoverData.isPolltimeEnabled());
		settingsPanel.pollTime.setText(Integer.toString(failoverData.getPolltime()));
		settingsPanel.holdTime.setText(Integer.toString(failoverData.getHoldtime()));
		settingsPanel.peerCheck.setSelected(failoverData.isPeerEnabled());
		settingsPanel.peerAddressField.setText(failoverData.getCloudPeerIp());
		settingsPanel.peerPortField.setText(Integer.toString(failoverData
				.getCloudPeerPort()));
		settingsPanel.subscriptionCheck.setSelected(failoverData.isSubscriptionEnabled());
		settingsPanel.subIdField.setText(failoverData.getCloudSubscriptionId());
		settingsPanel.authCheck.setSelected(failoverData.isAuthEnabled());
		settingsPanel.applicationIdField.setText(failoverData.getCloudApplicationId());
		settingsPanel.directoryIdField.setText(failoverData.getCloudDirectoryId());
		settingsPanel.keyField.setText(failoverData.getCloudAuthKey());
		settingsPanel.encryptCheck.setSelected(failoverData.isCloudAuthEncrypted());

		// Editability and label enabling read the check boxes, not failoverData, so they must run
		// after every box has its stored value.
		updateEditableState();

		// The same per-block label pass as in actionPerformed; it is repeated here because
		// setSelected on a check box fires no ActionEvent.
		if (settingsPanel.unitCheck.isSelected()) {
			setUnitEnabled(true);
		} else {
			setUnitEnabled(false);
		}

		if (settingsPanel.portCheck.isSelected()) {
			setPortEnabled(true);
		} else {
			setPortEnabled(false);
		}

		if (settingsPanel.timeCheck.isSelected()) {
			setTimeEnabled(true);
		} else {
			setTimeEnabled(false);
		}

		if (settingsPanel.peerCheck.isSelected()) {
			setPeerEnabled(true);
		} else {
			setPeerEnabled(false);
		}

		if (settingsPanel.subscriptionCheck.isSelected()) {
			setSubscriptionEnabled(true);
		} else {
			setSubscriptionEnabled(false);
		}

		if (settingsPanel.authCheck.isSelected()) {
			setAuthEnabled(true);
		} else {
			setAuthEnabled(false);
		}
		getApplyButton().setEnabled(true);
	}

	/**
	 * With failover ticked, the control port, poll and hold times, and peer address and port
	 * cannot be typed into; unticking makes them editable again. No other field is changed here.
	 */
	private void updateEditableState() {
		if (settingsPanel.failoverCheck.isSelected()) {
			settingsPanel.controlPort.setEditable(false);
			settingsPanel.pollTime.setEditable(false);
			settingsPanel.holdTime.setEditable(false);
			settingsPanel.peerAddressField.setEditable(false);
			settingsPanel.peerPortField.setEditable(false);
		} else {
			settingsPanel.controlPort.setEditable(true);
			settingsPanel.pollTime.setEditable(true);
			settingsPanel.holdTime.setEditable(true);
			settingsPanel.peerAddressField.setEditable(true);
			settingsPanel.peerPortField.setEditable(true);
		}
	}

	/**
	 * Each of these helpers passes only its block's labels to FormBuilder.setComponentEnabled with
	 * the given flag.
	 */
	private void setUnitEnabled(boolean flag) {
		FormBuilder.setComponentEnabled(settingsPanel.failoverUnitLabel, flag);
	}

	private void setAuthEnabled(boolean flag) {
		FormBuilder.setComponentEnabled(settingsPanel.applicationIdLabel,
				flag);
		FormBuilder.setComponentEnabled(settingsPanel.directoryIdLabel, flag);
		FormBuilder.setComponentEnabled(settingsPanel.keyLabel, flag);
	}

	private void setSubscriptionEnabled(boolean flag) {
		FormBuilder.setComponentEnabled(settingsPanel.subIdLabel, flag);
	}

	private void setPeerEnabled(boolean flag) {
		FormBuilder.setComponentEnabled(settingsPanel.peerAddressLabel, flag);
		FormBuilder.setComponentEnabled(settingsPanel.peerPortLabel, flag);
	}

	private void setTimeEnabled(boolean flag) {
		FormBuilder.setComponentEnabled(settingsPanel.pollTimeLabel, flag);
		FormBuilder.setComponentEnabled(settingsPanel.holdTimeLabel, flag);
	}

	private void setPortEnabled(boolean flag) {
		FormBuilder.setComponentEnabled(settingsPanel.controlLabel, flag);
		FormBuilder.setComponentEnabled(settingsPanel.probeLabel, flag);
		FormBuilder.setComponentEnabled(settingsPanel.interfaceLabel, flag);
	}

	/**
	 * Switches all six block check boxes together; the failover check box is not in this group.
	 */
	private void setCheckBoxesEnabled(boolean flag) {
		FormBuilder.setComponentEnabled(settingsPanel.unitCheck, flag);
		FormBuilder.setComponentEnabled(settingsPanel.timeCheck, flag);
		FormBuilder.setComponentEnabled(settingsPanel.portCheck, flag);
		FormBuilder.setComponentEnabled(settingsPanel.peerCheck, flag);
		FormBuilder.setComponentEnabled(settingsPanel.authCheck, flag);
		FormBuilder.setComponentEnabled(settingsPanel.subscriptionCheck, flag);
	}

	/**
	 * Checks the blocks in a fixed order (unit, port, time, peer, auth, subscription, then
	 * failover) and returns false at the first failure. Unticked blocks are skipped entirely, so
	 * their fields may hold any text.
	 */
	@Override
	public boolean validateInput() {
		if (settingsPanel.unitCheck.isSelected()) {
			if (settingsPanel.failoverUnitCombo.getSelectedItem().equals("")) {
				InputValidator
						.showErrorAndFocus(settingsPanel,
								settingsPanel.unitCheck,
								"Select a unit value or else disable the Unit checkBox.");
				return false;

			}
		}

		if (settingsPanel.portCheck.isSelected()) {

			// The blank test comes before the range checks, so an empty field gives a block-level
			// message focused on the Port check box.
			if (settingsPanel.controlPort.isBlank()
					|| settingsPanel.probePort.isBlank()) {
				InputValidator
						.showErrorAndFocus(settingsPanel,
								settingsPanel.portCheck,
								"Enter the values for control and probe fields or else disable the Port check box.");
				return false;
			}

			// Both ports must be whole numbers from 1 to 65535.
			if (!InputValidator.validateIntRequired(settingsPanel,
					settingsPanel.controlPort, 1, 65535)) {
				return false;
			}

			if (!InputValidator.validateIntRequired(settingsPanel,
					settingsPanel.probePort, 1, 65535)) {
				return false;
			}

		}

		if (settingsPanel.timeCheck.isSelected()) {

			if (settingsPanel.pollTime.isBlank()
					|| settingsPanel.holdTime.isBlank()) {
				InputValidator
						.showErrorAndFocus(settingsPanel,
								settingsPanel.timeCheck,
								"Enter the values for poll and hold time fields or else disable the Time check box.");
				return false;
			}
			// Poll time must lie in 1..15 and hold time in 3..60 before the ratio rule below is
			// applied.
			if (!InputValidator.validateIntRequired(settingsPanel,
					settingsPanel.pollTime, 1, 15)) {
				return false;
			}

			if (!InputValidator.validateIntRequired(settingsPanel,
					settingsPanel.holdTime, 3, 60)) {
				return false;
			}
			// Hold must be at least three times poll. With poll 5, hold 12 passes both range
			// checks but fails here because 12 < 15; hold 15 passes.
			if (Integer.parseInt(settingsPanel.holdTime.getText()) < 3 * Integer
					.parseInt(settingsPanel.pollTime.getText())) {
				InputValidator
						.showErrorAndFocus(
								settingsPanel,
								settingsPanel.holdTime,
								"Hold time should be atleast 3 times of Poll time ");

				return false;
			}

		}

		if (settingsPanel.peerCheck.isSelected()) {

			// The port is checked first and the address second, and the empty-address test comes
			// last.
			if (!InputValidator.validateIntRequired(settingsPanel,
					settingsPanel.peerPortField, 1, 65535)) {
				return false;
			}

			if (!InputValidator.validateIpByVersion(settingsPanel,
					settingsPanel.peerAddressField,
					512)) {
				return false;
			}

			if (settingsPanel.peerAddressField.getText().isEmpty()) {
				InputValidator
						.showErrorAndFocus(settingsPanel,
								settingsPanel.peerCheck,
								"Enter the ip address and port fields or else disable the Peer check box.");
				return false;
			}

		}
		if (settingsPanel.authCheck.isSelected()) {

			if (settingsPanel.applicationIdField.getText().isEmpty()
					|| settingsPanel.directoryIdField.getText().isEmpty()
					|| settingsPanel.keyField.getText().isEmpty()) {
				InputValidator
						.showErrorAndFocus(
								settingsPanel,
								settingsPanel.authCheck,
								"Enter the values for application-id "
										+ ",directory-id and key fields or else disable the Authentication check box.");
				return false;
			}

		}

		if (settingsPanel.subscriptionCheck.isSelected()) {

			if (settingsPanel.subIdField.isBlank()) {
				InputValidator
						.showErrorAndFocus(settingsPanel,
								settingsPanel.subscriptionCheck,
								"Enter the value for sub-id or else disable the Subscription check box.");
				return false;
			}
		}

		// Failover needs the unit, peer, auth and subscription blocks ticked; port and time are
		// optional. Those blocks were validated above, so their fields are already checked when
		// this point is reached.
		if (settingsPanel.failoverCheck.isSelected()) {
			if (!settingsPanel.unitCheck.isSelected()
					|| !settingsPanel.peerCheck.isSelected()
					|| !settingsPanel.authCheck.isSelected()
					|| !settingsPanel.subscriptionCheck.isSelected()) {
				InputValidator
						.showErrorAndFocus(
								settingsPanel,
								settingsPanel.unitCheck,
								"Minimum requirements are to be met to enable failover.\n 1.Assign a role "
										+ "in Unit block. \n2.Assign Peer IP-Address in the Peer block.\n"
										+ "3.Assign Application-ID ,Directory-Id,Key in Authentication block\n"
										+ "4.Assign Subsrciption-Id in Subscription block");
				return false;
			}

			else {

				int numOfObjects;
				int numOfRoutes;
				// Route tables come from the keys of getRouteTables, and each entry of getRoutes
				// names one table; the two name sets are compared below.
				KeyedObjectStore global = MainFrameController
						.currentDevice().getRouteConfig().getRouteTables();
				KeyedRouteEntry globalRoute = MainFrameController
						.currentDevice().getRouteConfig().getRoutes();
				numOfObjects = global.size();
				numOfRoutes = globalRoute.size();

				String routeTableNames[] = new String[numOfObjects];
				String routeTableNamesFromRouteTable[] = new String[numOfRoutes];

				Set<String> objectSet = new HashSet<String>();
				objectSet.addAll(global.getKeys());
				Iterator<String> objectIter = objectSet.iterator();
				for (int i = 0; i < numOfObjects; i++) {
					routeTableNames[i] = objectIter.next();
				}

				CloudRouteEntry route1 = new CloudRouteEntry();
				Iterator<String> iteratorRoute = globalRoute.getKeys().iterator();
				Set<String> routeSet = new HashSet<String>();
				String token = null;
				while (iteratorRoute.hasNext()) {

					token = (String) iteratorRoute.next();
					// Each route value is cast to CloudRouteEntry. Its table name is trimmed
					// before being added, so a route naming " A " counts as table "A".
					route1 = (CloudRouteEntry) globalRoute.get(token);
					String routeTableFromRoute = route1.getRouteTable().trim();

					routeSet.add(routeTableFromRoute);
				}
				// Every route table name must be used by at least one route
				if (objectSet.size() != routeSet.size()
						|| !objectSet.containsAll(routeSet)) {
					InputValidator
							.showErrorAndFocus(
									settingsPanel,
									settingsPanel.failoverCheck,
									"Cannot set failover without setting "
											+ " the routes for all the route names in route table.");
					// Failover is unticked on this failure. setSelected fires no ActionEvent, so
					// actionPerformed does not rerun and editable state is refreshed here.
					settingsPanel.failoverCheck.setSelected(false);
					updateEditableState();
					return false;
				}

			}

		}

		return true;

	}

	/**
	 * Every field is written whatever its check box state. The numeric fields go through
	 * Integer.parseInt; text that does not parse keeps the stored value.
	 */
	@Override
	public void saveToConfig() {

		// Failover and each block flag are stored from the check boxes alongside the fields they
		// guard.
		failoverData.setFailoverReplication(settingsPanel.failoverCheck
				.isSelected());
		failoverData.setUnitEnabled(settingsPanel.unitCheck
				.isSelected());
		failoverData.setUnit((String) settingsPanel.failoverUnitCombo
				.getSelectedItem());

		failoverData.setPortEnabled(settingsPanel.portCheck.isSelected());
		// For example, control port text "8080" stores 8080, while "abc" or an empty field stores
		// the previous control port again.
		failoverData
				.setControlPort(parseOrKeep(settingsPanel.controlPort.getText(),
						failoverData.getControlPort()));
		failoverData.setProbePort(parseOrKeep(
				settingsPanel.probePort.getText(), failoverData.getProbePort()));
		failoverData
				.setInterfaceName(settingsPanel.interfaceCombo.getSelectedItem()
						.toString());
		failoverData.setPolltimeEnabled(settingsPanel.timeCheck
				.isSelected());
		failoverData.setPolltime(parseOrKeep(
				settingsPanel.pollTime.getText(), failoverData.getPolltime()));
		failoverData.setHoldtime(parseOrKeep(
				settingsPanel.holdTime.getText(), failoverData.getHoldtime()));
		failoverData.setPeerEnabled(settingsPanel.peerCheck.isSelected());
		failoverData
				.setCloudPeerIp(settingsPanel.peerAddressField
						.getText());
		failoverData.setCloudPeerPort(parseOrKeep(
				settingsPanel.peerPortField.getText(),
				failoverData.getCloudPeerPort()));
		failoverData.setSubscriptionEnabled(settingsPanel.subscriptionCheck
				.isSelected());
		failoverData
				.setCloudSubscriptionId(settingsPanel.subIdField
						.getText());
		failoverData.setAuthEnabled(settingsPanel.authCheck
				.isSelected());
		failoverData.setCloudApplicationId(settingsPanel.applicationIdField
				.getText());
		failoverData.setCloudDirectoryId(settingsPanel.directoryIdField
				.getText());
		failoverData.setCloudAuthKey(settingsPanel.keyField
				.getText());
		failoverData.setCloudAuthEncrypted(settingsPanel.encryptCheck
				.isSelected());
		// Apply is left enabled after a save, just as after a load.
		getApplyButton().setEnabled(true);

	}

	/**
	 * Returns Integer.parseInt(text), or current when parsing throws NumberFormatException (null,
	 * empty, non-digits or outside int range). For example, ("70", 5) gives 70 and ("7x", 5) gives
	 * 5.
	 */
	private static int parseOrKeep(String text, int current) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return current;
		}
	}

	/**
	 * Single handler for every registered check box and combo. It does not branch on the source;
	 * it recomputes editability, each block's labels and the Apply button, so the result depends
	 * only on the current widget state and not on which event fired.
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		ae.getSource();
		updateEditableState();

		if (settingsPanel.unitCheck.isSelected()) {
			setUnitEnabled(true);
		} else {
			setUnitEnabled(false);
		}

		if (settingsPanel.portCheck.isSelected()) {
			setPortEnabled(true);
		} else {
			setPortEnabled(false);
		}

		if (settingsPanel.timeCheck.isSelected()) {
			setTimeEnabled(true);
		} else {
			setTimeEnabled(false);
		}

		if (settingsPanel.peerCheck.isSelected()) {
			setPeerEnabled(true);
		} else {
			setPeerEnabled(false);
		}

		if (settingsPanel.subscriptionCheck.isSelected()) {
			setSubscriptionEnabled(true);
		} else {
			setSubscriptionEnabled(false);
		}

		if (settingsPanel.authCheck.isSelected()) {
			setAuthEnabled(true);
		} else {
			setAuthEnabled(false);
		}

		getApplyButton().setEnabled(true);

	}
}
