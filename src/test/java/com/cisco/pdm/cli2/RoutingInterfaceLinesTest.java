package com.cisco.pdm.cli2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;

/**
 * Interface, routing and service group lines of a configuration
 * (src/test/resources/routing-interface-lines.txt, added to the demo folder's) loaded by the REST
 * agent: an IPv6 prefix's "at" window with numeric months, a port-channel's max-bundle, EIGRP's
 * metric weights and neighbor warnings, and a service group nested in another.
 */
public class RoutingInterfaceLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		device = FirewallLinesTest.loadWith(tmp, "src/test/resources/routing-interface-lines.txt");
	}

	/** Months 12 and 11 are December and November. */
	@Test
	public void ndPrefixAtWindowTakesNumericMonths() {
		IPV6Prefix prefix = device.findInterface("inside").ipv6Config.getNDiscoveryPrefixList()[0];
		assertArrayEquals(new String[] {"Dec", "31", "23:59", "2030"}, prefix.getAtValidDate());
		assertArrayEquals(new String[] {"Nov", "30", "23:59", "2031"}, prefix.getAtPreferredDate());
	}

	/** "lacp max-bundle" sets the bundle size and leaves the port priority unset. */
	@Test
	public void lacpMaxBundleLeavesPortPriority() {
		FirewallInterface channel = device.findPort("Port-channel1");
		assertEquals(4, channel.getMaxBundle());
		assertEquals(InterfaceBase.NOT_SET, channel.getLacpPortPriority());
	}

	/** Zero k-values are taken, and "no eigrp log-neighbor-warnings" turns the warnings off only. */
	@Test
	public void eigrpWeightsAndNeighborWarnings() {
		EigrpProcess eigrp = device.getNotifier().getByProcessId(10);
		assertEquals(2, eigrp.getMetricWeightK1());
		assertEquals(3, eigrp.getMetricWeightK3());
		assertFalse(eigrp.isLogNeighborWarnings());
		assertTrue(eigrp.isLogNeighborChanges());
	}

	/** "group-object" in a service group adds the named service group. */
	@Test
	public void serviceGroupTakesNestedGroup() {
		assertEquals("web-a", device.getNameTable().findNetworkGroup("web-b").getMembers()[0].getName2());
	}
}
