package com.cisco.pdm.vpn.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.cli2.FirewallLinesTest;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.crypto.VpnAddressAssignConfig;

/**
 * "no ipv6-vpn-addr-assign aaa", added to the demo configuration and loaded through the REST
 * agent's loader, reaches the address-assignment parser as "no vpn-addr-assign dhcp" does.
 */
public class Ipv6AddressAssignLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		File lines = tmp.newFile("lines.txt");
		Files.write(lines.toPath(), "no vpn-addr-assign dhcp\nno ipv6-vpn-addr-assign aaa\n"
				.getBytes(StandardCharsets.UTF_8));
		device = FirewallLinesTest.loadWith(tmp, lines.getPath());
	}

	/** The IPv6 aaa assignment is turned off, and the IPv4 one stays on. */
	@Test
	public void ipv6AaaAssignmentIsTurnedOff() {
		VpnAddressAssignConfig assign = device.getFeatureConfig().getVpnAddressAssignConfig();
		assertFalse(assign.getDhcpAssign().getBooleanValue());
		assertFalse(assign.getAaaIpv6Assign().getBooleanValue());
		assertTrue(assign.getAaaAssign().getBooleanValue());
	}
}
