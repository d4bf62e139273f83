package com.cisco.pdm.pdmdata.acl;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.cli2.FirewallLinesTest;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpLocalPool;

/**
 * Lines added to the demo device's config (src/test/resources/acl-lines.txt), loaded through the
 * REST agent's loader: an inbound NAT access list found by the NAT rules' lookup, and an IPv6 local
 * pool whose end address carries across bytes.
 */
public class AclLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		device = FirewallLinesTest.loadWith(tmp, "src/test/resources/acl-lines.txt");
	}

	/** The inbound flag of the NAT rule lookup selects the "_nat_inbound" list. */
	@Test
	public void inboundNatListIsFound() {
		ExtendedAccessList acl = device.getFailover().getRuleObject(256, "inside", true);
		assertEquals("inside_nat_inbound", acl.getName());
		assertEquals(1, acl.getEntryCount2());
	}

	/** Two addresses from ::1:ffff end at ::2:0, the carry reaching the third byte from the end. */
	@Test
	public void ipv6PoolEndCarries() {
		IpLocalPool pool = device.getNatPool().findLocalPoolByName("pool6");
		assertEquals("2001:db8::2:0", pool.getEndAddressString());
	}
}
