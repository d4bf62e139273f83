package com.cisco.pdm.addresspool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.cli2.FirewallLinesTest;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

/**
 * The IP Address Pools table on the demo device with an IPv4 pool added
 * (src/test/resources/ip-pool-lines.txt), loaded through the REST agent's loader.
 */
public class IpPoolTableModelTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		device = FirewallLinesTest.loadWith(tmp, "src/test/resources/ip-pool-lines.txt");
	}

	/** An IPv4 pool edited into an IPv6 one (a new start address) leaves the IPv4 list. */
	@Test
	public void poolEditedToIpv6LeavesIpv4List() {
		KeyedCollection<IpLocalPool> rows = new KeyedCollection<IpLocalPool>();
		rows.add2(new IpPoolEntry(device.getIpLocalPools().findByName("p4")));
		IpPoolTableModel model = new IpPoolTableModel();
		model.setData(rows);
		model.setRow(0, new IpLocalPool("p4", new IpAddress("2001:db8::900"), new Netmask(64, true), 10));
		assertNull(device.getIpLocalPools().findByName("p4"));
		assertEquals(10, device.getNatPool().findLocalPoolByName("p4").getPrefixLength());
	}
}
