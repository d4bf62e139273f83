/*
 * Turns one GtpMap into a two-column table of label and display text. loadRows rebuilds the whole
 * row vector from the map in a fixed order and hands it to setRows. getValueAt then reads a
 * TableRow's name or value by column index. Numeric limits of 0 or less and blank timeouts show as
 * empty strings, and list settings are joined with ", ".
 */
package com.cisco.pdm.gtp.ui;

import com.cisco.pdm.pdmdata.gateway.GtpMap;
import com.cisco.dnd.VectorTableModel;

import java.util.Vector;

/**
 * Table model that summarizes the settings of a GTP map as
 * field/value rows.
 */

class GtpSettingsTableModel extends VectorTableModel {

	/**
	 * Inner class holding one label and its display text, both fixed when the row is built.
	 */
	class TableRow {
		String name;
		String value;

		TableRow(String name, String value) {
			this.name = name;
			this.value = value;
		}

		String getName() {
			return name;
		}

		String getValue() {
			return value;
		}
	}

	private static final String imsiPrefixLabel = "IMSI Prefix(mcc-mnc)";
	
	private static final String minMessageLengthLabel = "Min Message Length";
	
	private static final String maxMessageLengthLabel = "Max Message Length";
	
	private static final String queueSizeLabel = "Queue Size";
	
	private static final String maxTunnelCountLabel = "Max Tunnel Count";
	
	private static final String permitErrorLabel = "Permit Packet with Error";
	
	private static final String gsnTimeoutLabel = "GSN Timeout";
	
	private static final String pdpContextTimeoutLabel =
		"PDP Context Timeout";
	
	private static final String requestQueueTimeoutLabel = 
		"Request Queue Timeout";
	
	private static final String signalingTimeoutLabel = "Signaling Timeout";
	
	private static final String tunnelTimeoutLabel = "Tunnel Timeout";

	private static final String gtpVersionDropLabel = "GTP Version To Drop";

	private static final String messageIdDropLabel = "Message ID To Drop";

	private static final String apnDropLabel = "APN To Drop";	

	public static final int NAME_COLUMN = 0;

	public static final int VALUE_COLUMN = 1;

	/**
	 * Equals the number of rows loadRows adds (IMSI, four limits, permit errors, five timeouts,
	 * three drop lists), so the vector does not need to grow while it is filled.
	 */
	public static final int initialRowCapacity = 14;

	/* Column header text labels. */
	private static final String columnNames[] = { "Fields", "Values" };

	GtpSettingsTableModel() {
		super();
		setColumnNames(columnNames);
	}

	/**
	 * Any column other than 0 or 1 yields an empty string.
	 */
	public Object getValueAt(int row, int column) {
		TableRow r = (TableRow) rows.get(row);
		switch (column) {
			case NAME_COLUMN :
				return r.getName();
			case VALUE_COLUMN :
				return r.getValue();
		}
		return "";
	}

