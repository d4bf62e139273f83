/*
 * Table model for the home threat summary. Each stored row is a SummaryRow, and its four columns
 * show the threat label and the counts for today, the last 7 days and the last 30 days.
 */
package com.cisco.home;

import com.cisco.dnd.VectorTableModel;
import com.cisco.monitor.connection.ProtocolCounters;

/**
 * Title: Threat Summary Model Description: VectorTableModel implementation for
 * displaying summary statistics in the Home layout.
 */
class ThreatSummaryModel extends VectorTableModel {
	private static final String[] COLUMN_NAMES = { "Threat Type", "Today",
			"Last 7 Days", "Last 30 Days", };

	private static final int ROW_VIRUS = 0;

	private static final int ROW_SPYWARE = 1;

	private static final int ROW_URL = 2;

	private static final int ROW_SPAM = 3;

	private static final int ROW_FILES_BLOCKED = 4;

	private static final int ROW_CLEANUP = 5;

	private static final int COL_THREAT_TYPE = 0;

	private static final int COL_TODAY = 1;

	private static final int COL_LAST_7_DAYS = 2;

	private static final int COL_LAST_30_DAYS = 3;

	public ThreatSummaryModel() {
		super(COLUMN_NAMES);
		setColumnNames(COLUMN_NAMES);

		setColumnClass(COL_THREAT_TYPE, VectorTableModel.STRING_CLASS);
		setColumnClass(COL_TODAY, VectorTableModel.INTEGER_CLASS);
		setColumnClass(COL_LAST_7_DAYS, VectorTableModel.INTEGER_CLASS);
		setColumnClass(COL_LAST_30_DAYS, VectorTableModel.INTEGER_CLASS);
	}

	public Object getValueAt(int row, int column) {
		// The rows vector must hold only SummaryRow objects, or this cast throws.
		SummaryRow summaryRow = (SummaryRow) rows.elementAt(row);
		switch (column) {
		case COL_THREAT_TYPE:
			// The spam row stores the bare counter name as its type, so its label is built here by
			// appending " Blocked". Every other row shows its stored type unchanged, and an
			// unknown column yields an empty string.
			if (summaryRow.threatType.equals(ProtocolCounters.counterNames[ProtocolCounters.SPAM]))
				return ProtocolCounters.counterNames[ProtocolCounters.SPAM] + " Blocked";
			else
				return summaryRow.threatType;

		case COL_TODAY:
			return summaryRow.today;

		case COL_LAST_7_DAYS:
			return summaryRow.last7Days;

		case COL_LAST_30_DAYS:
			return summaryRow.last30Days;
		}

		return "";
	}

}
