/*
 * Configures a packet-trace table on top of PacketTracerBase by supplying seven column names,
 * column classes and field labels, plus the choice lists returned through filterOptions,
 * filterMap, sortOrders and fieldFormatters. The constructor passes helper to setupTable as the
 * model. It then registers the protocol and interface choosers in static maps shared by every
 * instance. The remaining overrides return these fixed arrays and maps unchanged.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.widgets.table.ColumnTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PacketTraceFilterPanel extends PacketTracerBase {

	public static final int[] columnWidths = { 135, 142, 220, 140 };

	/**
	 * The same seven labels as fieldNames, each wrapped in a one-element row for tableData.
	 */
	private static final String[][] filterLabels = { { "packet-id:" },
			{ "Protocol:" }, { "Interface:" }, { "Source:" },
			{ "Destination:" }, { "Type:" }, { "Code:" } };

	public static final String[] fieldNames = { "packet-id:", "Protocol:",
			"Interface:", "Source:", "Destination:", "Type:", "Code:" };

	public static final int DEFAULT_SELECTION = 1;

	/**
	 * Each pair holds a display label and a lower-case value, for example "Inside" with "inside".
	 */
	public static com.cisco.common.util.OptionMap directionChooser = new com.cisco.common.util.OptionMap(
			new String[][] { { "Inside", "inside" }, { "Outside", "outside" } });

	public static final com.cisco.common.util.OptionMap protocolChooser = new com.cisco.common.util.OptionMap(
			new String[][] { { "TCP", "tcp" }, { "ICMP", "icmp" },
					{ "IP", "ip" }, { "UDP", "udp" }, { "SCTP", "sctp" } });

	/**
	 * Keyed by the field label with its trailing colon ("Protocol:"), unlike filterChoices, which
	 * uses the bare name ("Protocol"); filled in the constructor.
	 */
	protected static final Map<String, com.cisco.common.util.OptionMap> protocolLookup = new HashMap<String, com.cisco.common.util.OptionMap>();

	/**
	 * This is an array of choices for the packet tracer table record filtering
	 * on field - selection.
	 */
	public static final com.cisco.common.util.OptionMap sessionChooser = new com.cisco.common.util.OptionMap(
			new String[][] { { "-- All Sessions --", "" },
					{ "Packet-ID", "id" }, { "Orgin", "orgin" },
					{ "Orgin-ID", "orgin:id" }, });

	protected static final Map<String, com.cisco.common.util.OptionMap> filterChoices = new HashMap<String, com.cisco.common.util.OptionMap>();

	protected static final Map<String, com.cisco.common.util.OptionMap> extraChoices = new HashMap<String, com.cisco.common.util.OptionMap>();

	public static final com.cisco.common.util.OptionMap defaultProtocolChooser = protocolChooser;

	public static final com.cisco.common.util.OptionMap noneChooser = new com.cisco.common.util.OptionMap(
			new String[][] { { "-- None --", "" }, { "Packet-ID", "id" },
					{ "Orgin", "orgin" }, { "Orgin-ID", "orgin:id" }, });

	ItemTableModel helper = new ItemTableModel();

	public PacketTraceFilterPanel(ClusterPacketTracerPanel parent,
			com.cisco.common.swing.components.table.ListTable table, final String title) {
		super(parent, table, title);
		// model must be assigned before setupTable so the table is set up with helper.
		model = helper;
		setupTable(table, model);

		// Because these maps are static, each construction overwrites the same keys with the same
		// choosers.
		filterChoices.put("Protocol", protocolChooser);
		filterChoices.put("Interface", directionChooser);

		protocolLookup.put("Protocol:", protocolChooser);
	}

	@Override
	protected String[] columnHeaders() {
		return buildColumnNames();
	}

	/**
	 * Returns the seven fixed headers in the same order as fieldNames and columnClasses.
	 */
	private String[] buildColumnNames() {
		List<String> nodes = new ArrayList<String>();
		com.cisco.pdm.ui.MainFrameController.currentDevice();
		String[] defaultFields = { "Packet-ID", "Protocol", "Interface",
				"Source", "Destination", "Type", "Code" };
		for (String field : defaultFields) {
			nodes.add(field);
		}
		return (String[]) nodes.toArray(new String[nodes.size()]);
	}

	@Override
	protected int[] columnWidths() {
		return columnWidths;
	}

	@Override
	protected Class[] columnClasses() {
		// Seven TEXT entries, one for each header from buildColumnNames.
		return new Class[] { ColumnTypes.TEXT, ColumnTypes.TEXT,
				ColumnTypes.TEXT, ColumnTypes.TEXT, ColumnTypes.TEXT,
				ColumnTypes.TEXT, ColumnTypes.TEXT, };
	}

	@Override
	protected String[] fieldKeys() {
		return fieldNames;
	}

	@Override
	protected Map<String, com.cisco.common.util.OptionMap> fieldFormatters() {
		return protocolLookup;
	}

	@Override
	protected com.cisco.common.util.OptionMap filterOptions() {
		return sessionChooser;
	}

	@Override
	protected Map<String, com.cisco.common.util.OptionMap> filterMap() {
		return filterChoices;
	}

	@Override
	protected boolean isFreeTextFilter(String field) {
		// Only the "-- All Sessions --" label counts as not free text; any other string, including
		// null, returns true.
		if ("-- All Sessions --".equals(field))
			return false;
		else
			return true;
	}

	protected Map<String, com.cisco.common.util.OptionMap> getExtraChoices() {
		return extraChoices;
	}

	@Override
	protected String describeRecord(TraceRecord record) {
		// Uses element 1 of the record's values; a record with fewer than two values throws
		// ArrayIndexOutOfBoundsException.
		return record.values[1];
	}

	@Override
	protected com.cisco.common.util.OptionMap sortOrders() {
		// The sort choices reuse the session options, with "-- None --" as the first, empty-valued
		// entry.
		return noneChooser;
	}

	@Override
	protected String[][] tableData() {
		return filterLabels;
	}
}
