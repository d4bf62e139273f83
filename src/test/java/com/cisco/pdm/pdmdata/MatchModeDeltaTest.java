package com.cisco.pdm.pdmdata;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.cisco.pdm.pdmdata.bgp.BgpConfig;
import com.cisco.pdm.pdmdata.bgp.PolicyList;
import com.cisco.pdm.pdmdata.bgp.Redistribution;
import com.cisco.pdm.pdmdata.ftp.FtpClassMap;
import com.cisco.pdm.pdmdata.ftp.FtpRequestCommandMatch;

/**
 * Deltas after an edit that changes how a statement is written: an inspect class map switched
 * from match-all to match-any, a BGP policy list's match clause switched from inline to
 * prefix-list form, and an EIGRP redistribution given another AS number.
 */
public class MatchModeDeltaTest {

	private static List<String> lines(Vector<ConfigSetting> deltas, boolean withGroup) {
		List<String> out = new ArrayList<>();
		for (ConfigSetting s : deltas)
			out.add(withGroup ? s.getGroup() + " | " + s.getCommand() : s.getCommand());
		return out;
	}

	/** A match added after switching to match-any goes under the match-any class-map header. */
	@Test
	public void classMapMatchAddedAfterMatchAnyGoesUnderTheNewHeader() {
		FtpClassMap before = new FtpClassMap("ftp-cm", true);
		before.addMatchObject(new FtpRequestCommandMatch("get", true));
		FtpClassMap after = (FtpClassMap) before.clone();
		after.setMatchAll(false);
		after.addMatchObject(new FtpRequestCommandMatch("put", true));
		Vector<ConfigSetting> deltas = new Vector<>();
		after.generateDelta(before, deltas);
		for (ConfigSetting s : deltas)
			assertEquals(s.getCommand(), "class-map type inspect ftp match-any ftp-cm", s.getGroup());
	}

	/** Switching "match ip address" to its prefix-list form removes the inline form first. */
	@Test
	public void policyListMatchSwitchedToPrefixListForm() {
		PolicyList before = new PolicyList();
		before.setName("PL1");
		before.setIpAddress("acl1");
		PolicyList after = new PolicyList();
		after.setName("PL1");
		after.setIpAddress("acl1");
		after.setIpAddressMode(PolicyList.MODE_LIST);
		Vector<ConfigSetting> deltas = new Vector<>();
		after.generateDelta(before, deltas);
		List<String> got = lines(deltas, false);
		assertEquals(2, got.size());
		assertEquals("no match ip address acl1", got.get(0));
		assertEquals("match ip address prefix-list acl1", got.get(1));
	}

	/** A new AS number on an EIGRP redistribution removes the old AS's statement and adds the new. */
	@Test
	public void eigrpRedistributionWithAnotherAsNumber() {
		BgpConfig bgp = new BgpConfig();
		bgp.setAsn("65000");
		Redistribution before = new Redistribution();
		before.setProtocol(Redistribution.EIGRP);
		before.setAsNumber("10");
		bgp.getIpv4Family().addRedistribution(before);
		Redistribution after = new Redistribution();
		after.setProtocol(Redistribution.EIGRP);
		after.setAsNumber("20");
		bgp.getIpv4Family().addRedistribution(after);
		Vector<ConfigSetting> deltas = new Vector<>();
		after.generateDelta(before, deltas);
		List<String> got = lines(deltas, false);
		assertEquals(2, got.size());
		assertEquals("no redistribute eigrp 10", got.get(0).trim());
		assertEquals("redistribute eigrp 20", got.get(1).trim());
	}
}
