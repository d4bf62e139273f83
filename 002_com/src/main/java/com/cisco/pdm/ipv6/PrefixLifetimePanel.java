/*
 * Edits one IPv6 prefix: its address and prefix length with a Default flag, three flag check
 * boxes, and lifetimes given either as valid and preferred durations in seconds, each optionally
 * Infinite, or as valid and preferred expiration dates. Two radios choose the mode, and
 * setDurationFieldsEnabled keeps only that mode's controls enabled. Checking No Advertisements
 * locks the lifetime controls and two flags, saving their state so unchecking can restore it.
 * Without device feature 302 the year is computed from month, day and time and shown in a label;
 * with it, year combos appear instead. Expiration values travel as string arrays of month key,
 * day, time and, with the feature, year.
 */
package com.cisco.pdm.ipv6;

import com.cisco.common.swing.event.document.DocumentChangeListener;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 * Receives the action events of the two mode radios and the four month and day combos registered
 * in addListeners.
 */
final class PrefixLifetimePanel extends JPanel implements ActionListener {
	
	/**
	 * The constants followed by a colon become form labels in the inner panels.
	 */
	private static final String ADDRESS_PREFIX_LENGTH_LABEL
			= "Address/Prefix Length";
	private static final String NO_AUTO_CONFIG_LABEL = "No Auto-Configuration";
	private static final String NO_ADVERTISEMENTS_LABEL = "No Advertisements";
	private static final String OFF_LINK_LABEL = "Off Link";
	private static final String PREFIX_LIFETIME_LABEL = "Prefix Lifetime";
	private static final String LIFETIME_DURATION_LABEL = "Lifetime Duration";
	private static final String LIFETIME_EXPIRATION_LABEL
			= "Lifetime Expiration Date";
	private static final String VALID_LIFETIME_LABEL = "Valid Lifetime";
	private static final String PREFERRED_LIFETIME_LABEL
			= "Preferred Lifetime";
	private static final String VALID_MONTH_LABEL = "Valid Month";
	private static final String PREFERRED_MONTH_LABEL = "Preferred Month";
	private static final String DAY_LABEL = "Day";
	private static final String YEAR_LABEL = "Year";
	private static final String TIME_LABEL = "Time";
	private static final String SECONDS_LABEL = "seconds";
	
	/**
	 * Tells updateResult which of the two date rows to recompute.
	 */
	enum LifetimeKind { PREFERRED, VALID }
	
	private final JTextField addressField = new JTextField(16);
	private final JCheckBox defaultCheck = new JCheckBox(
			"Default");
	private final JCheckBox noAdvertisementsCheck = new JCheckBox(
			"No Advertisements");
	private final JCheckBox noAutoConfigCheck = new JCheckBox(
			"No Auto-Configuration");
	private final JCheckBox offLinkCheck = new JCheckBox(
			"Off Link");
	private final JRadioButton lifetimeDurationRadio = new JRadioButton(
			"Lifetime Duration");
	private final JTextField lifetimeDurationField = new JTextField(7);
	private final JLabel validSecondsLabel = new JLabel(
			"seconds");
	private final JCheckBox validInfiniteCheck = new JCheckBox("Infinite");
	private final JTextField preferredLifetimeField = new JTextField(7);
	private final JLabel preferredSecondsLabel = new JLabel(
			"seconds");
	private final JCheckBox preferredInfiniteCheck = new JCheckBox("Infinite");
	/**
	 * Holds the year computed by updateResult when supportsYear is false, or the year given to
	 * setExpirationValues.
	 */
	private final JLabel preferredResultLabel = new JLabel("");
	private final JLabel validResultLabel = new JLabel("");
	/**
	 * Shown in place of the result labels only when supportsYear is true.
	 */
	JComboBox validYearCombo = new JComboBox();
	JComboBox preferredYearCombo = new JComboBox();
	private final JRadioButton expirationDateRadio = new JRadioButton(
			"Lifetime Expiration Date");
	private final JComboBox validMonthCombo = new JComboBox();
	private final JComboBox validDayCombo = new JComboBox();
	private final JTextField validTimeField = new JTextField(6);
	private final JComboBox preferredMonthCombo = new JComboBox();
	private final JComboBox preferredDayCombo = new JComboBox();
	private final JTextField preferredTimeField = new JTextField(6);
	/**
	 * Never placed in the layout; setLocked selects it so that neither visible mode radio appears
	 * selected.
	 */
	private final JRadioButton noneRadio = new JRadioButton();
	private final ButtonGroup modeGroup = new ButtonGroup();
	
