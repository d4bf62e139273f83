/*
 * Points WhoisClient at local servers through the whois.server and whois.port system properties. A
 * WhoisStandIn answers a known and an unknown query, a freed port gives a connect error, and a
 * listening socket that never replies gives the same error within a 1000 ms whois.timeout.
 */
package com.cisco.netdiag.tools;

import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Test;

import standin.whois.WhoisStandIn;

public class WhoisClientTest {

	@Test
	public void lookupAsksTheServerOfTheSettingsAndReportsOneThatDoesNotAnswer() throws Exception {
		WhoisStandIn server = new WhoisStandIn(0);
		// serve blocks, so it runs on its own thread; a failure there is rethrown on that thread
		// and does not fail the test itself.
		new Thread(() -> {
			try {
				server.serve();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).start();
		System.setProperty("whois.server", "127.0.0.1");
		System.setProperty("whois.port", String.valueOf(server.getPort()));
		try {
			String reply = new WhoisClient().lookup("203.0.113.10");
			assertTrue(reply, reply.contains("netname: TEST-NET-3\n"));
			assertTrue(new WhoisClient().lookup("nothing.test").startsWith("No match"));
		} finally {
			server.close();
		}
		int closed;
		// A port bound and released at once, so no server is listening on it.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		System.setProperty("whois.port", String.valueOf(closed));
		assertTrue(new WhoisClient().lookup("x").startsWith("Error: Not able to connect"));
	}

	@Test(timeout = 20000)
	public void lookupOfAServerThatNeverAnswersEndsWithAnError() throws Exception {
		System.setProperty("whois.server", "127.0.0.1");
		System.setProperty("whois.timeout", "1000");
		// The socket listens but never accepts or writes, so only the timeout ends the lookup; the
		// test's 20000 ms limit catches a hang.
		try (ServerSocket silent = new ServerSocket(0)) {
			System.setProperty("whois.port", String.valueOf(silent.getLocalPort()));
			String reply = new WhoisClient().lookup("203.0.113.10");
			assertTrue(reply, reply.startsWith("Error: Not able to connect"));
		} finally {
			System.clearProperty("whois.timeout");
		}
	}
}
