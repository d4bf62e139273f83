package com.cisco.pdm.pdmdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.cisco.pdm.pdmdata.ctl.CtlFile;
import com.cisco.pdm.pdmdata.dns.DnsInspectMap;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Lines sent after a ctl-file is shut down or brought back up, and after a DNS inspect map is
 * given a boolean in capitals through the REST body.
 */
public class CtlFileAndDnsMapDeltaTest {

	private static List<String> lines(Vector<ConfigSetting> deltas) {
		List<String> out = new ArrayList<>();
		for (ConfigSetting s : deltas)
			out.add(s.getCommand().trim());
		return out;
	}

	private static CtlFile ctlFile(boolean shutdown) {
		CtlFile file = new CtlFile();
		file.setFileName("ctl1");
		file.setShutdown(shutdown);
		return file;
	}

	/** Shutting down a running ctl-file sends "shutdown", not "no shutdown". */
	@Test
	public void ctlFileShutDownSendsShutdown() {
		Vector<ConfigSetting> deltas = new Vector<>();
		ctlFile(true).generateDelta(ctlFile(false), deltas);
		assertEquals(List.of("shutdown"), lines(deltas));
	}

	/** Bringing a shut ctl-file back up sends "no shutdown", not "shutdown". */
	@Test
	public void ctlFileBroughtUpSendsNoShutdown() {
		Vector<ConfigSetting> deltas = new Vector<>();
		ctlFile(false).generateDelta(ctlFile(true), deltas);
		assertEquals(List.of("no shutdown"), lines(deltas));
	}

	/** "TRUE" for dnsGuard keeps dns-guard on: no "no dns-guard" line follows. */
	@Test
	public void dnsGuardInCapitalsKeepsDnsGuard() throws Exception {
		DnsInspectMap before = new DnsInspectMap("dns-map");
		DnsInspectMap after = (DnsInspectMap) before.clone();
		after.readJson(new ObjectMapper().readTree("{\"dnsGuard\":\"TRUE\"}"));
		Vector<ConfigSetting> deltas = new Vector<>();
		after.generateDelta(before, deltas);
		assertFalse(lines(deltas).toString(), lines(deltas).contains("no dns-guard"));
	}
}