	/**
	 * Captured when No Advertisements locks the panel and restored when it unlocks; a later lock
	 * overwrites them.
	 */
	private boolean savedNoAutoConfig;
	private boolean savedOffLink;
	private boolean savedDurationMode;
	
	// When set, the expiration year is chosen from a combo box instead of being computed.
	boolean supportsYear
			= AsdmMainWindow.getFirePowerDevice().supportsFeature(302);

	/**
	 * Order matters: the combos are filled before the layout uses them, and listeners come last so
	 * the default fills and the initial mode selection don't trigger updateResult. The year labels
	 * therefore start empty.
	 */
	PrefixLifetimePanel() {
		modeGroup.add(noneRadio);
		modeGroup.add(lifetimeDurationRadio);
		modeGroup.add(expirationDateRadio);
		preferredLifetimeField.setEditable(true);
		lifetimeDurationField.setEditable(true);
		initDefaults();
		
		// buildLayout declares Exception; a failure is only printed, and construction goes on with
		// whatever rows were added.
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		selectDurationMode();
		addListeners();
	}

	String getAddress() {
		return addressField.getText();
	}

	void setAddress(final String address) {
		addressField.setText(address);
	}

	boolean isDefaultSelected() {
		return defaultCheck.isSelected();
	}

	void setDefaultSelected(final boolean selected) {
		defaultCheck.setSelected(selected);
	}

	boolean isNoAdvertisementsSelected() {
		return noAdvertisementsCheck.isSelected();
	}

	void setNoAdvertisementsSelected(final boolean value) {
		noAdvertisementsCheck.setSelected(value);
	}

	boolean isNoAutoConfigSelected() {
		return noAutoConfigCheck.isSelected();
	}

	void setNoAutoConfigSelected(final boolean value) {
		noAutoConfigCheck.setSelected(value);
	}

	boolean isOffLinkSelected() {
		return offLinkCheck.isSelected();
	}

	void setOffLinkSelected(final boolean value) {
		offLinkCheck.setSelected(value);
	}

	boolean isExpirationSelected() {
		return expirationDateRadio.isSelected();
	}

	@Override
	public void actionPerformed(final ActionEvent ae) {
		Object source = ae.getSource();
		// Switching modes flips which group of controls is enabled; the Infinite boxes still
		// decide whether each duration field is editable.
		if (source == lifetimeDurationRadio) {
			setDurationFieldsEnabled(true);
		} else if (source == expirationDateRadio) {
			setDurationFieldsEnabled(false);
		} else if (source == validMonthCombo) {
			syncDayCombo(
					validMonthCombo,
					validDayCombo);
			updateResult(LifetimeKind.VALID);
		} else if (source == preferredMonthCombo) {
			syncDayCombo(
					preferredMonthCombo,
					preferredDayCombo);
			updateResult(LifetimeKind.PREFERRED);
		} else if (source == preferredDayCombo) {
			updateResult(LifetimeKind.PREFERRED);
		} else if (source == validDayCombo) {
			updateResult(LifetimeKind.VALID);
		}
	}

	/**
	 * An infinite lifetime checks its Infinite box, whose listener disables the matching field;
	 * any other value is written as decimal text. Either way the panel ends in duration mode.
	 */
	void setLifetimes(
			long validLifetime,
			long preferredLifetime) {
		if (IPV6Prefix.isLifetimeinfinite(
				validLifetime)) {
			validInfiniteCheck.setSelected(true);
		} else {
			lifetimeDurationField.setText(
					Long.toString(validLifetime));
		}
		if (IPV6Prefix.isLifetimeinfinite(
				preferredLifetime)) {
			preferredInfiniteCheck.setSelected(true);
		} else {
			preferredLifetimeField.setText(
					Long.toString(preferredLifetime));
		}
        lifetimeDurationRadio.setSelected(true);
        setDurationFieldsEnabled(true);
	}

