/*
 * Edits the failover poll and hold settings held in a FailoverData object: the unit poll and hold
 * times with their units, the monitored-interface poll and hold times, and an optional preempt
 * delay, next to an embedded interface policy panel. The constructor lays out the form, fills the
 * unit combo boxes, installs digit hints and attaches listeners. loadConfig copies a data object
 * into the fields, and saveConfig writes the fields back into that same object. config stays null
 * until loadConfig runs, and saveConfig, validateInput and the combo listener all dereference it,
 * so loadConfig must come first. The combo label constants are used for display and are also
 * compared with equals, so one set of strings drives loading, saving, validation and the Apply
 * state.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.panel.InputValidator;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.FailoverData;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.db.TextCompletionHints;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FailoverPollPanel extends AbstractValidatedPanel implements
		ItemListener {

	/**
	 * Read once, when the panel is built. Field initializers run in declaration order, so this
	 * field must stay above criteriaLabel, which reads it.
	 */
	Firewall device = MainFrameController.currentDevice();

	/**
	 * The failover group note is appended only when the device is phase two and its label is
	 * exactly "Active/Active". Otherwise only the poll and hold description is shown.
	 */
	WrappingLabel criteriaLabel = new WrappingLabel(
			"Define criteria for failover:  how many interfaces must fail and how long to "
					+ "wait between polls.  The hold time specifies the interval to wait without "
					+ "receiving a response to a poll before unit failover."
					+ (device.isPhaseTwo()
							&& device.getDeviceLabel().equals(
									"Active/Active") ? "\n\n"
							+ "Note that you cannot configure interface policy when "
							+ "at least one failover group is defined." : ""));

	/**
	 * The constructor replaces this instance with one bound to the apply button before
	 * layoutControls runs, so the layout always uses that replacement.
	 */
	FailoverInterfacePolicyPanel policyPanel = new FailoverInterfacePolicyPanel();

	// failover tab components
	TextField unitPollField = new TextField();

	JComboBox unitPollUnit = new JComboBox();

	TextField unitHoldField = new TextField();

	JComboBox unitHoldUnit = new JComboBox();

	WrappingLabel unitPollNote = new WrappingLabel(
			"(at least 3 times unit poll time)");

	TextField ifacePollField = new TextField();

	JComboBox ifacePollUnit = new JComboBox();

	TextField ifaceHoldField = new TextField();

	WrappingLabel ifaceHoldNote = new WrappingLabel(
			"seconds (range 5 - 75 and at least 5 times interface poll time)");

	JCheckBox preemptCheck = new JCheckBox("Preempt with optional delay of");

	TextField preemptField = new TextField();

	JLabel preemptUnitLabel = new JLabel("seconds (range 1 - 1200)");

	JPanel mainPanel = new JPanel();

	// ranges
	public static final String UNIT_POLL_SECONDS_LABEL = "seconds (range 1 - 15)";

	/**
	 * These labels are built from the FailoverData minimums, so the text follows those constants.
	 * The same strings are the combo items and the keys that setSelectedItem and equals match
	 * against, so editing one label changes every match.
	 */
	public static final String UNIT_POLL_MILLIS_LABEL = "milliseconds (range "
			+ FailoverData.MIN_UNIT_POLL_TIME_MSEC + " - 999)";

	public static final String UNIT_HOLD_SECONDS_LABEL = "seconds (range "
			+ FailoverData.MIN_UNIT_HOLD_TIME + " - 45)";

	public static final String UNIT_HOLD_MILLIS_LABEL = "milliseconds (range 800 - 999)";

	// text
	public static String UNIT_POLL_ERROR = "The unit poll time must be between "
			+ FailoverData.MIN_UNIT_POLL_TIME_MSEC
			+ " and 999"
			+ " milliseconds inclusive or between 1"
			+ " and 15"
			+ " seconds inclusive.\n";

	public static String UNIT_HOLD_ERROR = "The unit hold time must be between 800"
			+ " and 999"
			+ " milliseconds inclusive or between "
			+ FailoverData.MIN_UNIT_HOLD_TIME
			+ " and 45"
			+ " seconds inclusive.\n";

	/**
	 * The object that loadConfig receives and saveConfig writes into. The unit combo listener also
	 * compares against its unit codes.
	 */
	private FailoverData config;

	/**
	 * The clone given to loadConfig. warnActiveActive compares the current fields against it to
	 * detect edits.
	 */
	private FailoverData savedConfig;

	/**
	 * The order matters here. setButton must run before populateFields, because addListeners binds
	 * the fields to getButton(). policyPanel must be replaced before layoutControls adds it to the
	 * form.
	 */
	public FailoverPollPanel(JButton applyButton, ManagerApplet context) {
		super(context);
		setButton(applyButton);
		policyPanel = new FailoverInterfacePolicyPanel(applyButton);
		try {
			// A layout failure is only printed. Construction goes on and populateFields still runs
			// on a possibly partial layout.
			layoutControls();
		} catch (Exception e) {
			e.printStackTrace();
		}
		populateFields();
	}

	/**
	 * Three builders are used: one for the poll rows, one for the main block (description, policy
	 * panel, poll block) and one for the preempt row. All of them are attached to this panel
	 * through the last builder.
	 */
	void layoutControls() throws Exception {

		unitPollField.setColumns(5);
		unitHoldField.setColumns(5);
		ifacePollField.setColumns(5);
		ifaceHoldField.setColumns(5);
		preemptField.setColumns(5);
		unitPollUnit.setPreferredSize(new Dimension(180, 20));
		unitHoldUnit.setPreferredSize(new Dimension(180, 20));
		ifacePollUnit.setPreferredSize(new Dimension(180, 20));

		ExtendedFormBuilder poll = new ExtendedFormBuilder("pref, lgap, pref, "
				+ "lgap, pref, lgap, pref, filler", true);
		poll.appendSeparator("Failover Poll Times");
		poll.appendLabelledLinePair("Unit Failover:", unitPollField,
				unitPollUnit);
		poll.append("Unit Hold Time:", unitHoldField, unitHoldUnit);
		poll.appendLineWithSpan(unitPollNote, 2);
		poll.appendLabelledLinePair("Monitored Interfaces:", ifacePollField,
				ifacePollUnit);
		poll.appendLabelledLinePairWithSpan("Interface Hold Time:",
				ifaceHoldField, ifaceHoldNote, 4);

		ExtendedFormBuilder main = new ExtendedFormBuilder("pref, filler",
				mainPanel, true);
		main.setDefaultDialogBorder();
		main.unindent();
		main.appendLineWithSpan(criteriaLabel, 4);
		main.appendParagraphGap();
		main.appendLineWithSpan(policyPanel, 4);
		main.appendLineWithSpan(poll.getPanel(), 4);

		ExtendedFormBuilder pre = new ExtendedFormBuilder("pref, lgap, pref, "
				+ "lgap, pref, filler", true);
		pre.appendLineTriple(preemptCheck, preemptField, preemptUnitLabel);

		ExtendedFormBuilder b = new ExtendedFormBuilder("pref, filler", this);
		// The preempt row is added below only for the firewall family and version tested next. On
		// other devices the preempt controls exist but are never shown.
		b.appendLineWithSpan(main.getPanel(), 2);
		// preempt row only on supporting firewall versions
		if (device.getFirewall().isFwsmFamily()
				&& device.getFirewall().getVersionFloat() >= 3.2f)
			b.appendLineWithSpan(pre.getPanel(), 2);

	}

	public void populateFields() {

		// add unit poll units
		unitPollUnit.addItem(UNIT_POLL_SECONDS_LABEL);
		unitPollUnit.addItem(UNIT_POLL_MILLIS_LABEL);

		// The seconds label is always added first, so it becomes the default selection. For the
		// one firewall type these checks single out, the combo has no millisecond item.
		if ("FWSM" == AsdmDeviceUtils.getFirewallType()) {
			unitHoldUnit.addItem(UNIT_HOLD_SECONDS_LABEL);
		} else {
			unitHoldUnit.addItem(UNIT_HOLD_SECONDS_LABEL);
			unitHoldUnit.addItem(UNIT_HOLD_MILLIS_LABEL);
		}

		if ("FWSM" == AsdmDeviceUtils.getFirewallType()) {
			ifacePollUnit.addItem(UNIT_POLL_SECONDS_LABEL);
		} else {
			ifacePollUnit.addItem(UNIT_POLL_SECONDS_LABEL);
			// This literal is repeated in loadConfig and validateInput and must match in all three
			// places. Otherwise the selection and the unit code would stop lining up.
			ifacePollUnit.addItem("milliseconds (range 500 - 999)");
		}

		if ("FWSM" == AsdmDeviceUtils.getFirewallType()) {
			// For that same firewall type the interface hold row is hidden. Its field is still
			// loaded, saved and validated.
			ExtendedFormBuilder.setRowVisible(ifaceHoldField, false);
		}

		// These hint ranges are broader than the limits applied per unit in validateInput. For
		// example, the unit poll hint allows 1-999, but with seconds selected validateInput
		// accepts only 1-15.
		new TextCompletionHints("0123456789", null, unitPollField, 3)
				.setRange(1, 999);
		new TextCompletionHints("0123456789", null, unitHoldField, 3)
				.setRange(1, 999);
		new TextCompletionHints("0123456789", null, ifacePollField, 3)
				.setRange(1, 999);
		new TextCompletionHints("0123456789", null, ifaceHoldField, 2)
				.setRange(0, 75);
		new TextCompletionHints("0123456789", null, preemptField, 4)
				.setRange(0, 1200);
		// Listeners are added only after every item is in place. Adding the first item to an empty
		// combo selects it, and that selection must not reach itemStateChanged while config is
		// still null.
		addListeners();
	}

	public void loadConfig(FailoverData data, FailoverData configClone) {
		// Setting text and selections below can fire the bound fields and itemStateChanged.
		// Restoring this saved state at the end leaves the Apply button as it was before loading.
		boolean buttonState = getButton().isEnabled();

		config = data;
		savedConfig = configClone;

		policyPanel.loadPolicy(data);

		unitPollField.setText(data.getUnitPollTime());
		// Code 0 selects seconds and code 1 selects milliseconds. Any other code leaves the
		// current selection, which is the first item on a fresh panel.
		switch (data.getUnitPollTimeUnitCode()) {
		case 0:
			unitPollUnit.setSelectedItem(UNIT_POLL_SECONDS_LABEL);
			break;
		case 1:
			unitPollUnit.setSelectedItem(UNIT_POLL_MILLIS_LABEL);
			break;
		default:
			break;
		}

		// Where the combo holds only the seconds item, selecting the millisecond label does
		// nothing. A non-editable JComboBox ignores an item that is not in its list.
		switch (data.getUnitHoldTimeUnitCode()) {
		case 0:
			unitHoldUnit.setSelectedItem(UNIT_HOLD_SECONDS_LABEL);
			break;
		case 1:
			unitHoldUnit.setSelectedItem(UNIT_HOLD_MILLIS_LABEL);
			break;
		default:
			break;
		}

		switch (data.getPollTimeUnitIndex()) {
		case 0:
			ifacePollUnit.setSelectedItem(UNIT_POLL_SECONDS_LABEL);
			break;
		case 1:
			ifacePollUnit.setSelectedItem("milliseconds (range 500 - 999)");
			break;
		default:
			break;
		}

		unitHoldField.setText(data.getUnitHoldTime());
		ifacePollField.setText(data.getMonitoredPollTime());
		ifaceHoldField.setText(data.getInterfaceHoldTime());

		// An empty delay means preempt is off. "0" means preempt is on with no delay and is shown
		// as an empty field, which is the reverse of saveConfig. setSelected(true) reaches
		// itemStateChanged, which makes the field editable. The else branch sets it read-only
		// directly, because no event fires when the box is already clear.
		if (!data.getPreemptDelayTime().equals("")) {
			preemptCheck.setSelected(true);
			preemptField.setText(data.getPreemptDelayTime().equals("0") ? ""
					: data.getPreemptDelayTime());
		} else {
			preemptCheck.setSelected(false);
			preemptField.setEditable(false);
		}
		getButton().setEnabled(buttonState);
	}

	public void saveConfig() {
		// The policy panel saves first. Field text is then stored as typed, without trimming or
		// parsing.
		policyPanel.saveToPolicy();

		config.setUnitPollTime(unitPollField.getText());
		// Any selection other than the seconds label is stored as code 1, the same mapping
		// loadConfig reads back.
		if (unitPollUnit.getSelectedItem().equals(UNIT_POLL_SECONDS_LABEL)) {
			config.setUnitPollTimeUnitCode(0);
		} else {
			config.setUnitPollTimeUnitCode(1);
		}

		// unit hold
		if (unitHoldUnit.getSelectedItem().equals(UNIT_HOLD_SECONDS_LABEL))
			config.setUnitHoldTimeUnitCode(0);
		else
			config.setUnitHoldTimeUnitCode(1);
		config.setUnitHoldTime(unitHoldField.getText());

		// interface poll time
		if (ifacePollUnit.getSelectedItem().equals(UNIT_POLL_SECONDS_LABEL))
			config.setPollTimeUnitIndex(0);
		else
			config.setPollTimeUnitIndex(1);
		config.setMonitoredPollTime(ifacePollField.getText());

		// interface monitor hold time
		config.setInterfaceHoldTime(ifaceHoldField.getText());

		// preempt delay: "0" when enabled without a value, empty when disabled
		if (preemptCheck.isSelected())
			config.setPreemptDelayTime(preemptField.getText().equals("") ? "0"
					: preemptField.getText());
		else
			config.setPreemptDelayTime("");

	}

	@Override
	public boolean validateInput(InputValidator iv) {
		// The returned flag comes only from policyPanel.checkInput. The range and ratio problems
		// found below are recorded on iv.
		boolean ok = policyPanel.checkInput(iv);

		// unit poll time
		int pollValue;
		int pollValueCode;
		boolean pollInSeconds = unitPollUnit.getSelectedItem().equals(
				UNIT_POLL_SECONDS_LABEL);
		String pollText = unitPollField.getText().trim();
		if (pollText.length() > 0) {
			// Text that is not a decimal int makes Integer.parseInt throw NumberFormatException
			// out of this method.
			pollValue = Integer.parseInt(pollText);

			// With seconds selected the range is 1-15, so 12 passes and 16 adds UNIT_POLL_ERROR.
			// With milliseconds selected the range is the FailoverData minimum up to 999.
			if (pollInSeconds) {
				if ((pollValue < 1)
						|| (pollValue > 15)) {
					iv.addErrorField(unitPollField, UNIT_POLL_ERROR);
				}
				pollValueCode = 0;
			} else {
				if ((pollValue < FailoverData.MIN_UNIT_POLL_TIME_MSEC)
						|| (pollValue > 999)) {
					iv.addErrorField(unitPollField, UNIT_POLL_ERROR);
				}
				pollValueCode = 1;
			}

		} else {
			pollValue = 15;
			pollValueCode = 0;
		}

		// unit hold time

		int unitHoldValueCode;

		boolean holdInSeconds = unitHoldUnit.getSelectedItem().equals(
				UNIT_HOLD_SECONDS_LABEL);
		String holdText = unitHoldField.getText().trim();

		if (holdText.length() > 0) {
			int value = Integer.parseInt(holdText);

			// A hold time with no poll time only adds an info message. Neither its range nor its
			// ratio is checked.
			if (pollText.length() == 0) {
				iv.addInfo("If the unit poll time is not specified, "
						+ "then the unit hold time is not used.");
			} else {
				if (holdInSeconds) {
					// Seconds allow the FailoverData minimum up to 45, and milliseconds allow
					// 800-999. The ratio test below still runs after a range error, so one field
					// can collect two errors.
					if ((value < FailoverData.MIN_UNIT_HOLD_TIME)
							|| (value > 45)) {
						iv.addErrorField(unitHoldField, UNIT_HOLD_ERROR);
					}
					unitHoldValueCode = 0;
				} else {
					if ((value < 800)
							|| (value > 999)) {
						iv.addErrorField(unitHoldField, UNIT_HOLD_ERROR);
					}
					unitHoldValueCode = 1;
				}

				// test the unit hold value
				if (!holdTimeValid(pollValueCode, pollValue,
						unitHoldValueCode, value)) {
					iv.addErrorField(unitHoldField,
							"The unit hold time must be at least 3 times the "
									+ "unit poll time, " + pollValue + ".\n");
				}
			}
		}

		// interface poll time
		int pollUnitCode = ifacePollUnit.getSelectedItem().equals(
				"milliseconds (range 500 - 999)") ? 1 : 0;
		// The interface pair is checked by validatePollAndHoldTimes. It gets unit code 1 when the
		// literal millisecond item is selected and 0 otherwise.
		validatePollAndHoldTimes(iv, ifacePollField, pollUnitCode, ifaceHoldField);

		// Active/Active: currently changes to interface policy and polling
		// have no effect and should not be submitted - though they are
		if (config.getFailoverGroupCount() != 0) {
			// This runs whenever the config has any failover group. It can only add info, never an
			// error.
			warnActiveActive(iv);
		}

		// preempt delay
		if (preemptCheck.isSelected()
				&& preemptField.getText().trim().length() != 0) {
			// This check runs only when the box is ticked and the field is not blank. 0 is
			// rejected here although the hint allows it, so a delay of 0 can only come from a
			// blank field, which saveConfig stores as "0".
			int i = Integer.parseInt(preemptField.getText().trim());
			if ((i < 1) || (i > 1200))
				iv
						.addErrorField(preemptField,
								"The preempt delay time can be empty or should be between 1 and 1200");
		}
		return ok;
	}

	/**
	 * Hold must be at least 3 times poll, with codes 0 = seconds and 1 = milliseconds. For the
	 * same unit, poll 5 and hold 14 fails while hold 15 passes. For poll in ms and hold in s, the
	 * hold is compared in ms: poll 999 ms against hold 2 s gives 2997 > 2000, which fails. For
	 * poll in s and hold in ms, a hold of 800-999 divides to 0, so any poll of 1 s or more fails.
	 */
	private boolean holdTimeValid(int unitPollUnitCode,
			int unitPollValue, int unitHoldUnitCode, int unitHoldValue) {
		int pollUnit = unitPollUnitCode;
		int pollValue = unitPollValue;
		int holdUnit = unitHoldUnitCode;
		int holdValue = unitHoldValue;

		// unit codes: 0 = seconds, 1 = milliseconds
		if (pollUnit == 1
				&& holdUnit == 0) {
			if ((pollValue * 3) > holdValue * 1000) {
				return false;
			}
		} else if (pollUnit == 0
				&& holdUnit == 1) {
			if ((pollValue * 3) > (holdValue / 1000)) {
				return false;
			}
		} else {
			if ((pollValue * 3) > holdValue) {
				return false;
			}
		}
		return true;
	}

	private void warnActiveActive(InputValidator iv) {
		// The message is built from the parts that changed. With both changed it reads "interface
		// policy and failover interface poll times".
		StringBuffer sb = new StringBuffer();
		if (policyPanel.hasChanged(savedConfig)) {
			sb.append("interface policy");
		}

		// The comparison is on raw text, so "5" against "05" counts as a change. The poll unit and
		// the interface hold time are not compared.
		if (!savedConfig.getMonitoredPollTime().equals(ifacePollField.getText())) {
			if (sb.length() > 0) {
				sb.append(" and ");
			}
			sb.append("failover interface poll times");
		}
		if (sb.length() > 0) {
			iv.addInfo("The configuration changes to " + sb.toString()
					+ " have no effect on Active/Active failover, but "
					+ "configuration will be submitted to the device anyway.\n");
		}
	}

	private void addListeners() {
		unitPollField.bindButton(getButton());
		unitHoldField.bindButton(getButton());
		ifacePollField.bindButton(getButton());
		ifaceHoldField.bindButton(getButton());
		// Combos and the preempt box go to itemStateChanged. The text fields are bound straight to
		// the Apply button.
		unitPollUnit.addItemListener(this);
		unitHoldUnit.addItemListener(this);
		ifacePollUnit.addItemListener(this);
		preemptCheck.addItemListener(this);
		preemptField.bindButton(getButton());
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		Object source = e.getSource();
		// A preempt toggle leaves this true, so ticking or clearing the box always enables the
		// action.
		boolean buttonEnabled = true;
		if (source == preemptCheck) {
			preemptField.setEditable(preemptCheck.isSelected());
		} else if (source == unitPollUnit) {
			// Disabled only when seconds is shown and the config also holds code 0. If the config
			// holds code 1 (milliseconds) and the user picks seconds, the action is enabled. Swing
			// fires a deselect event and a select event, and the later one decides.
			buttonEnabled = !((unitPollUnit.getSelectedItem()
					.equals(UNIT_POLL_SECONDS_LABEL)) & (config
					.getUnitPollTimeUnitCode() == 0));
		} else if (source == unitHoldUnit) {
			buttonEnabled = !((unitHoldUnit.getSelectedItem().equals(
					UNIT_HOLD_SECONDS_LABEL)) & (config
					.getUnitHoldTimeUnitCode() == 0));
		} else if (source == ifacePollUnit) {
			buttonEnabled = !((ifacePollUnit.getSelectedItem().equals(
					UNIT_POLL_SECONDS_LABEL)) & (config.getPollTimeUnitIndex() == 0));
		}
		setActionEnabled(buttonEnabled);
	}

	/**
	 * Only the interface poll unit row, the interface hold row and the policy panel are toggled.
	 * The unit rows and the preempt row stay as they are.
	 */
	public void setControlsEnabled(boolean enabled) {
		ExtendedFormBuilder.setRowEnabled(ifacePollUnit, enabled);
		ExtendedFormBuilder.setRowEnabled(ifaceHoldField, enabled);
		MessageDialogs.setEnabledRecursively(policyPanel, enabled);
	}
}
