package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.gui.m.table.DataTableModel;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;
import com.cisco.pdm.pdmdata.auth.AuthManager;

/**
 * <p><b>Abstract:</b> The data model for the AAA server group table.</p>
 */
class AaaServerTableModel extends DataTableModel {

	/**
	 * These indexes must follow the order of the arrays passed to setColumnClasses and
	 * setColumnNames.
	 */
	private static final int COL_SERVER_GROUP = 0;
	private static final int COL_PROTOCOL = 1;
	private static final int COL_ACCOUNTING_MODE = 2;
	private static final int COL_REACTIVATION_MODE = 3;
	private static final int COL_DEAD_TIME = 4;
	private static final int COL_MAX_FAILED_ATTEMPTS = 5;

	// Display name of the HTTP Form protocol.
	static final String HTTP_FORM_PROTOCOL = "HTTP Form";
	
	/**
	 * Protocol names used for internal identification.
	 */
	static final TranslationTable PROTOCOLS = new TranslationTable(new String[][] {
			{ "RADIUS", "radius" }, { "TACACS+", "tacacs+" }, { "NT Domain", "nt" },
			{ "SDI", "sdi" }, { "Kerberos", "kerberos" }, { "LDAP", "ldap" },
			{ HTTP_FORM_PROTOCOL, "http-form" }, });
        		
	/**
	 * Accounting modes used for internal identification.
	 */
	static final TranslationTable ACCOUNTING_MODES = new TranslationTable(
			new String[][] { { "Simultaneous", "simultaneous" }, { "Single", "single" }, });
		
	/**
	 * Reactivation modes used for internal identification.
	 */
	static final TranslationTable REACTIVATION_MODES = new TranslationTable(
			new String[][] { { "Depletion", "depletion" }, { "Timed", "timed" }, });
	
	/**
	 * Construct the AAA server group table data model initialized with the request table column headings
	 * and column classes.
	 */
	AaaServerTableModel() {
		
		// These two arrays must stay in the same column order as the COL_ constants.
		setColumnClasses(new Class[] {
					stringType /* Server Group */,
					stringType /* Protocol */,
					stringType /* Accounting Mode */,
					stringType /* Reactivation Mode */,
					integerType /* Dead Time */,
					integerType /* Max Failed Attempts */,
				});

		setColumnNames(new String[] {
					"Server Group", 
					"Protocol",
					"Accounting Mode",
					"Reactivation Mode",
					"Dead Time",
					"Max Failed Attempts",
				});
	}

	/** {@inheritDoc} */
	public Object getValueAt(int rowIndex, int colIndex) {
		AaaServerGroup group = (AaaServerGroup)getRow(rowIndex);
		switch (colIndex) {
			
			// Mode and protocol cells are passed through the matching table, not shown as stored.
			case COL_REACTIVATION_MODE:
				return REACTIVATION_MODES.translateToKey(group.getReactivationMode());

			case COL_ACCOUNTING_MODE:
				return ACCOUNTING_MODES.translateToKey(group.getAccountingMode());

			case COL_PROTOCOL:
				return PROTOCOLS.translateToKey(group.getProtocol());

			case COL_SERVER_GROUP:
				return group.getServerGroup();

			// The dead time cell is blank for the LOCAL group and for any non-depletion mode.
			case COL_DEAD_TIME:
				if (group.getServerGroup().equals(
						"LOCAL"))
					return "";
				else if (AuthManager.isDepletion(group.getReactivationMode()))
					return String.valueOf(group.getDeadtime());
				else 
					return "";

			case COL_MAX_FAILED_ATTEMPTS:
				if (group.getServerGroup().equals(
						"LOCAL")) {
					// For LOCAL a zero count is shown as a blank cell. Other groups always show
					// their number, zero included.
					int maxFailedAttempts = group.getLocalMaxFail();
					return (maxFailedAttempts == 0)
							? ""
							: String.valueOf(maxFailedAttempts);
				} else
					return String.valueOf(group.getMaxFailedAttempts());
		}

		// Any column index outside 0..5 gives an empty cell.
		return "";
	}
}