	/**
	 * Each array holds the month key, the day of month as text, the time text and the year at
	 * index 3. Index 3 is read in both modes, as a combo item or as label text.
	 */
	void setExpirationValues(
			final String[] validValues,
			final String[] preferredValues) {
		// The month is set before the day so that actionPerformed has already refilled the day
		// combo for that month. Month ordinal equals combo index because initDefaults adds months
		// in values() order.
		validMonthCombo.setSelectedIndex(
				Month.fromKey(
						validValues[0]).ordinal());
		// The day is one-based text, so "15" selects index 14.
		validDayCombo.setSelectedIndex(
                Integer.parseInt(
						validValues[1])
						- 1);
		validTimeField.setText(
				validValues[2]);
		// Without the year feature the given year is written straight into the result labels
		// rather than computed.
		if(supportsYear) {
			validYearCombo.setSelectedItem(validValues[3]);
			preferredYearCombo.setSelectedItem(preferredValues[3]);
		} else {
			validResultLabel.setText(validValues[3]);
			preferredResultLabel.setText(preferredValues[3]);
	    }
		preferredMonthCombo.setSelectedIndex(
                Month.fromKey(
						preferredValues[0]).ordinal());
		preferredDayCombo.setSelectedIndex(
                Integer.parseInt(
						preferredValues[1])
						- 1);
		preferredTimeField.setText(
				preferredValues[2]);
		// Ends in expiration mode, disabling the duration fields.
		expirationDateRadio.setSelected(true);
        setDurationFieldsEnabled(false);
	}

	private void selectDurationMode() {
		lifetimeDurationRadio.setSelected(true);
		setDurationFieldsEnabled(true);
	}