	/**
	 * Requires a non-null map with non-null lists and timeout strings, since each is dereferenced.
	 * It replaces any earlier rows rather than appending to them.
	 */
	public void loadRows(GtpMap gtpMap) {
		rows = new Vector (initialRowCapacity);
		String imsiPrefixes = "";
		if (gtpMap.getMccList().size() > 0) {
			StringBuffer imsiBuf = new StringBuffer();
			// The MCC and MNC lists are paired by index, so the MNC list needs at least as many
			// elements. Example: MCC [310, 234] with MNC [410, 15] builds "310-410, 234-15, ".
			for (int i = 0; i < gtpMap.getMccList().size(); i++) {
				imsiBuf.append(gtpMap.getMccList().elementAt(i))
				.append("-")
				.append(gtpMap.getMncList().elementAt(i))
				.append(", ");
			}

			imsiPrefixes = imsiBuf.toString();
			// Every element is followed by ", ", so the last comma is always the final separator.
			// Cutting there removes only the trailing ", ", even if an element itself contains a
			// comma.
			imsiPrefixes = imsiPrefixes.substring(0,
				imsiPrefixes.lastIndexOf(","));
		}
		TableRow r = new TableRow(imsiPrefixLabel, imsiPrefixes.toString());
		rows.add(r);
		// Limits are shown only when above 0, matching the convention that applyTo writes 0 for an
		// unchecked limit.
		r = new TableRow(minMessageLengthLabel, gtpMap.getMessageLengthMin() > 0 ?
			(gtpMap.getMessageLengthMin() + "") : "");
		rows.add(r);
		r = new TableRow(maxMessageLengthLabel, gtpMap.getMessageLengthMax() > 0 ?
			(gtpMap.getMessageLengthMax() + "") : "");
		rows.add(r);
		r = new TableRow(queueSizeLabel, gtpMap.getRequestQueue() > 0 ?
			(gtpMap.getRequestQueue() + "") : "");
		rows.add(r);	
		r = new TableRow(maxTunnelCountLabel, gtpMap.getTunnelLimit() > 0 ?
			(gtpMap.getTunnelLimit() + "") : "");
		rows.add(r);
		r = new TableRow(permitErrorLabel, gtpMap.isPermitErrors() ?
			"Enabled" : "Disabled");
		rows.add(r);
		// Trimming makes a whitespace-only timeout display as empty.
		String timeoutEndpoint = gtpMap.getTimeoutEndpoint().trim();
		r = new TableRow(gsnTimeoutLabel, timeoutEndpoint.length() > 0 ?
			timeoutEndpoint : "");
		rows.add(r);
		String pdpContextTimeout = gtpMap.getTimeoutPdpContext().trim();
		r = new TableRow(pdpContextTimeoutLabel, pdpContextTimeout.length() > 0 ?
			pdpContextTimeout : "");
		rows.add(r);
		String requestTimeout = gtpMap.getTimeoutRequest().trim();
		r = new TableRow(requestQueueTimeoutLabel, requestTimeout.length() > 0 ?
			requestTimeout : "");
		rows.add(r);
		String timeoutSignaling = gtpMap.getTimeoutSignaling().trim();
		r = new TableRow(signalingTimeoutLabel, timeoutSignaling.length() > 0 ?
			timeoutSignaling : "");
		rows.add(r);
		String timeoutTunnel = gtpMap.getTimeoutTunnel().trim();
		r = new TableRow(tunnelTimeoutLabel, timeoutTunnel.length() > 0 ?
			timeoutTunnel : "");
		rows.add(r);
		String gtpVersionDrop = "";
		if (gtpMap.getVersionList().size() > 0) {
			StringBuffer gtpVersionDropBuf = new StringBuffer();
			for (int i = 0; i < gtpMap.getVersionList().size(); i++) {
				gtpVersionDropBuf.append(gtpMap.getVersionList().elementAt(i))
				.append(", ");
			}

			gtpVersionDrop = gtpVersionDropBuf.toString();
			// Example: versions [0, 1] become "0, 1, " and are then cut to "0, 1".
			gtpVersionDrop = gtpVersionDrop.substring(0,
				gtpVersionDrop.lastIndexOf(","));
		}
		r = new TableRow(gtpVersionDropLabel, gtpVersionDrop);
		rows.add(r);
		String messageDrop = "";
		if (gtpMap.getMessageList().size() > 0) {
			StringBuffer messageDropBuf = new StringBuffer();
			for (int i = 0; i < gtpMap.getMessageList().size(); i++) {
				messageDropBuf.append(gtpMap.getMessageList().elementAt(i))
				.append(", ");
			}

			messageDrop = messageDropBuf.toString();
			messageDrop = messageDrop.substring(0,
				messageDrop.lastIndexOf(","));
		}
		r = new TableRow(messageIdDropLabel, messageDrop);
		rows.add(r);
		String apnDrop = "";
		if (gtpMap.getApnList().size() > 0) {
			StringBuffer apnDropBuf = new StringBuffer();
			for (int i = 0; i < gtpMap.getApnList().size(); i++) {
				apnDropBuf.append(gtpMap.getApnList().elementAt(i))
				.append(", ");
			}

			apnDrop = apnDropBuf.toString();
			apnDrop = apnDrop.substring(0, apnDrop.lastIndexOf(","));
		}
		r = new TableRow(apnDropLabel, apnDrop);
		rows.add(r);

		// The vector is both assigned to rows and passed to setRows, so getValueAt sees the new
		// rows.
		setRows(rows);
	}
}
