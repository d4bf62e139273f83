/*
 * Finds the Los Angeles row of TimeZoneTable.getZoneTable and checks its offset, the flag in
 * column 3, and the standard and daylight abbreviations.
 */
package com.cisco.dmcommon.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeZoneTableTest {

	@Test
	public void groupsZonesByOffsetAndRulesWithTheirAbbreviations() {
		String[] pacific = null;
		for (String[] row : TimeZoneTable.getZoneTable()) {
			// Rows with a null label are skipped, and if several labels match, the last one is
			// kept.
			if (row[0] != null && row[0].startsWith("(GMT-08:00) Los Angeles")) {
				pacific = row;
			}
		}
		assertTrue(pacific != null);
		assertArrayEquals(new String[] {"-08:00", "true", "PST", "PDT"},
				new String[] {pacific[1], pacific[3], pacific[4], pacific[5]});
	}
}
