package com.cisco.pdm.pdmdata;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.Vector;

import org.junit.Test;

import com.cisco.pdm.pdmdata.routemap.NextHopVerify;
import com.cisco.pdm.pdmdata.webvpn.AutoSignonEntry;

/**
 * Command lines written for plain input: a next-hop verify entry numbered 1000 or more, and an
 * auto-signon entry with a username but no password.
 */
public class CliLineFormTest {

	/** The sequence number is written without the locale's digit grouping. */
	@Test
	public void nextHopVerifyNumberHasNoGrouping() {
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.US);
		try {
			NextHopVerify entry = new NextHopVerify();
			entry.setNextHopAddress("10.1.1.1");
			entry.setAccessList(1000);
			entry.setTrackNumber(5);
			Vector<ConfigSetting> deltas = new Vector<>();
			entry.generateDelta(null, deltas);
			assertEquals(1, deltas.size());
			assertEquals("set ip next-hop verify-availability 10.1.1.1 1000 track 5",
					deltas.get(0).getCommand().trim());
		} finally {
			Locale.setDefault(saved);
		}
	}

	/** A username without a password is written without a password clause. */
	@Test
	public void autoSignonUsernameWithoutPassword() {
		AutoSignonEntry entry = new AutoSignonEntry("http://intranet/*", AutoSignonEntry.AUTH_ALL);
		entry.setCredentials("u1", null, 0);
		Vector<ConfigSetting> deltas = new Vector<>();
		entry.generateDelete(deltas);
		assertEquals(1, deltas.size());
		assertEquals("no auto-signon allow uri http://intranet/* auth-type all username u1",
				deltas.get(0).getCommand().trim());
	}
}
