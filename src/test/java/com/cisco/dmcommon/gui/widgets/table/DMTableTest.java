package com.cisco.dmcommon.gui.widgets.table;

import static org.junit.Assert.assertTrue;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class DMTableTest {

	/** With the first column taken out of the view, a search still finds a value in the last shown column. */
	@Test
	public void findReadsTheShownColumnsAfterAColumnIsRemovedFromTheView() {
		DMTable table = new DMTable();
		table.setModel(new DefaultTableModel(new Object[][] { { "inside", "tcp", "http" } },
				new Object[] { "Interface", "Protocol", "Service" }));
		table.getColumnModel().removeColumn(table.getColumnModel().getColumn(0));
		assertTrue(table.findNext("http"));
	}
}
