package com.cisco.home;

/**
 * Title: Summary Row Description: One row of the threat summary table.
 */
class SummaryRow {
	/**
	 * Counts are stored as text. The "0" defaults mean any unset period shows zero.
	 */
	String threatType = "";

	String	today = "0";

	String last7Days = "0";

	String last30Days = "0";
}
