/*
 * Configures the shared session table for VPN sessions by returning fixed column, field, filter
 * and sort tables from the SessionTablePanel hook methods. Each of the six columns has a two-line
 * header, and DETAIL_LABELS and COLUMN_WIDTHS give one entry per column in the same order. The
 * constructor registers this panel as a listener on the view's refresh button. It also adds the
 * encryption translation table to both the per-instance filterMaps and the static fieldMap, which
 * every instance shares.
 */
package com.cisco.pdm.gui.monitor;

import java.util.HashMap;
import java.util.Map;

class VpnSessionTablePanel extends SessionTablePanel {

	public static final String[] COLUMN_HEADERS = { "Username\nIP Address",
			"Group Policy\nTunnel Group", "Protocol\nEncryption",
			"Login Time\nDuration", "Client Type", "Bytes Tx\nBytes Rx" };

	/**
	 * One group of detail labels per column, matched to COLUMN_HEADERS by index.
	 */
	private static final String[][] DETAIL_LABELS = {
			{ "Username:", "IP Addr:" },
			{ "Group:", "Group Policy:", "Tunnel Group:" },
			{ "Protocol:", "Encryption:" }, { "Login Time:", "Duration:" },
			{ "Client Type:" }, { "Bytes Tx:", "Bytes Rx:" } };

	public static final int[] COLUMN_WIDTHS = { 125, 125, 132, 190, 190, 100 };

	public static final int[] ROW_HEIGHTS = { 17, 18, 17, 17, 20 };

	public static final int DEFAULT_SORT_INDEX = 1;

	public static final String[] FIELD_LABELS = { "Username:", "IP Addr:",
			"Group:", "Group Policy:", "Tunnel Group:", "Protocol:",
			"Encryption:", "Login Time:", "Duration:", "Client Type:",
			"Bytes Tx:", "Bytes Rx:" };

	/**
	 * Static, so entries put by any instance are seen by all; building a second panel only
	 * overwrites the same key.
	 */
	protected static final Map fieldMap = new HashMap();
	
	/**
	 * Each row pairs a shown label with its filter value; for example, "Username" maps to "name",
	 * and the all-sessions entry maps to an empty value.
	 */
	public static final com.cisco.dmcommon.util.TranslationTable sessionFilters = 
		new com.cisco.dmcommon.util.TranslationTable (new String[][] {
				{ "-- All Sessions --", "" }, { "Username", "name" },
				{ "IP Address", "ipaddress" }, { "Encryption", "encryption" } });
	
	public static final com.cisco.dmcommon.util.TranslationTable encryptionFilters = 
		new com.cisco.dmcommon.util.TranslationTable (new String[][] { 
				{ "RC4", "rc4" }, { "DES-56", "des" }, { "3DES-168", "3des" } });
	
	/**
	 * Per-instance map from a filter label to the table that offers its choices.
	 */
	Map filterMaps = new HashMap();
	
	public static final com.cisco.dmcommon.util.TranslationTable webvpnFilters =
		new com.cisco.dmcommon.util.TranslationTable(new String[][] {
				{ "-- All Sessions --", "webvpn" }, { "Username", "name" },
				{ "IP Address", "ipaddress" } });

	protected static final Map detailMap = new HashMap();
	
	public static final com.cisco.dmcommon.util.TranslationTable noneFilters =
		new com.cisco.dmcommon.util.TranslationTable(new String[][] {
				{ "-- None --", "" }, { "Username", "name" },
				{ "IP Address", "ipaddress" }, { "Encryption", "encryption" } });

	public VpnSessionTablePanel(VpnSessionPanel view) {
		super(view, view.page.webvpnGrid);
		this.view.getRefreshButton().addActionListener(this);

		filterMaps.put("Encryption", encryptionFilters);
		fieldMap.put("Encryption:",encryptionFilters);
	}

	/**
	 * {@inheritDoc}
	 */
	protected String[] columnHeaders() {
		return COLUMN_HEADERS;
	}

	/**
	 * {@inheritDoc}
	 */ 
	protected int[] columnWidths() {
		return COLUMN_WIDTHS;	
	}
	
	protected int[] columnAlignments() {
		return ROW_HEIGHTS;	
	}

	/**
	 * {@inheritDoc}
	 */ 
	protected String[] fieldKeys() {
		return FIELD_LABELS;
	}

	/**
	 * {@inheritDoc}
	 */ 
	protected Map fieldFormatters() {
		return fieldMap;
	}

	/**
	 * {@inheritDoc}
	 */ 
	protected com.cisco.dmcommon.util.TranslationTable filterOptions() {
		return sessionFilters;
	}
	
	protected Map filterDetails() {
		return filterMaps;
	}
	
	/**
	 * Only the all-sessions choice is fixed; every other filter accepts user input.
	 */
	protected boolean isFilterEditable(String name) {
		if (name.equals("-- All Sessions --"))
				return false;
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	protected Map logoutFilterDetails() {
		return detailMap;
	}

	/**
	 * {@inheritDoc}
	 */
	protected com.cisco.dmcommon.util.TranslationTable logoutFilterOptions() {
		return webvpnFilters;
	}
	
	protected boolean isLogoutFilterEditable(String name) {
		if (name.equals("-- All Sessions --"))
				return false;
		return true;
	}
	

	/**
	 * {@inheritDoc}
	 */
	protected String getRowAddress(SessionRow row) {
		// The row's address is its second column value.
		return row.columnValues[1];
	}
	
	

	/**
	 * {@inheritDoc}
	 */
	protected com.cisco.dmcommon.util.TranslationTable sortOptions() {
		return noneFilters;
	}

	/**
	 * {@inheritDoc}
	 */
	protected String[][] columnFieldGroups() {
		return DETAIL_LABELS;
	}
}
