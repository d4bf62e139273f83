package com.cisco.pdm.pdmdata;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A device version without a suffix ("9.1(2)", as the demo device reports) is compared with the
 * target version, not with 0.0 (the suffix was read first, and its absence left the target unread).
 */
public class SoftwareVersionTest {

	@Test
	public void versionWithoutSuffixComparesWithTarget() {
		assertTrue(Firewall.compareVersionStringFull("9.1(2)", 9.3f, 0, 0) < 0);
		assertTrue(Firewall.compareVersionStringFull("9.1(2)", 9.1f, 1, 0) > 0);
	}
}
