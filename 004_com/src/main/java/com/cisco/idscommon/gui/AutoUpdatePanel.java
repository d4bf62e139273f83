/*
 * Edits the sensor's automatic update settings, held in the RemoteCopyConfig from
 * IDSHost.getSensor().getAutoUpdate(), through the widgets of an AutoUpdatePanel2 view. prepare
 * copies the stored settings into the widgets. isBusy checks the widget values and reports the
 * first problem in a dialog. reset writes the widgets back into the same config object. Protocols
 * and days pair a display string with a stored value by position in AutoUpgradeOption's key and
 * value vectors. Item events enable the primary button, and changes to the enable and mode boxes
 * also recompute which controls can be used.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.data.DMCommonIPAddressType;
import com.cisco.dmcommon.gui.refresh.GuiContext;
import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.AutoUpgradeOption;
import com.cisco.idscommon.data.RemoteCopyConfig;
import com.cisco.idscommon.gui.panels.ConfigDeliveryTask;

import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

public class AutoUpdatePanel extends ConfigDeliveryTask implements ItemListener {
	/**
	 * The view this task owns; getView returns it, and every method here reads or writes its
	 * widget fields.
	 */
	AutoUpdatePanel2 panel = new AutoUpdatePanel2();
	public static final String AUTO_UPDATE_KEY = "autoUpdate";

	/**
	 * DecimalFormat pattern that pads a number to at least two digits, so 7 becomes "07"; it is
	 * also the text used for an empty seconds field.
	 */
	private static final String DEFAULT_PAD = "00";

	public AutoUpdatePanel(GuiContext context) {
		super(context);
		initListeners();
	}

	/**
	 * Runs once, from the constructor. Calling it again would register this listener a second time
	 * and append the protocol names to the choice again.
	 */
	protected void initListeners() {
		panel.dailyCheckbox.addItemListener(this);
		panel.hourlyCheckbox.addItemListener(this);
		panel.enableCheckbox.addItemListener(this);
		panel.sundayCheckbox.addItemListener(this);
		panel.mondayCheckbox.addItemListener(this);
		panel.tuesdayCheckbox.addItemListener(this);
		panel.wednesdayCheckbox.addItemListener(this);
		panel.thursdayCheckbox.addItemListener(this);
		panel.fridayCheckbox.addItemListener(this);
		panel.saturdayCheckbox.addItemListener(this);
		panel.ipAddressField.setLinkedButton(getPrimaryButton());
		panel.directoryField.setLinkedButton(getPrimaryButton());
		panel.usernameField.setLinkedButton(getPrimaryButton());
		panel.confirmPasswordField.setLinkedButton(getPrimaryButton());
		panel.passwordField.setLinkedButton(getPrimaryButton());
		panel.intervalField.setLinkedButton(getPrimaryButton());
		panel.secondField.setLinkedButton(getPrimaryButton());
		panel.hourField.setLinkedButton(getPrimaryButton());
		panel.minuteField.setLinkedButton(getPrimaryButton());
		
		panel.protocolChoice.addItemListener(this);
		// The choice lists protocolKeys in vector order. prepare and reset depend on
		// protocolValues using the same order, so an index found in one vector locates its pair in
		// the other.
		AutoUpgradeOption config = IDSHost.getSensor().getAutoUpdate().getAutoUpdateConfig();
		for (Enumeration keys = config.protocolKeys.elements(); keys
				.hasMoreElements();) {
			String option = (String) keys.nextElement();
			panel.protocolChoice.addItem(option);
		}
	}

	public Panel getView() {
		return panel;
	}

	/**
	 * Loads the stored settings into the widgets. Any exception below is swallowed, which leaves
	 * the widgets partly filled and skips the final setControlsEnabled call.
	 */
	public void prepare() {
		RemoteCopyConfig sCfg = IDSHost.getSensor().getAutoUpdate();
		AutoUpgradeOption config = sCfg.getAutoUpdateConfig();
		try {
			panel.enableCheckbox.setState(sCfg.isEnabled());

			// A disabled config shows defaults: SCP as protocol, daily mode and no day checked.
			if (!sCfg.isEnabled()) {
				panel.protocolChoice.select("SCP");
				clearFields();
			}

			else {
				clearFields();

				panel.ipAddressField.setText(sCfg.getIpAddress().toString());

				sCfg.getFileCopyProtocol();
				String protocolKey = sCfg.getFileCopyProtocol();
				// Maps the stored protocol value back to its display key by index. A value missing
				// from protocolValues gives -1, elementAt throws, and prepare ends through the
				// catch.
				int protocolIndex = config.protocolValues
						.indexOf(protocolKey);
				String protocol = (String) config.protocolKeys
						.elementAt(protocolIndex);
				panel.protocolChoice.select(protocol);

				panel.directoryField.setText(sCfg.getDirectory());
				panel.usernameField.setText(sCfg.getUserName());
				panel.passwordField.setText(sCfg.getPassword());
				panel.confirmPasswordField.setText(sCfg.getPassword());

				// Splits at the first and last colon: for "14:05:30", z1 = 2 and z2 = 5 give "14",
				// "05" and "30". A string without a colon makes substring throw.
				String ts = sCfg.getStartTime();
				int z1 = ts.indexOf(":");
				int z2 = ts.lastIndexOf(":");
				String hour = ts.substring(0, z1);
				String minute = ts.substring(z1 + 1, z2);
				String second = ts.substring(z2 + 1);

				panel.hourField.setText(hour);
				panel.minuteField.setText(minute);
				panel.secondField.setText(second);

				// Periodic configs show hourly mode and the interval; the day checkboxes keep
				// their cleared state and their current labels.
				if (sCfg.isPeriodic()) {
					panel.hourlyCheckbox.setState(true);
					panel.dailyCheckbox.setState(false);
					panel.intervalField
							.setText((new Integer(sCfg.getInterval()))
									.toString());
				} else {
					panel.hourlyCheckbox.setState(false);
					panel.dailyCheckbox.setState(true);
					// Each day box, from 0 for Sunday to 6 for Saturday, takes its label from
					// dayKeys at that position. It is checked when the stored days contain the
					// dayValues entry at the same position. reset later maps the label back
					// through dayKeys.
					panel.sundayCheckbox.setLabel((String) config.dayKeys
							.elementAt(0));
					panel.sundayCheckbox.setState(sCfg.getDays().contains(
							sCfg.getAutoUpdateConfig().dayValues.elementAt(0)));
					panel.mondayCheckbox.setLabel((String) config.dayKeys
							.elementAt(1));
					panel.mondayCheckbox.setState(sCfg.getDays().contains(
							sCfg.getAutoUpdateConfig().dayValues.elementAt(1)));
					panel.tuesdayCheckbox.setLabel((String) config.dayKeys
							.elementAt(2));
					panel.tuesdayCheckbox.setState(sCfg.getDays().contains(
							sCfg.getAutoUpdateConfig().dayValues.elementAt(2)));
					panel.wednesdayCheckbox.setLabel((String) config.dayKeys
							.elementAt(3));
					panel.wednesdayCheckbox.setState(sCfg.getDays().contains(
							sCfg.getAutoUpdateConfig().dayValues.elementAt(3)));
					panel.thursdayCheckbox.setLabel((String) config.dayKeys
							.elementAt(4));
					panel.thursdayCheckbox.setState(sCfg.getDays().contains(
							sCfg.getAutoUpdateConfig().dayValues.elementAt(4)));
					panel.fridayCheckbox.setLabel((String) config.dayKeys
							.elementAt(5));
					panel.fridayCheckbox.setState(sCfg.getDays().contains(
							sCfg.getAutoUpdateConfig().dayValues.elementAt(5)));
					panel.saturdayCheckbox.setLabel((String) config.dayKeys
							.elementAt(6));
					panel.saturdayCheckbox.setState(sCfg.getDays().contains(
							sCfg.getAutoUpdateConfig().dayValues.elementAt(6)));
				}
			}

			// Runs after the mode checkboxes are set, so the day and interval controls follow the
			// loaded mode.
			setControlsEnabled(sCfg.isEnabled());
		}

		catch (Exception ignore) {
		}
	}

	/**
	 * Writes the widget values into the live RemoteCopyConfig without validating them; isBusy does
	 * the checking. Non-integer text in the time fields throws NumberFormatException from here.
	 * When the enable box is clear, only the enabled flag is written and the other stored values
	 * stay as they were.
	 */
	public void reset() {
		RemoteCopyConfig sCfg = IDSHost.getSensor().getAutoUpdate();
		AutoUpgradeOption config = sCfg.getAutoUpdateConfig();

		sCfg.setEnabled(panel.enableCheckbox.getState());

		if (panel.enableCheckbox.getState()) {
			sCfg
					.setIpAddress(new DMCommonIPAddressType(panel.ipAddressField
							.getText().trim()));
			sCfg.setDirectory(panel.directoryField.getText().trim());
			// The selected display key becomes its stored value through the paired vectors.
			String protocol = panel.protocolChoice.getSelectedItem().trim();
			int protocolIndex = config.protocolKeys.indexOf(protocol);
			sCfg.setFileCopyProtocol((String) config.protocolValues
					.elementAt(protocolIndex));
			sCfg.setUserName(panel.usernameField.getText().trim());
			sCfg.setPassword(panel.passwordField.getText().trim());
			// Each time part is parsed and reformatted to two digits. Hour "7", minute "5" and an
			// empty second give "07:05:00".
			DecimalFormat fmt = new DecimalFormat(DEFAULT_PAD);

			String hour = fmt.format((new Integer(panel.hourField.getText()))
					.longValue());
			String minute = fmt.format((new Integer(panel.minuteField.getText()))
					.longValue());
			String second = panel.secondField.getText();

			if (second.length() == 0) {
				second = DEFAULT_PAD;
			}

			second = fmt.format((new Integer(second)).longValue());
			sCfg.setStartTime(hour + ":" + minute + ":" + second);

			// Daily mode stores the checked days and clears periodic. Hourly mode stores the
			// interval text instead and leaves the stored days untouched.
			if (panel.dailyCheckbox.getState()) {
				sCfg.setPeriodic(false);

				Vector days = new Vector();

				if (panel.sundayCheckbox.getState()) {
					// Depends on the label being one of dayKeys, as prepare sets it in its daily
					// branch; otherwise indexOf gives -1 and elementAt throws.
					int dayIndex = config.dayKeys.indexOf(panel.sundayCheckbox
							.getLabel());
					days.add((String) config.dayValues.elementAt(dayIndex));
				}

				if (panel.mondayCheckbox.getState()) {
					int dayIndex = config.dayKeys
							.indexOf(panel.mondayCheckbox.getLabel());
					days.add((String) config.dayValues.elementAt(dayIndex));
				}

				if (panel.tuesdayCheckbox.getState()) {
					int dayIndex = config.dayKeys
							.indexOf(panel.tuesdayCheckbox.getLabel());
					days.add((String) config.dayValues.elementAt(dayIndex));
				}

				if (panel.wednesdayCheckbox.getState()) {
					int dayIndex = config.dayKeys
							.indexOf(panel.wednesdayCheckbox.getLabel());
					days.add((String) config.dayValues.elementAt(dayIndex));
				}

				if (panel.thursdayCheckbox.getState()) {
					int dayIndex = config.dayKeys
							.indexOf(panel.thursdayCheckbox.getLabel());
					days.add((String) config.dayValues.elementAt(dayIndex));
				}

				if (panel.fridayCheckbox.getState()) {
					int dayIndex = config.dayKeys
							.indexOf(panel.fridayCheckbox.getLabel());
					days.add((String) config.dayValues.elementAt(dayIndex));
				}

				if (panel.saturdayCheckbox.getState()) {
					int dayIndex = config.dayKeys
							.indexOf(panel.saturdayCheckbox.getLabel());
					days.add((String) config.dayValues.elementAt(dayIndex));
				}

				sCfg.setDays(days);
			} else {
				sCfg.setPeriodic(true);
				sCfg.setInterval(panel.intervalField.getText().trim());
			}
		}
	}

	/**
	 * Checks the widgets in a fixed order and stops at the first failure: it shows a message,
	 * focuses the field and returns false. It returns true when every check passes. It also
	 * returns true at once when automatic update is disabled, because reset then stores only the
	 * enabled flag.
	 */
	public boolean isBusy() {
		String msg = null;
		AutoUpgradeOption config = IDSHost.getSensor().getAutoUpdate().getAutoUpdateConfig();

		if (!panel.enableCheckbox.getState()) {
			return true;
		}

		String ipAddress = panel.ipAddressField.getText();

		if (ipAddress.length() == 0) {
			MessageDialog.displayMessage(this, "IP address cannot be empty",
					2);
			panel.ipAddressField.requestFocus();

			return false;
		}

		// The all-zero address is refused even though it has valid syntax.
		if (ipAddress.equals("0.0.0.0")
				|| !DMCommonIPAddressType.isValidAddress(ipAddress)) {
			MessageDialog.displayMessage(this, "Not a valid IP address.",
					2);
			panel.ipAddressField.selectAll();
			panel.ipAddressField.requestFocus();

			return false;
		}

		String directory = panel.directoryField.getText();
		// A non-null result from config.getDirectory is an error text to show. The empty check
		// comes first, so an empty field gets its own message.
		msg = config.getDirectory(directory);

		if (directory.length() == 0) {
			MessageDialog.displayMessage(this, "Directory cannot be empty.",
					2);
			panel.directoryField.requestFocus();

			return false;
		} else if (msg != null) {
			MessageDialog.displayMessage(this, "Directory field error. " + msg,
					2);
			panel.directoryField.requestFocus();

			return false;
		}

		String userName = panel.usernameField.getText();
		msg = config.getUserName(userName);

		if (userName.length() == 0) {
			MessageDialog.displayMessage(this, "User Name cannot be empty.",
					2);
			panel.usernameField.requestFocus();

			return false;
		} else if (msg != null) {
			MessageDialog.displayMessage(this, "User name error. " + msg,
					2);
			panel.usernameField.requestFocus();

			return false;
		}

		String password = panel.passwordField.getText();
		int length = password.length();
		msg = config.getDirectory(password);

		if (length == 0) {
			MessageDialog.displayMessage(this, "Password cannot be empty.",
					2);
			panel.passwordField.requestFocus();

			return false;
		} else if (msg != null) {
			MessageDialog.displayMessage(this, "Password error. " + msg,
					2);
			panel.passwordField.requestFocus();

			return false;
		}

		// Both sides are trimmed, matching reset, which stores the trimmed password.
		if (!panel.passwordField.getText().trim().equals(
				panel.confirmPasswordField.getText().trim())) {
			MessageDialog.displayMessage(this,
					"Password and Confirm Password do not match.",
					2);
			panel.passwordField.requestFocus();

			return false;
		}

		String hourString = panel.hourField.getText();

		if (hourString.length() == 0) {
			MessageDialog.displayMessage(this,
					"Start time hours cannot be empty.", 2);
			panel.hourField.requestFocus();

			return false;
		}

		String minuteString = panel.minuteField.getText();

		if (minuteString.length() == 0) {
			MessageDialog.displayMessage(this,
					"Start time minutes cannot be empty.", 2);
			panel.minuteField.requestFocus();

			return false;
		}

		String intervalString = null;
		Integer interval = null;

		// Hourly mode needs an integer interval from config.getInterval() to
		// config.getIntervalUnit(), with either bound accepted. Text that is not an integer throws
		// NumberFormatException out of isBusy.
		if (panel.hourlyCheckbox.getState()) {
			intervalString = panel.intervalField.getText();

			if (intervalString.length() == 0) {
				MessageDialog.displayMessage(this,
						"Every Hours field cannot be empty.",
						2);
				panel.intervalField.requestFocus();

				return false;
			}

			interval = new Integer(intervalString);

			if ((interval.intValue() < config.getInterval())
					|| (interval.intValue() > config.getIntervalUnit())) {
				MessageDialog.displayMessage(this,
						"The every hour value has to within "
								+ config.getInterval() + " and "
								+ config.getIntervalUnit() + ".",
						2);
				panel.intervalField.requestFocus();

				return false;
			}
		} else if (!(panel.sundayCheckbox.getState()
				|| panel.mondayCheckbox.getState()
				|| panel.tuesdayCheckbox.getState()
				|| panel.wednesdayCheckbox.getState()
				|| panel.thursdayCheckbox.getState()
				|| panel.fridayCheckbox.getState() || panel.saturdayCheckbox
				.getState())) {
			// Daily mode needs at least one day checked; no field is focused for this error.
			MessageDialog.displayMessage(this,
					"At least one day has to be selected.", 2);

			return false;
		}

		// An empty seconds field counts as "00", as in reset, so hour "9" and minute "30" give
		// "9:30:00". config.getStartTime returns a message when it rejects that time.
		String secondString = panel.secondField.getText();

		if (secondString.length() == 0) {
			secondString = DEFAULT_PAD;
		}

		String scheduleStartTime = panel.hourField.getText() + ":"
				+ panel.minuteField.getText().trim() + ":" + secondString;

		if (config.getStartTime(scheduleStartTime) != null) {
			MessageDialog
					.displayMessage(
							this,
							"The start time value \""
									+ scheduleStartTime
									+ "\" is incorrect. The time should be between "
									+ config.getStartHour() + " and "
									+ config.getStartMinute() + "."
									+ config.getStartTime(scheduleStartTime),
							2);
			panel.hourField.requestFocus();

			return false;
		}

		return true;
	}

	/**
	 * Any listed checkbox or the protocol choice enables the primary button. Only the enable and
	 * mode boxes can change which controls are usable, so only they recompute that.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();

		if ((source == panel.enableCheckbox)
				|| (source == panel.dailyCheckbox)
				|| (source == panel.hourlyCheckbox)
				|| (source == panel.sundayCheckbox)
				|| (source == panel.mondayCheckbox)
				|| (source == panel.tuesdayCheckbox)
				|| (source == panel.wednesdayCheckbox)
				|| (source == panel.fridayCheckbox)
				|| (source == panel.thursdayCheckbox)
				|| (source == panel.saturdayCheckbox)
				|| (source == panel.protocolChoice)) {
			getPrimaryButton().setEnabled(true);

			if ((source == panel.enableCheckbox)
					|| (source == panel.dailyCheckbox)
					|| (source == panel.hourlyCheckbox)) {
				setControlsEnabled(panel.enableCheckbox.getState());
			}
		}
	}

	/**
	 * Applies a_enabled to every control, then, when enabled, narrows the schedule controls to the
	 * mode: daily enables the day boxes, and hourly enables the interval and makes it editable.
	 * For example, enabled with hourly checked leaves all seven day boxes disabled.
	 */
	public void setControlsEnabled(boolean a_enabled) {
		panel.ipAddressField.setEnabled(a_enabled);
		panel.directoryField.setEnabled(a_enabled);
		panel.usernameField.setEnabled(a_enabled);
		panel.passwordField.setEnabled(a_enabled);
		panel.confirmPasswordField.setEnabled(a_enabled);
		panel.protocolChoice.setEnabled(a_enabled);
		panel.dailyCheckbox.setEnabled(a_enabled);
		panel.hourlyCheckbox.setEnabled(a_enabled);
		panel.hourField.setEnabled(a_enabled);
		panel.secondField.setEnabled(a_enabled);
		panel.minuteField.setEnabled(a_enabled);
		panel.intervalField.setEnabled(a_enabled);
		panel.intervalField.setEditable(a_enabled);
		panel.sundayCheckbox.setEnabled(a_enabled);
		panel.mondayCheckbox.setEnabled(a_enabled);
		panel.tuesdayCheckbox.setEnabled(a_enabled);
		panel.wednesdayCheckbox.setEnabled(a_enabled);
		panel.thursdayCheckbox.setEnabled(a_enabled);
		panel.fridayCheckbox.setEnabled(a_enabled);
		panel.saturdayCheckbox.setEnabled(a_enabled);

		if (a_enabled) {
			boolean isDaily = panel.dailyCheckbox.getState();
			boolean isHourly = panel.hourlyCheckbox.getState();
			panel.sundayCheckbox.setEnabled(isDaily);
			panel.mondayCheckbox.setEnabled(isDaily);
			panel.tuesdayCheckbox.setEnabled(isDaily);
			panel.wednesdayCheckbox.setEnabled(isDaily);
			panel.thursdayCheckbox.setEnabled(isDaily);
			panel.fridayCheckbox.setEnabled(isDaily);
			panel.saturdayCheckbox.setEnabled(isDaily);
			panel.intervalField.setEnabled(isHourly);
			panel.intervalField.setEditable(isHourly);
		}
	}

	/**
	 * Empties every input and sets the schedule to daily with no day checked. prepare calls it
	 * before filling values, so no text from an earlier load remains.
	 */
	public void clearFields() {
		panel.ipAddressField.setText(null);
		panel.directoryField.setText(null);
		panel.usernameField.setText(null);
		panel.passwordField.setText(null);
		panel.confirmPasswordField.setText(null);

		panel.dailyCheckbox.setState(true);
		panel.hourlyCheckbox.setState(false);
		panel.hourField.setText(null);
		panel.secondField.setText(null);
		panel.minuteField.setText(null);
		panel.intervalField.setText(null);
		panel.sundayCheckbox.setState(false);
		panel.mondayCheckbox.setState(false);
		panel.tuesdayCheckbox.setState(false);
		panel.wednesdayCheckbox.setState(false);
		panel.thursdayCheckbox.setState(false);
		panel.fridayCheckbox.setState(false);
		panel.saturdayCheckbox.setState(false);
	}
}
