package com.cisco.pdm.cli2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;

/**
 * Lines of src/test/resources/match-routing-lines.txt, added to the demo folder's configuration
 * and loaded through the REST agent's loader: the ftp inspect class map's active-ftp and
 * passive-ftp matches keep their polarity, and "no graceful-restart" turns graceful restart off.
 */
public class MatchRoutingLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		device = FirewallLinesTest.loadWith(tmp, "src/test/resources/match-routing-lines.txt");
	}

	@Test
	public void ftpMatchesKeepTheirPolarity() {
		ClassMap checks = device.findClassEntry("ftp", "ftp-checks", false);
		assertEquals("match active-ftp", checks.getMatchObjects().get(0).toMatchString().trim());
		assertEquals("match not passive-ftp", checks.getMatchObjects().get(1).toMatchString().trim());
	}

	@Test
	public void negatedGracefulRestartIsOff() {
		assertFalse(device.getChannelSet().getProcess(7).isGracefulRestart());
	}
}
