package com.cisco.pdm.pdmdata.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * DHCP server settings as the DHCP pages and REST resources change them: the DNS update lines of a
 * server whose DNS update stays off, and the options a server copies from a request.
 */
public class DhcpDnsSettingsTest {

	/** Ticking "override client settings" while DNS update is off writes no "dhcpd update dns" line. */
	@Test
	public void dnsUpdateLeftOffWritesNoUpdateLine() {
		DnsUpdateSettings before = new DnsUpdateSettings();
		DnsUpdateSettings after = (DnsUpdateSettings) before.clone();
		after.setInterfaceName("inside");
		after.setOverrideClient(true);
		Vector<Object> lines = new Vector<>();
		after.generateDelta(before, lines);
		assertTrue(lines.toString(), lines.isEmpty());
	}

	/** A server that copied a request's options keeps them when the request's options change later. */
	@Test
	public void copiedOptionsAreTheServersOwn() {
		DhcpServer request = new DhcpServer();
		request.getDhcpOptionSet().addOption(DhcpOptions.ASCII_TYPE, 66, "tftp-a");
		DhcpServer server = new DhcpServer();
		server.copyFrom(request);
		request.getDhcpOptionSet().addOption(DhcpOptions.ASCII_TYPE, 150, "tftp-b");
		assertEquals(1, server.getOptions().length);
	}
}
