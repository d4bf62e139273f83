package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.LoggingConfig;
import com.cisco.pdm.pdmdata.config.SyslogMessage;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Controller/validator for the changes made in the syslog setup panel for the
 * selected table entries.
 * 
 */
public class LoggingLevelController implements ReorderableItems {

	public static final String EMPTY_STRING = "";
	private SyslogIdPanel panel;
	private Vector selectedEntries;
	private int selectedCount;
	private String separator = ", ";
	private boolean containsFixedId = false;
	private String originalLevel;

	/**
	 * Constructor
	 */
	public LoggingLevelController(SyslogIdPanel panel) {
		this.panel = panel;
		populateLevels();
	}

	/**
	 * Populate the values for the logging levels combo-box.
	 */
	protected void populateLevels() {
		int num = LoggingConfig.LEVEL_NAMES.length;
		for (int i = 0; i < num; i++) {
			panel.loggingLevelCombo.addItem(LoggingConfig.LEVEL_NAMES[i]);
		}
	}

	/**
	 * Load/initialize the settings corresponding to this panel.
	 * 
	 * @param selectedValues
	 *            collection of objects in the currently selected table's rows.
	 * @param lvl
	 *            level value for the current selection.
	 * @param disableState
	 *            disable configuration state
	 * @param disableStandbyState
	 *            disable in standby configuration state
	 */
	public void loadSettings(Vector selectedValues, String lvl, int disableState,
			int disableStandbyState) {
		// Fills syslogIdField with the selected IDs joined by ", ", for example "101001, 106100".
		String theID = null;
		selectedCount = selectedValues.size();
		selectedEntries = selectedValues;
		originalLevel = lvl;
		panel.syslogIdField.setText(EMPTY_STRING);
		containsFixedId = false;
		for (int i = 0; i < selectedCount; i++) {
			theID = ((SyslogMessage) selectedValues.elementAt(i)).getSyslogId();
			panel.syslogIdField.getTextArea().append(theID);

			// Syslog IDs must be numeric strings; parseInt throws NumberFormatException otherwise.
			if (Integer.parseInt(theID) == SyslogIdTableModel2.FIXED_SYSLOG_ID)
				containsFixedId = true;

			// A separator follows every entry except the last. With three entries it is added
			// after i = 0 and i = 1.
			if (selectedCount > 1 && (selectedCount - i) > 1)
				panel.syslogIdField.getTextArea().append(separator);
		}

		// State 2 is shown on disableAllCheckBox; 1 and 0 select or clear disableCheckBox. The
		// standby controls below follow the same rule.
		if (disableState == 2)
			panel.disableAllCheckBox.setState(disableState);
		else if (disableState == 1)
			panel.disableCheckBox.setSelected(true);
		else
			panel.disableCheckBox.setSelected(false);

		if (disableStandbyState == 2)
			panel.disableStandbyAllCheckBox.setState(disableStandbyState);
		else if (disableStandbyState == 1)
			panel.disableStandbyCheckBox.setSelected(true);
		else
			panel.disableStandbyCheckBox.setSelected(false);

		if (originalLevel == EMPTY_STRING)
			panel.loggingLevelCombo.setSelectedIndex(-1);
		else
			panel.loggingLevelCombo.setSelectedItem(originalLevel);

		// The logging level controls are hidden when only syslog ID 106100 is
		// selected.
		if ((selectedCount == 1)
				&& (Integer.parseInt(((SyslogMessage) selectedValues.elementAt(0)).getSyslogId()) == SyslogIdTableModel2.FIXED_SYSLOG_ID)) {
			panel.loggingLevelLabel.setVisible(false);
			panel.loggingLevelCombo.setVisible(false);
		} else {
			panel.loggingLevelLabel.setVisible(true);
			panel.loggingLevelCombo.setVisible(true);
		}
	}

	/**
	 * Do the controls differ from the given states and level?
	 * 
	 * @param disableState
	 *            disable configuration state
	 * @param disableStandbyState
	 *            disable in standby configuration state
	 * @param level
	 *            current/selected level from the table
	 * @return <code>true</code> if one of the controls is changed and
	 *         <code>false</code> otherwise.
	 */
	public boolean isChanged(int disableState, int disableStandbyState, String level) {
		// Compares whichever control is enabled: the all-checkbox's state, or the plain checkbox
		// mapped to 1 when selected and 0 otherwise.
		if (panel.disableAllCheckBox.isEnabled()) {
			if (panel.disableAllCheckBox.getState() != disableState)
				return true;
		} else {
			int disableAll = 0;
			if (panel.disableCheckBox.isSelected())
				disableAll = 1;
			if (disableAll != disableState)
				return true;
		}

		if (panel.disableStandbyAllCheckBox.isEnabled()) {
			if (panel.disableStandbyAllCheckBox.getState() != disableStandbyState)
				return true;
		} else {
			int disStandBy = 0;
			if (panel.disableStandbyCheckBox.isSelected())
				disStandBy = 1;
			if (disStandBy != disableStandbyState)
				return true;
		}

		// If the original level is different from the one in the selection in
		// severity.
		String selectedLevel = (String) panel.loggingLevelCombo.getSelectedItem();
		// level must not be null. A null combo selection counts as a change.
		if (!level.equals(selectedLevel)) {
			/*
			 * The logging level of syslog ID 106100 is not changed here, so
			 * with several entries selected only the other entries count.
			 */
			if (selectedCount > 1 && containsFixedId) {
				// With the fixed ID in a multi-selection, it counts as a change only if another
				// entry's current level differs from the combo selection.
				for (int i = 0; i < selectedCount; i++) {
					SyslogMessage msg = (SyslogMessage) selectedEntries.elementAt(i);
					if (Integer.parseInt(msg.getSyslogId()) == SyslogIdTableModel2.FIXED_SYSLOG_ID)
						continue;
					else {
						if (!msg.getCurrentLogLevel().equals(selectedLevel))
							return true;
					}
				}
				return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Validates the current state of the panel.
	 * 
	 * @return always <code>true</code>
	 */
	@Override
	public boolean isActive() {

		// Only warns; this method never blocks the change.
		if (panel.loggingLevelCombo.getSelectedItem() != null
				&& !panel.loggingLevelCombo.getSelectedItem().equals(originalLevel)) {
			// Warn that the level of syslog ID 106100 stays unchanged when it is
			// part of the selection.
			if (containsFixedId)
				StandardDialog2.showGlobalMessage(
						"Logging level for syslog ID "
								+ SyslogIdTableModel2.FIXED_SYSLOG_ID
								+ " will not be modified.  "
								+ "All other selected syslogs will be updated.\n"
								+ "Configure the corresponding access rule in Configuration > Firewall > Access Rules in order to change the logging level for syslog ID "
								+ SyslogIdTableModel2.FIXED_SYSLOG_ID + ".",
						JOptionPane.OK_OPTION);
		}
		return true;
	}

	/**
	 * @return always <code>true</code>
	 */
	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	/**
	 * Provide the help page identifier.
	 * 
	 * @return the help page identifier
	 */
	@Override
	public String getCaption() {
		return "edit_syslog_setup";
	}

}

