/*
 * Form for the logging parameters of one or more syslog IDs: a read-only ID list, disable
 * checkboxes and a logging-level combo. hasDisableAll chooses whether the three-state or the plain
 * disable box is placed and enabled, and disableStandbyAll makes the same choice for the standby
 * box, which appears only when feature 279 is on. Both variants of each box are created, but only
 * one of each pair is laid out; the other is left disabled.
 */
package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.ScrollTextArea;
import com.jidesoft.swing.TristateCheckBox;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SyslogIdPanel extends JPanel
{
	/**
	 * Read-only and unfocusable, since it shows the IDs being edited rather than taking input.
	 */
	ScrollTextArea			syslogIdField				= new ScrollTextArea();
	TristateCheckBox		disableAllCheckBox			= new TristateCheckBox("Disable messages");
	TristateCheckBox		disableStandbyAllCheckBox	= new TristateCheckBox("Disable messages in standby unit");
	JCheckBox				disableCheckBox				= new JCheckBox("Disable messages");
	JCheckBox				disableStandbyCheckBox		= new JCheckBox("Disable messages in standby unit");
	JLabel					loggingLevelLabel			= new JLabel("Logging Level:");
	JComboBox				loggingLevelCombo			= new JComboBox();

	public SyslogIdPanel(boolean hasDisableAll,
			boolean disableStandbyAll)
	{
		// Layout errors are printed and swallowed, so the panel still gets built.
		try
		{
			layout(hasDisableAll, disableStandbyAll);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	void layout(boolean hasDisableAll, boolean disableStandbyAll)
			throws Exception
	{
		syslogIdField.setEditable(false);
		syslogIdField.setFocusable(false);
		syslogIdField.setLineWrap(true);
		syslogIdField.setPreferredSize(new Dimension(200, 80));
		loggingLevelCombo
				.setPreferredSize(new Dimension(60, 20));

		ExtendedFormBuilder builder = new ExtendedFormBuilder(
				"pref, lgap, pref, filler", this, false);
		builder.appendLabel("Specify the logging parameters for one or more syslog messages.", 4);
		builder.appendParagraphGap();
		builder.appendLabelledLine("Syslog IDs:", syslogIdField);
		if (hasDisableAll)
		{
			builder.append(disableAllCheckBox);
			disableAllCheckBox.setEnabled(true);
			disableCheckBox.setEnabled(false);
		}
		else
		{
			builder.append(disableCheckBox);
			disableAllCheckBox.setEnabled(false);
			disableCheckBox.setEnabled(true);
		}

		if (Firewall.getInstance().isFeatureEnabled(279))
		{
			if (disableStandbyAll)
			{
				builder.appendLine(disableStandbyAllCheckBox);
				disableStandbyAllCheckBox.setEnabled(true);
				disableStandbyCheckBox.setEnabled(false);
			}
			else
			{
				builder.appendLine(disableStandbyCheckBox);
				disableStandbyCheckBox.setEnabled(true);
				disableStandbyAllCheckBox.setEnabled(false);
			}
		}
		else
		{
			// Without feature 279 nextLine skips the standby line, so the level row always starts
			// on a new line.
			builder.nextLine();
		}

		builder.appendLinePair(loggingLevelLabel, loggingLevelCombo);
	}
}
