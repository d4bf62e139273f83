/*
 * Configures the shared session panel for the clientless table. It supplies column headers,
 * widths, classes, field labels and several filter tables. The static block builds the filter
 * tables once when the class loads, and it asks the current device whether the IP address type
 * filter belongs in defaultFilter. Each constructor then registers the encryption and IP-version
 * tables in the static maps, so every instance shares those maps. Putting the same keys again
 * replaces the values and adds nothing new.
 */
package com.cisco.pdm.monitor;

import com.cisco.applet.support.StringTranslationTable;
import com.cisco.dnd.RowDataProvider;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SessionsPanel2 extends AbstractSessionPanel
{

	/**
	 * Each group lists the field labels stacked in one column, in column order. For example,
	 * "Username:" and "Public IP:" belong under "Username\nIP Address". The last two groups match
	 * the optional certificate columns.
	 */
	private static final String[][] labelGroups = new String[][]
		{
			new String[]
			{"Username:", "Public IP:"},
			new String[]
			{"Group:", "Group Policy:", "Tunnel Group:"}, new String[]
			{
				"Protocol:", "Encryption:"
			},
			new String[]
			{"Login Time:", "Duration:"},
			new String[]
			{"Bytes Tx:", "Bytes Rx:"},
			new String[]
			{"Cer Auth Int:"},
			new String[]
			{"Cer Auth Left:"}
		};

	/**
	 * There are five widths, one for each base column, adding up to 672 pixels.
	 */
	public static final int[] columnWidths = new int[]
		{
			125, 125, 132, 190, 100
		};
	public static final int FIRST_SORT_COLUMN = 1;
	/**
	 * The same labels as labelGroups, flattened into one array of 13 entries and kept in the same
	 * order.
	 */
	public static final String[] filterKeys = new String[]
		{
			"Username:", "Public IP:", "Group:", "Group Policy:", "Tunnel Group:", "Protocol:",
			"Encryption:", "Login Time:", "Duration:", "Bytes Tx:", "Bytes Rx:", "Cer Auth Int:",
			"Cer Auth Left:"
		};
	/**
	 * This static map starts empty and is filled by the constructor.
	 */
	protected static final Map<String, StringTranslationTable> filterLabels = new HashMap<String, StringTranslationTable>();

	/**
	 * Assigned once in the static block. Which version is built depends on the device present when
	 * the class loads.
	 */
	public static StringTranslationTable defaultFilter;

	public static final StringTranslationTable encryptionFilter;
	protected static final Map<String, StringTranslationTable> encryptionFilters;

	public static final StringTranslationTable webvpnFilter;
	protected static final Map<String, StringTranslationTable> webvpnFilters;

	public static final StringTranslationTable noneFilter;

	public SessionsPanel2(VpnSessionSummaryPanel view)
	{
		// The view's clientlessTable is the table this panel drives.
		super(view, view.view.clientlessTable);

		// sessionList is an instance-field initializer, so it already exists here, after super
		// returns. It becomes the model configureTable is given.
		tableModel = sessionList;

		configureTable(table, tableModel);

		// Putting the same keys on each construction overwrites the previous values, so the shared
		// maps keep two entries each.
		encryptionFilters.put("Encryption", encryptionFilter);
		encryptionFilters.put("IP Address Type", IP_VERSION_OPTIONS);

		filterLabels.put("Encryption:", encryptionFilter);
		filterLabels.put("IP Address Type", IP_VERSION_OPTIONS);

	}

	ListTextTableModel sessionList = new ListTextTableModel();

	@Override
	protected String[] getColumnNames()
	{
		return buildColumns();
	}

	/**
	 * The headers use a newline to stack two field names in one column.
	 */
	private String[] buildColumns()
	{
		List list = new ArrayList();
		// The device is read on every call, so the column set follows the device that is current
		// at that moment.
		Firewall cfg = MainFrameController.currentDevice();
		String[] columns = new String[]
			{
				"Username\nIP Address", "Group Policy\nConnection Profile",
				"Protocol\nEncryption", "Login Time\nDuration", "Bytes Tx\nBytes Rx",
			};
		for ( String col : columns )
		{
			list.add(col);
		}
		// Feature 284 adds the two certificate columns. That makes seven headers instead of five,
		// while getColumnWidths and getColumnClasses still return five entries.
		if ( cfg.isFeatureEnabled(284) )
		{
			list.add("Cer Auth Int");
			list.add("Cer Auth Left");
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	@Override
	protected int[] getColumnWidths()
	{
		return columnWidths;
	}

	@Override
	protected Class[] getColumnClasses()
	{
		return new Class[]
			{
				RowDataProvider.TEXT_COLUMN, RowDataProvider.TEXT_COLUMN,
				RowDataProvider.TEXT_COLUMN, RowDataProvider.TEXT_COLUMN,
				RowDataProvider.TEXT_COLUMN
			};
	}

	@Override
	protected String[] getValueFieldNames()
	{
		return filterKeys;
	}

	@Override
	protected Map<String, StringTranslationTable> getValueFieldMaps()
	{
		return filterLabels;
	}

	@Override
	protected StringTranslationTable getFilterOptions()
	{
		return defaultFilter;
	}

	@Override
	protected Map<String, StringTranslationTable> getFilterItems()
	{
		return encryptionFilters;
	}

	@Override
	protected boolean hasFilterValue(String entry)
	{
		// Only the exact "-- All Sessions --" entry means no filter. Any other string, and null,
		// counts as a filter value.
		if ( "-- All Sessions --".equals(entry) )
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	protected Map<String, StringTranslationTable> getIpVersionItems()
	{
		return webvpnFilters;
	}

	@Override
	protected StringTranslationTable getIpVersionOptions()
	{
		return webvpnFilter;
	}

	/**
	 * The same rule applies here: only "-- All Sessions --" is not custom.
	 */
	@Override
	protected boolean isCustomIpVersion(String label)
	{
		if ( "-- All Sessions --".equals(label) )
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * The address is taken from index 1 of the record's column values.
	 */
	@Override
	protected String getIpAddress(SessionRecord entry)
	{
		return entry.columnValues[1];
	}

	@Override
	protected StringTranslationTable getSortOptions()
	{
		return noneFilter;
	}

	@Override
	protected String[][] getColumnOptions()
	{
		return labelGroups;

	}

	/**
	 * This runs once when the class loads. MainFrameController.currentDevice() must already return
	 * a device, because both TunnelGroup.supportsFeature and the filter choice depend on it.
	 */
	static
	{
		// the IP address type filter is offered only where the device supports it
		if ( TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
			TunnelGroup.Feature.UNIFIED_IPADDRESS_TYPE) )
		{
			// Each pair is a display label and its value. "-- All Sessions --" maps to an empty
			// value.
			defaultFilter = new StringTranslationTable(new String[][]
				{
					new String[]
					{"-- All Sessions --", ""},
					new String[]
					{"Username", "name"},
					new String[]
					{"Encryption", "encryption"},
					new String[]
					{"IP Address", "ipaddress"},
					new String[]
					{"IP Address Type", "ipversion"},
				});
		}
		else
		{
			defaultFilter = new StringTranslationTable(new String[][]
				{
					new String[]
					{"-- All Sessions --", ""},
					new String[]
					{"Username", "name"},
					new String[]
					{"Encryption", "encryption"},
					new String[]
					{"IP Address", "ipaddress"},
				});
		}

		// Three encryption choices, each a label paired with a lower-case value.
		encryptionFilter = new StringTranslationTable(new String[][]
			{
				new String[]
				{"RC4", "rc4"}, new String[]
				{"DES-56", "des"}, new String[]
				{"3DES-168", "3des"},
			});
		encryptionFilters = new HashMap<String, StringTranslationTable>();

		// Unlike defaultFilter, here "-- All Sessions --" maps to "webvpn" rather than to an empty
		// value.
		webvpnFilter = new StringTranslationTable(new String[][]
			{
				new String[]
				{"-- All Sessions --", "webvpn"},
				new String[]
				{"Username", "name"},
				new String[]
				{"IP Address", "ipaddress"},
			});
		// The two filter maps start empty. encryptionFilters is filled by each constructor, while
		// nothing in this class adds to webvpnFilters.
		webvpnFilters = new HashMap<String, StringTranslationTable>();

		// The sort choices start with "-- None --", whose value is empty.
		noneFilter = new StringTranslationTable(new String[][]
			{
				new String[]
				{"-- None --", ""},
				new String[]
				{"Username", "name"},
				new String[]
				{"IP Address", "ipaddress"},
				new String[]
				{"Encryption", "encryption"},
			});
	}
}
