package com.cisco.pdm.cli2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.eigrp.Redistribution;
import com.cisco.pdm.pdmdata.multicast.PimConfig;

/**
 * Multicast, EIGRP redistribution and failover lines added to the demo folder's configuration and
 * loaded as the REST agent does (issue 95's mends).
 */
public class RoutingFailoverLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		File lines = tmp.newFile("lines.txt");
		Files.write(lines.toPath(), ("multicast-routing\n"
				+ "pim accept-register list reg-acl\n"
				+ "interface GigabitEthernet0/1\n"
				+ " pim hello-interval 45\n"
				+ "router eigrp 10\n"
				+ " redistribute ospf 1 match external\n"
				+ " redistribute eigrp 20 metric 10000 100 255 1 1500\n"
				+ "failover\n"
				+ "monitor-interface service-module\n").getBytes("UTF-8"));
		device = FirewallLinesTest.loadWith(tmp, lines.getPath());
	}

	/** The interface's pim option and the global accept-register list are taken. */
	@Test
	public void pimLines() {
		PimConfig pim = device.getMulticastRouting().getInterfaces();
		assertEquals(45, pim.getInterfaceTable().findPimInterfaceByShortName("inside").getHelloInterval());
		assertEquals("reg-acl", pim.getAcceptRegisterList());
	}

	/** A match without a route type and an eigrp source with its metric are both taken. */
	@Test
	public void eigrpRedistribution() {
		Map<String, Redistribution> byProtocol = new HashMap<>();
		for (Object o : device.getNotifier().getByProcessId(10).getNetworkSet().getObjects())
			byProtocol.put(((Redistribution) o).getProtocolName(), (Redistribution) o);
		assertTrue(byProtocol.get("ospf 1").isMatchExternal2());
		assertEquals(10000, byProtocol.get("eigrp 20").getBandwidth());
	}

	@Test
	public void serviceModuleMonitored() {
		assertTrue(device.getRouteConfig().isServiceModuleMonitored());
	}
}
