package com.cisco.pdm.pdmdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.cli2.FirewallLinesTest;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.multicast.PimInterfaceTable;
import com.cisco.pdm.pdmdata.ospf2.Ospfv3Process;
import com.cisco.pdm.pdmdata.ospf2.SummaryRoute;
import com.cisco.pdm.pdmdata.policy.ConnectionTimeouts;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Entries that the prior config does not hold: a PIM interface given a neighbor filter, and an
 * IPv6 OSPF summary prefix left at its defaults; and connection timeouts with DCD off sent back
 * through the REST agent's JSON form.
 */
public class NewEntryDeltaTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/** The timeouts' defaults are read from the device, so the demo device is loaded as is. */
	@BeforeClass
	public static void load() throws Exception {
		File noLines = tmp.newFile("no-lines.txt");
		FirewallLinesTest.loadWith(tmp, noLines.getPath());
	}

	/** The add pass writes the filter of an interface that the prior table lacks. */
	@Test
	public void pimInterfaceAddedWithNeighborFilter() {
		PimInterfaceTable before = new PimInterfaceTable(null);
		PimInterfaceTable after = new PimInterfaceTable(null);
		after.getOrCreatePimInterface("inside").setNeighborFilter("pim-acl");
		Vector<ConfigSetting> deltas = new Vector<>();
		after.generateAddDelta(before, deltas);
		assertEquals(1, deltas.size());
		assertEquals("pim neighbor-filter pim-acl", deltas.get(0).getCommand());
	}

	/** A new summary prefix with the default options is still written. */
	@Test
	public void summaryPrefixAddedWithDefaults() {
		Ospfv3Process process = new Ospfv3Process(1);
		SummaryRoute route = process.getRedistributions()
				.addNeighbor(new NetworkObject(new IpAddress("2001:db8::"), new Netmask(32, true)));
		Vector<ConfigSetting> deltas = new Vector<>();
		route.generateDelta(null, deltas);
		assertEquals(1, deltas.size());
		assertEquals("summary-prefix 2001:db8::/32", deltas.get(0).getCommand());
	}

	/** The null DCD timeout written while DCD is off is read back as DCD off. */
	@Test
	public void connectionTimeoutsWithDcdOffReadBack() throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		ConnectionTimeouts sent = new ConnectionTimeouts();
		ConnectionTimeouts read = mapper.readValue(mapper.writeValueAsString(sent), ConnectionTimeouts.class);
		assertEquals(false, read.isDcdEnabled());
		assertNull(read.getDcdTimeout());
		assertEquals(sent.getDcdTimeoutValue(), read.getDcdTimeoutValue());
	}
}
