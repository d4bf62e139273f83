/*
 * Table model for TCP maps that wraps each TcpMap in a TcpMapRow carrying prebuilt text for its
 * option ranges. getRowAt unwraps to the TcpMap. insertRow, setRow and removeRow first update the
 * bound entries collection, then call the superclass with readOnly raised. getValueAt turns each
 * map field into display text, and getColumnCount drops the last two queue columns unless
 * Firewall.isThirdFamilyCached() is true.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.gateway.TcpMap;
import com.cisco.pdm.pdmdata.gateway.TcpOptionsRange;
import com.cisco.pdm.ui.MainFrameController;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * table model for TCP map table
 */
class TcpMapTableModel extends BoundTableModel {
	private static final String ENABLED_LABEL = "Enabled";
	private static final String DISABLED_LABEL = "Disabled";

	/**
	 * Column indices must match the order of the header names the page supplies.
	 */
	static final int COL_MAP_NAME = 0;
	static final int COL_URGENT_FLAG = 1;
	static final int COL_WINDOW_VARIATION = 2;
	static final int COL_EXCEED_MSS = 3;
	static final int COL_CHECK_RETRANSMISSION = 4;
	static final int COL_PAST_WINDOW_SEQUENCE = 5;
	static final int COL_SYN_DATA = 6;
	static final int COL_SYNACK_DATA = 7;
	static final int COL_INVALID_ACK = 8;
	static final int COL_TTL_EVASION = 9;
	static final int COL_VERIFY_CHECKSUM = 10;
	static final int COL_RESERVED_BITS = 11;
	static final int COL_SELECTIVE_ACK = 12;
	static final int COL_TIME_STAMP = 13;
	static final int COL_WINDOW_SCALE = 14;
	static final int COL_RANGE = 15;
	static final int COL_MSS = 16;
	static final int COL_MD5 = 17;
	static final int COL_QUEUE_SIZE = 18;
	static final int COL_QUEUE_TIMEOUT = 19;

	/** if the extended TCP map options should be shown */
	private boolean extendedOptions;

	/**
	 * Creates a new tcp map table model.
	 */
	TcpMapTableModel() {
		//see if extended TCP options should be shown
		extendedOptions = MainFrameController.currentDevice().isFeatureEnabled(153);
	}

	/*
	 * @see com.cisco.pdm.config.widgets.table.BoundTableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int column) {
		// rows holds TcpMapRow wrappers, not TcpMap objects, so it is read directly here rather
		// than through getRowAt.
		TcpMapRow tmr = (TcpMapRow) rows.get(rowIndex);
		TcpMap map = tmr.mapData;

		switch (column) {
			case COL_MAP_NAME:
				return map.getName();
			case COL_URGENT_FLAG:
				return map.getUrgentFlag();
			case COL_WINDOW_VARIATION:
				return map.getWindowVariation();
			case COL_EXCEED_MSS:
				return map.getExceedMss();
			case COL_CHECK_RETRANSMISSION:
				// Booleans show as Yes/No here, while TTL evasion shows Enabled/Disabled.
				return map.isRetransmissionCheck() ? "Yes" : "No";
			case COL_PAST_WINDOW_SEQUENCE:
				// Without feature 153, these three columns show N/A instead of the map value.
				return extendedOptions ? map.getSeqPastWindow() : "N/A";
			case COL_SYN_DATA:
				return map.getSynData();
			case COL_SYNACK_DATA:
				return extendedOptions ? map.getSynackData() : "N/A";
			case COL_INVALID_ACK:
				return extendedOptions ? map.getInvalidAck() : "N/A";
			case COL_TTL_EVASION:
				return map.isTtlEvasionProtection() ? "Enabled" : "Disabled";
			case COL_VERIFY_CHECKSUM:
				return map.isChecksumVerification() ? "Yes" : "No";
			case COL_RESERVED_BITS:
				return map.getReservedBits();
			case COL_SELECTIVE_ACK:
				return map.getSelectiveAck();
			case COL_TIME_STAMP:
				return map.getTimestamp();
			case COL_WINDOW_SCALE:
				return map.getWindowScale();
			case COL_RANGE:
				// Multiline text built once when the row was wrapped, not rebuilt for each call.
				return tmr.description;
			case COL_MSS:
				// Removes every "maximum " substring, so "maximum 1380" shows as "1380".
				return map.getMss().replaceAll("maximum ", "");
			case COL_MD5:
				return map.getMd5();
			case COL_QUEUE_SIZE:
				// Queue values are returned as strings; getColumnClass types the queue timeout
				// column as text.
				return Integer.toString(map.getQueueLimit());
			case COL_QUEUE_TIMEOUT:
				return Integer.toString(map.getTimeout());
		}

		return null;
	}

	/**
	 * shows the queue columns only for version three configurations.
	 *
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		// Returning 18 leaves out indices 18 and 19, the queue size and queue timeout columns.
		if (Firewall.isThirdFamilyCached())
			return 20;
		else
			return 18;
	}

	@Override
	public Class getColumnClass(int column) {
		// Only the range column is multiline and only queue size is numeric; any index not listed
		// is plain text.
		if (column == 0)
			return String.class;
		else if (column == COL_RANGE)
			return VectorTableModel.MULTILINE_CLASS;
		else if (column == COL_MSS)
			return String.class;
		else if (column == COL_MD5)
			return String.class;
		else if (column == COL_QUEUE_SIZE)
			return VectorTableModel.NUMBER_CLASS;
		else
			return VectorTableModel.TEXT_CLASS;
	}

	/*
	 * @see com.cisco.pdm.config.widgets.table.BoundTableModel#setRow(int, java.lang.Object)
	 */
	@Override
	public void setRow(int rowIndex, Object obj) {
		// getRowAt here returns the unwrapped TcpMap, which is the kind of object entries holds.
		Object oldObj = getRowAt(rowIndex);
		entries.removeObject((ConfigObject) oldObj);
		entries.add2((ConfigObject) obj);
		// readOnly is true only during the superclass call and is reset right after.
		readOnly = true;
		// The new object is wrapped so its range text is rebuilt.
		super.setRow(rowIndex, new TcpMapRow((TcpMap) obj));
		readOnly = false;
	}

