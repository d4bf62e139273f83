/*
 * Backs the home-page syslog table with at most MAX_MESSAGES rows, each built from a plain status
 * string or a nine-field syslog array. A MainFrameController flag, read in the constructor,
 * getValueAt and insertRow, chooses between the full nine-column layout and a compact five-column
 * one holding sequence, date, time, severity and message. Column classes are fixed at
 * construction, so the flag must keep the same value afterwards. Every cell reports one shared
 * editor context so that renderers registered under it apply to this table.
 */
package com.cisco.pdm.home;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.monitor.SyslogMonitor;
import com.cisco.pdm.syslog.viewer.AbstractSyslogViewer;
import com.cisco.pdm.syslog.viewer.LiveLogViewer;
import com.cisco.dnd.ListItem;
import com.cisco.dnd.VectorTableModel;
import com.jidesoft.grid.EditorContext;

import java.util.Vector;

class SyslogTableModel extends VectorTableModel {

	/**
	 * insertRow trims back to this size after each insert by removing the row at index
	 * MAX_MESSAGES.
	 */
	static final int MAX_MESSAGES = 100;

	// logical columns
	static final int COL_SEQUENCE = 0;
	static final int COL_DATE = 1;
	static final int COL_TIME = 2;
	static final int COL_SEVERITY = 3;
	static final int COL_FACILITY = 4;
	static final int COL_SOURCE = 5;
	static final int COL_DESTINATION = 6;
	static final int COL_PROTOCOL = 7;
	static final int COL_MESSAGE = 8;

	/**
	 * Compact indices map to fields 0 to 3 and field 8 of a nine-field array, as insertRow builds
	 * them.
	 */
	static final int COMPACT_COL_SEQUENCE = 0;
	static final int COMPACT_COL_DATE = 1;
	static final int COMPACT_COL_TIME = 2;
	static final int COMPACT_COL_SEVERITY = 3;
	static final int COMPACT_COL_MESSAGE = 4;

	static final EditorContext HOME_TABLE_CONTEXT = new EditorContext("Home Syslog Table");

	SyslogTableModel() {
		if(MainFrameController.exitWithoutSave){
			setColumnNames(SyslogMonitor.shortColumnNames);
			setColumnClasses(NUMBER_TYPE, AbstractSyslogViewer.rowKeyClass,
							 TEXT_TYPE,
							 NUMBER_TYPE,
							 TEXT_TYPE);
		}else {

		setColumnNames(SyslogMonitor.columnNames);
		setColumnClasses(ListItem.class, AbstractSyslogViewer.rowKeyClass,
						 TEXT_TYPE,
						 NUMBER_TYPE,
						 ADDRESS_TYPE,
			 PORT_TYPE,
					 ADDRESS_TYPE,
			 PORT_TYPE,
			 TEXT_TYPE);

		}

		rows = new Vector<>();
	}

	@Override
	public Object getValueAt(int row, int col) {
		if(MainFrameController.exitWithoutSave){
			SyslogRow r = (SyslogRow)getRowAt(row);
			switch (col) {
				case COMPACT_COL_SEQUENCE:
					// An empty sequence, as in rows built from a status string, shows as an empty
					// cell; a non-numeric one makes new Integer throw NumberFormatException.
					if (r.sequence == null || r.sequence.length() == 0) return "";
					return new Integer(r.sequence);
				case COMPACT_COL_DATE:
					return r.date;
				case COMPACT_COL_TIME:
					return r.time;
				case COMPACT_COL_SEVERITY:
					return r.severity;
				case COMPACT_COL_MESSAGE:
					return r.message;
			}

		}else {
		SyslogRow r = (SyslogRow)getRowAt(row);
		switch (col) {
		case COL_SEQUENCE:
			if (r.sequence == null || r.sequence.length() == 0) return "";
			return new Integer(r.sequence);
		case COL_DATE:
			return r.date;
		case COL_TIME:
			return r.time;
		case COL_SEVERITY:
			return r.severity;
		case COL_FACILITY:
			return r.facility;
		case COL_SOURCE:
			return r.sourceAddress;
		case COL_DESTINATION:
			return r.destAddress;
		case COL_PROTOCOL:
			return r.protocol;
		case COL_MESSAGE:
			return r.message;
		}

		}
		// Columns outside the active switch fall through to an empty string.
		return "";
	}

