package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.webvpn.FileEncodingSetting;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Table model for CIFS encoding entries.
 */
class CifsEncodingTableModel extends VectorTableModel {

	public static final int ENCODING_PLAIN = 0;

	public static final int ENCODING_BINARY = 1;

	CifsEncodingTableModel() {
		setColumnNames("CIFS Server", "Encoding Type");
	}

	/**
	 * Rows follow the entry order of the collection. Every child must be a
	 * FileEncodingSetting or the cast throws ClassCastException. An empty list gives an empty
	 * table.
	 */
	void loadEntries(KeyedCollection entries) {

		FileEncodingSetting encodingSetting = null;

		Vector trips = new Vector();
		Enumeration e = entries.elements();
		while (e.hasMoreElements()) {
			encodingSetting =
				(FileEncodingSetting) e.nextElement();
			trips.addElement(encodingSetting);
		}
		setRows(trips);
	}

	@Override
	public Object getValueAt(int rowIndex, int colIndex) {

		FileEncodingSetting encodingSetting =
			(FileEncodingSetting) getRowAt(rowIndex);

		switch (colIndex) {
			case 0 :
				return encodingSetting.getFileType();

			case 1 :
				return encodingSetting.getEncoding();

			// Columns beyond the two named ones return an empty string instead of throwing.
			default :
				return "";
		}
	}
}
