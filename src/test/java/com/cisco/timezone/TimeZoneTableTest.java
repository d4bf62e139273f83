/*
 * Checks rows from getZoneOptions, each a label followed by an offset, an abbreviation and a third
 * text value, and checks formatOffset on milliseconds.
 */
package com.cisco.timezone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class TimeZoneTableTest {

	/**
	 * Linear search on column 0 that returns null when the label is absent, which assertNotNull
	 * then reports.
	 */
	private static String[] row(String[][] options, String label) {
		for (String[] row : options) {
			if (label.equals(row[0])) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void zonesOfOneOffsetAndRuleShareARow() {
		String[][] options = TimeZoneTable.getZoneOptions();
		String[] pacific = row(options, "(GMT-08:00) Los Angeles, Vancouver");
		assertNotNull(pacific);
		assertArrayEquals(new String[] {"-08:00", "PST", "true"}, new String[] {pacific[1], pacific[2], pacific[3]});
		assertNotNull(row(options, "(GMT-09:30) Marquesas"));
		// 5 × 3600000 + 30 × 60000 = 19800000 ms, which is formatted as "+05:30".
		assertEquals("+05:30", TimeZoneTable.formatOffset(5 * 3600000 + 30 * 60000));
	}
}
