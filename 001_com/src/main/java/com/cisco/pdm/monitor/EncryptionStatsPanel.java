/*
 * Lays out a table page for encryption statistics. A read-only selector with its label sits above
 * the table, which has three columns: algorithm, session count and percentage. The COL_ constants
 * index those columns in the order of columnNames.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.TablePage;
import com.cisco.ui.widgets.DMChoice;

import javax.swing.JLabel;

public class EncryptionStatsPanel extends TablePage
{

	static final String ROW_DESCRIPTION = "Each row represents one encryption algorithm type.";
	public static final String ENCRYPTION_TITLE = "Encryption Statistics";

	public JLabel cumulativeLabel = new JLabel("Cumulative Sessions: 0");
	public JLabel totalActiveLabel = new JLabel("Total Active Sessions: 0");
	public JLabel showForLabel = new JLabel("Show Statistics For:");

	public DMChoice selector = new DMChoice(28);

	public String[] columnNames =
	{
		"Encryption Algorithm", "Sessions", "Percentage"
	};
	/**
	 * The three widths add up to 543 pixels, which fits the 545-pixel-wide scroll pane set in
	 * layoutComponents.
	 */
	public static final int[] columnWidths =
	{
		233, 155, 155
	};
	public static final int COL_ALGORITHM = 0;
	public static final int COL_SESSIONS = 1;
	public static final int COL_PERCENT = 2;

	public EncryptionStatsPanel()
	{
		super("Encryption Statistics", ROW_DESCRIPTION);
		layoutComponents();
	}

	private void layoutComponents()
	{
		// table bounds
		scrollPane.setBounds(32, 100, 545, 320);

		// The label and the selector share the same top edge at y 65, above the table, which
		// starts at y 100.
		showForLabel.setBounds(32, 65, 120, 28);
		selector.setBounds(162, 65, 200, 25);
		// setEditable(false) means the user can only pick one of the listed choices and cannot
		// type a value.
		selector.setEditable(false);

		add(selector);
		add(showForLabel);
	}
}
