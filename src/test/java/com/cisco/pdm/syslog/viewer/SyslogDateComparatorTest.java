package com.cisco.pdm.syslog.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Sorting the live log by date: status rows (see LiveLogViewer.addStatusRow) have an empty date.
 */
public class SyslogDateComparatorTest {

	@Test
	public void rowsWithoutDateCompareEqualAndBeforeDatedRowsInBothOrders() {
		SyslogDateComparator c = new SyslogDateComparator();
		assertEquals(0, c.compare("", ""));
		assertTrue(c.compare("", "Jan 05 2024") > 0);
		assertTrue(c.compare("Jan 05 2024", "") < 0);
	}
}
