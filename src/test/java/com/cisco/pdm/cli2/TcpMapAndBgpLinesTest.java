package com.cisco.pdm.cli2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.bgp.Redistribution;
import com.cisco.pdm.pdmdata.gateway.TcpMap;

/**
 * A tcp-map's "tcp-options md5 drop" and a BGP redistribution of OSPF routes with two
 * nssa-external types, added to the demo folder's config and loaded by the REST agent.
 */
public class TcpMapAndBgpLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		File lines = tmp.newFile("lines.txt");
		Files.write(lines.toPath(), ("tcp-map tm1\n tcp-options md5 drop\n"
				+ "router bgp 65000\n address-family ipv4 unicast\n"
				+ "  redistribute ospf 2 match nssa-external 2 nssa-external 1\n").getBytes(StandardCharsets.UTF_8));
		device = FirewallLinesTest.loadWith(tmp, lines.getPath());
	}

	/** "tcp-options md5 drop" sets the map's md5 option to drop. */
	@Test
	public void md5DropIsRead() {
		assertEquals(TcpMap.DROP, ((TcpMap) device.getTcpMaps().getMap("tm1")).getMd5());
	}

	/** Types 2 then 1 after nssa-external set both NSSA types. */
	@Test
	public void bothNssaExternalTypesAreKept() {
		Redistribution r = device.getObjectGroups().getIpv4Family().getRedistributions().getObjects().iterator().next();
		assertTrue(r.isNssaExternal1() && r.isNssaExternal2());
	}
}
