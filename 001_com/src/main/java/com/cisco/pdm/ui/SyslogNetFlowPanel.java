package com.cisco.pdm.ui;

import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.syslog.ui.SyslogColorPanel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * The Syslog tab of the Preferences dialog: the syslog severity colors and the NetFlow warning
 * check box, read and saved by PreferencesDialog.
 */
public class SyslogNetFlowPanel extends JPanel
{
	StatusColorPanel statusColorPanel = new StatusColorPanel(this);
	JCheckBox netflowAlertCheckBox = new JCheckBox(
		"Warn to disable redundant syslog messages when NetFlow action is first applied to the global service policy rule");

	public SyslogNetFlowPanel()
	{
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this);
		builder.appendSeparator("Syslog Colors");
		builder.appendLine(statusColorPanel);
		builder.appendSeparator("NetFlow");
		builder.appendLine(netflowAlertCheckBox);
	}

	/**
	 * The severity color table; colors is the table UserPreferences.saveStatusColors reads.
	 */
	static class StatusColorPanel extends SyslogColorPanel
	{
		private static final String[] SEVERITIES = {"emergencies", "alerts", "critical", "errors",
			"warnings", "notifications", "informational", "debugging"};

		final JTable colors = table;

		StatusColorPanel(java.awt.Container owner)
		{
			super(owner);
		}

		/**
		 * Puts the default background and foreground color of every severity back in the table.
		 */
		void restoreDefaults()
		{
			for (int row = 0; row < SEVERITIES.length; row++) {
				colors.setValueAt(UserPreferences.parseColor(SEVERITIES[row] + "_bgcolor"), row, 1);
				colors.setValueAt(UserPreferences.parseColor(SEVERITIES[row] + "_fgcolor"), row, 2);
			}
		}
	}
}
