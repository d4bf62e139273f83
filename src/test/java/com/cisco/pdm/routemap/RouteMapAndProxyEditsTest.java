package com.cisco.pdm.routemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.routemap.MatchClause2;
import com.cisco.pdm.phoneproxy.CucmTelephonyGroup;

/**
 * Edits that kept wrong data: a BGP match community with exact-match grew a space each time its
 * editor was opened and closed, and a Unified CM + TFTP server turned into Unified CM and back lost
 * its TFTP object.
 */
public class RouteMapAndProxyEditsTest {

	@Test
	public void exactMatchCommunityKeepsItsTextWhenEditorOpensAndCloses() {
		MatchClause2 clause = new MatchClause2(null);
		clause.setMatchCommunity("100:1 exact-match");
		BgpMatchClauseEditor editor = new BgpMatchClauseEditor(clause);
		editor.activate2();
		editor.deactivate();
		assertEquals("100:1 exact-match", clause.getMatchCommunity());
	}

	@Test
	public void tftpObjectReturnsWhenServerTypeGoesBackToCucmAndTftp() {
		// types: 0 Unified CM, 2 Unified CM + TFTP
		CucmTelephonyGroup server = new CucmTelephonyGroup(2, "Unified CM + TFTP", new IpAddress("10.1.1.1"), null,
				null, "2000", "2000", "5061", "5061", true);
		server.changeType(0, "Unified CM");
		server.changeType(2, "Unified CM + TFTP");
		assertTrue(Arrays.asList(server.getGroup().getMembers()).contains(server.getTftpDevice()));
	}
}