	@Override
	public void insertRow(int row, Object o){
		// A String becomes a row whose only field is the trimmed message, in both modes.
		if (o instanceof String)
            if(MainFrameController.exitWithoutSave){
				super.insertRow(row, new SyslogRow((String)o));
			}else {
			super.insertRow(row, new SyslogRow((String)o));
			}
		else if (o instanceof String []) {
			String [] a = (String []) o;
			if(MainFrameController.exitWithoutSave){
				// Arrays of any other length are dropped without inserting or trimming; in compact
				// mode, indices 4 to 7 are discarded.
				if(a.length != 9) return;
				super.insertRow(row,new SyslogRow(a[0],a[1],a[2],a[3],a[8]));
			} else {
				if (a.length != 9) return;
				super.insertRow(row, new SyslogRow(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8]));
			}
		}
		// keep only the newest MAX_MESSAGES rows
		if (rows.size() > MAX_MESSAGES) {
			// For example, with 100 rows an insert makes 101, and the row at index 100, the last
			// one, is removed; this check also runs for an object of any other type, which inserts
			// nothing.
			super.removeRow(MAX_MESSAGES);
		}

	}

	@Override
	public String getCellText(int row, int column) {
		// Cell text is produced by LiveLogViewer.getDisplayValue from this model, not from the
		// stored objects directly.
		return LiveLogViewer.getDisplayValue(row, column, this);
	}

	@Override
	public EditorContext getEditorContextAt(int row, int col) {
		// Returning one context for every cell ties this table to the renderers HomeSyslogPanel
		// registers under HOME_TABLE_CONTEXT.
		return HOME_TABLE_CONTEXT;
	}

	/**
	 * Fields default to empty strings, so a row built from a status string is blank in every
	 * column except the message.
	 */
	static class SyslogRow
	{
	String sequence = "";
	String date = "";
	String time = "";
	String severity = "";
	String facility = "";
	String destAddress = "";
	String message = "";
	String sourceAddress = "";
	String protocol = "";


	SyslogRow(String message) {
		this.message = message.trim();
	}


	/**
	 * Every argument except facility is trimmed, so each must be non-null.
	 */
	SyslogRow(String sequence, String date, String time,String severity,
						String facility, String sourceAddress,String destAddress,
						String protocol, String message) {
		this.sequence = sequence.trim();
		this.date = date.trim();
		this.time = time.trim();
		this.severity = severity.trim();
		this.facility = facility;
		this.sourceAddress = sourceAddress.trim();
		this.destAddress = destAddress.trim();
		this.protocol = protocol.trim();
		this.message = message.trim();
	}

	SyslogRow(String sequence, String date, String time, String severity,
			  String message) {
		this.sequence = sequence.trim();
		this.date = date.trim();
		this.time = time.trim();
		this.severity = severity.trim();
		this.message = message.trim();
		}

	}

	/**
	 * A five-field row with a single source column in place of separate addresses; every argument
	 * its constructors take is trimmed and must be non-null.
	 */
	static class CompactSyslogRow{
		String sequence = "";
		String date = "";
		String time = "";
		String severity = "";
		String source = "";
		String message = "";

		CompactSyslogRow(String message) {
			this.message = message.trim();
		}


		CompactSyslogRow(String date, String time,String severity,
							String source,
							String message) {
			this.date = date.trim();
			this.time = time.trim();
			this.severity = severity.trim();
			this.source = source.trim();
			this.message = message.trim();
		}

		CompactSyslogRow(String sequence,String date, String time,
						 String severity,
						String source, String message) {
			this.sequence = sequence.trim();
			this.date = date.trim();
			this.time = time.trim();
			this.severity = severity.trim();
			this.source = source.trim();
			this.message = message.trim();
		}


	}

}