	/*
	 * @see com.cisco.pdm.config.widgets.table.BoundTableModel#getRowAt(int)
	 */
	@Override
	public Object getRowAt(int rowIndex) {
		TcpMapRow tmr = (TcpMapRow) super.getRowAt(rowIndex);
		return tmr.mapData;
	}

	/*
	 * @see com.cisco.pdm.config.widgets.table.BoundTableModel#removeRow(int)
	 */
	@Override
	public void removeRow(int rowIndex) {
		Object rowValue = rows.get(rowIndex);
		// Unwraps straight from rows, because entries stores TcpMap objects, not wrappers.
		entries.removeObject(((TcpMapRow) rowValue).mapData);
		readOnly = true;
		super.removeRow(rowIndex);
		readOnly = false;
	}

	/*
	 * @see com.cisco.pdm.config.widgets.table.BoundTableModel#insertRow(int, java.lang.Object)
	 */
	@Override
	public void insertRow(int rowIndex, Object obj) {
		// The map is added to entries before the wrapped row is inserted.
		entries.add2((ConfigObject) obj);
		readOnly = true;
		super.insertRow(rowIndex, new TcpMapRow((TcpMap) obj));
		readOnly = false;
	}

	/*
	 * @see com.cisco.pdm.config.widgets.table.BoundTableModel#setRowsFromEnumeration(java.util.Enumeration)
	 */
	@Override
	public void setRowsFromEnumeration(Enumeration rowValuesEnum) {
		// Replaces all rows at once; entries is not touched on this path.
		Vector newRows = new Vector();
		while (rowValuesEnum.hasMoreElements())
			newRows.addElement(new TcpMapRow((TcpMap) rowValuesEnum.nextElement()));
		setRows(newRows);
	}

	/**
	 * wrapper for TcpMap. this additional information is used in presentation.
	 *
	 */
	class TcpMapRow {
		/** the TCP map data */
		TcpMap mapData;
		/** combined information for range: options, start, end */
		String description;

		/**
		 * create new TCP map UI row object.
		 *
		 * @param map
		 */
		TcpMapRow(TcpMap map) {
			mapData = map;

			// Example: one range with options O, start 10 and end 20 gives "O 10 to 20" followed
			// by a newline.
			Enumeration e = map.getValueEnumeration();
			StringBuffer sb = new StringBuffer();
			while (e.hasMoreElements()) {
				TcpOptionsRange tor = (TcpOptionsRange) e.nextElement();
				sb.append(tor.getOptions());
				sb.append(' ');
				sb.append(tor.getStartPort());
				sb.append(" to ");
				sb.append(tor.getEndPort());
				sb.append('\n');
			}

			// A map with no ranges shows "-- Clear All --" instead of an empty cell.
			if (sb.length() == 0)
				sb.append("-- Clear All --");

			description = sb.toString();
		}

	}
}