	private void addListeners() {
		lifetimeDurationRadio.addActionListener(this);
		expirationDateRadio.addActionListener(this);
		validMonthCombo.addActionListener(this);
		preferredMonthCombo.addActionListener(this);
		preferredDayCombo.addActionListener(this);
		validDayCombo.addActionListener(this);
		// Checking Default disables the address field, and unchecking enables it again.
		defaultCheck.addItemListener(
                new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent ie) {
				addressField.setEnabled(
						ie.getStateChange() == ItemEvent.DESELECTED);
			}
		});
		// Both lock and unlock run only on a real change of state, so each unlock follows a lock
		// that saved state.
		noAdvertisementsCheck.addItemListener(
                new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent ie) {
				setLocked(
                        ie.getStateChange() == ItemEvent.SELECTED);
			}
		});
		validInfiniteCheck.addItemListener(
                new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent ie) {
				lifetimeDurationField.setEnabled(ie.getStateChange()
						== ItemEvent.DESELECTED);
			}
		});
		preferredInfiniteCheck.addItemListener(
                new ItemListener() {

			@Override
			public void itemStateChanged(final ItemEvent ie) {
				preferredLifetimeField.setEnabled(ie.getStateChange()
						== ItemEvent.DESELECTED);
			}
		});
		// The year is recomputed only when the text parses as a time; otherwise the year label is
		// blanked.
		validTimeField.getDocument().addDocumentListener(
				new DocumentChangeListener() {

			@Override
			public void documentChanged(final DocumentEvent de) {
				try {
					TimeFormat.normalizeTime(
							validTimeField.getText());
					updateResult(LifetimeKind.VALID);
				} catch (InvalidTimeException ex) {
					validResultLabel.setText("");
				}
			}
		});
		preferredTimeField.getDocument().addDocumentListener(
				new DocumentChangeListener() {
			
			@Override
			public void documentChanged(final DocumentEvent de) {
				try {
					TimeFormat.normalizeTime(
							preferredTimeField.getText());
					updateResult(LifetimeKind.PREFERRED);
				} catch (InvalidTimeException ex) {
					preferredResultLabel.setText("");
				}
			}
		});
	}

	/**
	 * Builds the row's values, normalizes the time and shows the year of the resulting Calendar.
	 * The values come from the same getters callers use.
	 */
	private void updateResult(
			final LifetimeKind lifetimeKind) {
		// With year combos the user picks the year, so nothing is computed.
		if(supportsYear) return;
		String[] elements;
		JLabel resultLabel;
		switch(lifetimeKind) {
		case PREFERRED:
			elements = getPreferredValues();
			resultLabel = preferredResultLabel;
			break;
		case VALID:
			elements = getValidValues();
			resultLabel = validResultLabel;
			break;
		default:
		    return;
		}
		// Combo-driven calls may meet a time that doesn't parse, so midnight stands in to still
		// produce a year.
		try {
			elements[2] = TimeFormat.normalizeTime(
					elements[2]);
		} catch (InvalidTimeException ex) {
			elements[2] = "00:00";
		}
		Calendar calendar = TimeFormat.toCalendar(
				elements);
		resultLabel.setText(
				Integer.toString(
						calendar.get(Calendar.YEAR)));
	}

	/**
	 * Refills the day list for the selected month and keeps the chosen day when that month has it,
	 * otherwise it selects the first day.
	 */
	private static void syncDayCombo(
			final JComboBox monthCombo,
			final JComboBox dayCombo) {
		int selectedMonthIndex = monthCombo.getSelectedIndex();
		Month month = Month.fromIndex(
				selectedMonthIndex);
		// Read before refilling, because removeAllItems in fillDayCombo drops the selection.
		int selectedDayIndex = dayCombo.getSelectedIndex();
		fillDayCombo(
				dayCombo,
				selectedMonthIndex);
		// For example, with day 31 (index 30) selected and a month of 30 days, 31 exceeds 30 and
		// day 1 is selected; day 30 would stay.
		if (selectedDayIndex + 1 > month.getDayCount()) {
			dayCombo.setSelectedIndex(0);
		} else {
			dayCombo.setSelectedIndex(
					selectedDayIndex);
		}
	}

	/**
	 * Locking clears and disables No Auto-Configuration and Off Link and selects the hidden
	 * noneRadio. It also disables every lifetime control, after saving the two flags and the
	 * current mode.
	 */
	private void setLocked(final boolean locked) {
		if (locked) {
			savedNoAutoConfig = noAutoConfigCheck.isSelected();
			savedOffLink = offLinkCheck.isSelected();
			savedDurationMode = lifetimeDurationRadio.isSelected();
			noAutoConfigCheck.setSelected(false);
			noAutoConfigCheck.setEnabled(false);
			offLinkCheck.setSelected(false);
			offLinkCheck.setEnabled(false);
			// Selecting the hidden radio deselects both mode radios without firing their action
			// events.
			noneRadio.setSelected(true);
			lifetimeDurationRadio.setEnabled(false);
			lifetimeDurationField.setEnabled(false);
			validInfiniteCheck.setEnabled(false);
			preferredLifetimeField.setEnabled(false);
			preferredInfiniteCheck.setEnabled(false);
			expirationDateRadio.setEnabled(false);
			validMonthCombo.setEnabled(false);
			validDayCombo.setEnabled(false);
			validTimeField.setEnabled(false);
			validYearCombo.setEnabled(false);
			preferredMonthCombo.setEnabled(false);
			preferredDayCombo.setEnabled(false);
			preferredTimeField.setEnabled(false);
			preferredYearCombo.setEnabled(false);
		} else {
			// The saved flag values are restored, not the values the flags held before the lock
			// cleared them.
			noAutoConfigCheck.setSelected(savedNoAutoConfig);
			noAutoConfigCheck.setEnabled(true);
			offLinkCheck.setSelected(savedOffLink);
			offLinkCheck.setEnabled(true);
			lifetimeDurationRadio.setEnabled(true);
			expirationDateRadio.setEnabled(true);
			// Only the saved mode's controls are re-enabled; the other mode's stay disabled from
			// the lock, which matches setDurationFieldsEnabled.
			if (savedDurationMode) {
				lifetimeDurationRadio.setSelected(true);
				lifetimeDurationField.setEnabled(!validInfiniteCheck.isSelected());
				validInfiniteCheck.setEnabled(true);
				preferredLifetimeField.setEnabled(!preferredInfiniteCheck.isSelected());
				preferredInfiniteCheck.setEnabled(true);
			} else {
				expirationDateRadio.setSelected(true);
				validMonthCombo.setEnabled(true);
				validDayCombo.setEnabled(true);
				validTimeField.setEnabled(true);
				validYearCombo.setEnabled(true);
				preferredMonthCombo.setEnabled(true);
				preferredDayCombo.setEnabled(true);
				preferredTimeField.setEnabled(true);
				preferredYearCombo.setEnabled(true);
			}
		}
	}

	/**
	 * Duration fields are enabled only in duration mode and only while their Infinite box is
	 * clear; the expiration controls get the opposite state. The year combos are toggled even when
	 * they are not shown.
	 */
	private void setDurationFieldsEnabled(final boolean durationEnabled) {
		lifetimeDurationField.setEnabled(
				durationEnabled && !validInfiniteCheck.isSelected());
		validInfiniteCheck.setEnabled(
                durationEnabled);
		preferredLifetimeField.setEnabled(
                durationEnabled && !preferredInfiniteCheck.isSelected());
		preferredInfiniteCheck.setEnabled(
                durationEnabled);
		validMonthCombo.setEnabled(
				!durationEnabled);
		validDayCombo.setEnabled(
				!durationEnabled);
		validTimeField.setEnabled(
				!durationEnabled);
		validYearCombo.setEnabled(
				!durationEnabled);
		preferredMonthCombo.setEnabled(
				!durationEnabled);
		preferredDayCombo.setEnabled(
				!durationEnabled);
		preferredTimeField.setEnabled(
				!durationEnabled);
		preferredYearCombo.setEnabled(
				!durationEnabled);
	}

	/**
	 * Both month combos start at the first month and both day combos at its first day, with the
	 * time set to 8:00.
	 */
	private void initDefaults() {
		for (Month item : Month.values()) {
			preferredMonthCombo.addItem(
					item.displayName);
			validMonthCombo.addItem(
					item.displayName);
		}
		preferredMonthCombo.setSelectedIndex(
				0);
		validMonthCombo.setSelectedIndex(
				0);
		fillDayCombo(
				preferredDayCombo,
				0);
		fillDayCombo(
				validDayCombo,
				0);
		preferredDayCombo.setSelectedIndex(
				0);
		validDayCombo.setSelectedIndex(
				0);
		validTimeField.setText(
				"8:00");
		preferredTimeField.setText(
				"8:00");
	}

	/**
	 * Fills the combo with "1" up to the month's day count.
	 */
	private static void fillDayCombo(
			final JComboBox dayCombo,
			final int monthIndex) {
		Month month
				= Month.fromIndex(
				monthIndex);
		int dayOfMonth = month.getDayCount();
		// The list is rebuilt only when the count differs, so moving between months with equal
		// lengths keeps the items and the selection.
		if (dayCombo.getItemCount()
				!= dayOfMonth) {
			dayCombo.removeAllItems();
			for (int i = 1; i <= dayOfMonth; i++) {
				dayCombo.addItem(
						Integer.toString(
								i));
			}
		}
	}

	/**
	 * Rows from top to bottom are the address row, the three flags, the lifetime separator, the
	 * duration radio and fields, then the expiration radio and date rows.
	 */
	private void buildLayout()
			throws Exception {
		FormBuilder formBuilder = new FormBuilder(
				"pref,4dlu,pref",
				this,
				true);
		formBuilder.append(
				new AddressPanel());
		formBuilder.nextLine();
		formBuilder.append(
				noAdvertisementsCheck);
		formBuilder.nextLine();
		formBuilder.append(
				offLinkCheck);
		formBuilder.nextLine();
		formBuilder.append(
				noAutoConfigCheck);
		formBuilder.nextLine();
		formBuilder.appendSeparator(
				PREFIX_LIFETIME_LABEL);
		formBuilder.nextLine();
		formBuilder.append(
				lifetimeDurationRadio);
		formBuilder.nextLine();
		formBuilder.append(
				new LifetimePanel());
		formBuilder.nextLine();
		formBuilder.append(
				expirationDateRadio);
		formBuilder.nextLine();
		formBuilder.append(
				new ExpirationPanel());
	}

	/**
	 * Gives 4 elements with the year combo's item when supportsYear is true, otherwise 3. The day
	 * is index + 1, so index 0 gives "1".
	 */
	String[] getValidValues() {
		int length = supportsYear ? 4 : 3;
		String[] values = new String[length];
		// The month goes out as its key rather than its display name, the form Month.fromKey
		// expects in setExpirationValues.
		values[0] = Month.fromIndex(
				validMonthCombo.getSelectedIndex()).key;
		values[1] = Integer.toString(
				validDayCombo.getSelectedIndex()
						+ 1);
		values[2] = validTimeField.getText();
		if(supportsYear) {
			String year = validYearCombo.getSelectedItem().toString();
			values[3] = year;
		}
		return values;
	}

	/**
	 * Same layout as getValidValues, read from the preferred row.
	 */
	String[] getPreferredValues() {
		int length = supportsYear ? 4 : 3;
		String[] values = new String[length];
		values[0] = Month.fromIndex(preferredMonthCombo.getSelectedIndex()).key;
		values[1] = Integer.toString(
				preferredDayCombo.getSelectedIndex() + 1);
		values[2] = preferredTimeField.getText();
		if(supportsYear) {
			String year = preferredYearCombo.getSelectedItem().toString();
			values[3] = year;
		}
		return values;
	}

	/**
	 * Trimmed, so text made only of spaces returns an empty string.
	 */
	String getLifetimeDuration() {
		return lifetimeDurationField.getText().trim();
	}

	boolean isValidInfinite() {
		return validInfiniteCheck.isSelected();
	}

	String getPreferredLifetime() {
		return preferredLifetimeField.getText().trim();
	}

	boolean isPreferredInfinite() {
		return preferredInfiniteCheck.isSelected();
	}

	/**
	 * One row with the address label and field followed by the Default check box.
	 */
	private final class AddressPanel extends JPanel {
		private FormBuilder addressLayout = new FormBuilder(
				"pref,lgap,pref,rgap,pref", this, false);

		AddressPanel() {
			setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			addressLayout.append(ADDRESS_PREFIX_LENGTH_LABEL + ":",
					addressField);
			addressLayout.append(defaultCheck);
		}
	}

	/**
	 * Two indented rows, valid then preferred, each holding a label, a seconds field, a unit label
	 * and an Infinite box.
	 */
	private final class LifetimePanel extends JPanel {
		private FormBuilder lifetimeLayout = new FormBuilder(
				"indent,pref,lgap,pref,lgap,pref,rgap,pref", this, true);

		LifetimePanel() {
			lifetimeLayout.nextColumn();
			lifetimeLayout.append(VALID_LIFETIME_LABEL + ":",
					lifetimeDurationField);
			lifetimeLayout.append(validSecondsLabel);
			lifetimeLayout.appendLine(validInfiniteCheck);
			lifetimeLayout.append(PREFERRED_LIFETIME_LABEL + ":",
					preferredLifetimeField);
			lifetimeLayout.append(preferredSecondsLabel);
			lifetimeLayout.appendLine(preferredInfiniteCheck);
		}
	}

	/**
	 * Two indented rows, valid then preferred, of month, day, year and time; the year cell is a
	 * combo or a computed label depending on supportsYear.
	 */
	private final class ExpirationPanel extends JPanel {
		private FormBuilder expirationLayout = new FormBuilder("indent,"
				+ "pref,4dlu,pref,4dlu,"
				+ "pref,4dlu,pref,4dlu,"
				+ "pref,4dlu,pref,4dlu,"
				+ "pref,4dlu,pref", this, true);

		ExpirationPanel() {
			expirationLayout.nextColumn();
			expirationLayout.append(VALID_MONTH_LABEL + ":",
					validMonthCombo);
			expirationLayout.append(DAY_LABEL + ":", validDayCombo);
			expirationLayout.append(YEAR_LABEL + ":",
					supportsYear ? validYearCombo : validResultLabel);
			expirationLayout.append(TIME_LABEL + ":", validTimeField);
			expirationLayout.nextLine();
			expirationLayout.append(PREFERRED_MONTH_LABEL + ":",
					preferredMonthCombo);
			expirationLayout.append(DAY_LABEL + ":", preferredDayCombo);
			expirationLayout.append(YEAR_LABEL + ":",
					(supportsYear? preferredYearCombo : preferredResultLabel));
			expirationLayout.append(TIME_LABEL + ":", preferredTimeField);
		}
	}
}
