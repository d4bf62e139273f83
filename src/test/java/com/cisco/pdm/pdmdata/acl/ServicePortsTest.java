package com.cisco.pdm.pdmdata.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;

/**
 * TCP/UDP port matches: overlap of a one-sided match with a range, and a
 * service object read from the REST agent's JSON keeping its source ports.
 */
public class ServicePortsTest {

	/** The REST agent's loader on the demo device, which the JSON reader looks names up in. */
	@BeforeClass
	public static void load() throws Exception {
		Log.setHeadlessMode(true);
		Log.setBatchMode(true);
		AppPaths.setHeadless(true);
		Log.setQuietMode(true);
		Log.setDeviceHost("localhost");
		TrustConfigurer.configure(true);
		LogConfig.getInstance().configure();
		ApiStartup.getInstance().loadFromFile("demo/9.1/Single_Routed");
	}

	/** "gt 1000" and "range 500 2000" share 1001-2000; "lt 1000" and "range 500 2000" share 500-999. */
	@Test
	public void oneSidedMatchOverlapsRangeAcrossItsBound() {
		PortMatch range = new PortMatch(6, PortMatch.OP_RANGE, 500, 2000);
		assertTrue(new PortMatch(6, PortMatch.OP_GT, 1000).overlaps(range));
		assertTrue(new PortMatch(6, PortMatch.OP_LT, 1000).overlaps(range));
	}

	/** A service object posted with a source "gt 1023" keeps that source. */
	@Test
	public void jsonServiceKeepsItsSourcePort() throws Exception {
		TcpUdpServiceObject svc = TcpUdpServiceObject.fromJson4("TcpUdpService", null,
				"tcp/80,source=>1023", "web");
		assertEquals(PortMatch.OP_GT, svc.getSourceOperator());
		assertEquals(1023, svc.getSourcePort());
	}
}
