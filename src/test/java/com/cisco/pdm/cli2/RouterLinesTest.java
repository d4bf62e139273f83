package com.cisco.pdm.cli2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.pdmdata.Firewall;

/**
 * Router lines (src/test/resources/issue115-h4-lines.txt, added to the demo folder's) loaded
 * through the REST agent's loader: a process's "router" line given a second time leads its
 * sub-commands to the process already held.
 */
public class RouterLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		device = FirewallLinesTest.loadWith(tmp, "src/test/resources/issue115-h4-lines.txt");
	}

	/** The sub-command after a second "router eigrp 77" changes AS 77's process. */
	@Test
	public void repeatedRouterEigrpKeepsItsSubCommands() {
		assertFalse(device.getEigrpManager().getByProcessId(77).isLogNeighborWarnings());
	}

	/** The sub-command after a second "router ospf 5" changes process 5. */
	@Test
	public void repeatedRouterOspfKeepsItsSubCommands() {
		assertTrue(device.getExtraSettings().getOspfProcessTable().getProcess(5).isLogAdjDetail());
	}
}
