/*
 * Starts two local HTTP servers and drives HttpMessenger against each. One is a DeviceStandIn on a
 * system-chosen port that applies the configuration commands posted to it. The other is a JDK
 * HttpServer that only ever redirects. The first test checks that an accepted command appears in
 * the device's config and that a refused command comes back as a CliError at its own index. The
 * second checks that an endless redirect surfaces as an IOException instead of hanging.
 */
package com.cisco.pdm.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;

import standin.device.DeviceStandIn;

public class HttpMessengerTest {

	@Test
	public void postedConfigChangeIsAppliedByTheDevice() throws Exception {
		Properties settings = DeviceStandIn.defaults();
		// Port 0 lets the operating system pick a free port, which getPort() reports back when the
		// host string is built.
		settings.setProperty("port", "0");
		settings.setProperty("truststore", "target/test-truststore.p12");
		DeviceStandIn device = new DeviceStandIn(settings);
		device.start();
		// These JVM-wide trust store properties let the HTTPS client accept the device's
		// certificate. The default SSL context reads them once, so they are set before the first
		// TLS connection in this JVM.
		System.setProperty("javax.net.ssl.trustStore", "target/test-truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		try {
			// the device asks for Basic login; the program answers through its authenticator, as its direct start sets it
			Authenticator.setDefault(new PdmAuthenticator("admin", "admin"));
			HttpMessenger session = new HttpMessenger("https", "127.0.0.1:" + device.getPort(), "admin", "admin");
			String rule = "access-list outside_access_in extended permit tcp any host 198.51.100.20 eq https";
			Vector<ConfigSetting> cmds = new Vector<ConfigSetting>();
			cmds.add(new ConfigSetting(rule, ResponseParser.CONFIG_COMMAND, null));
			cmds.add(new ConfigSetting("no access-list missing_list extended permit ip any any", ResponseParser.CONFIG_COMMAND, null));
			// buildResults gives one entry per command, in the order the commands were added; a
			// null entry means the device took that command.
			CliError[] errors = session.uploadFiles(cmds, null).buildResults();
			assertTrue(device.getConfig().lines().contains(rule));
			// the device's error-info reply is matched to the command it refused
			assertNull(errors[0]);
			assertEquals("no access-list missing_list extended permit ip any any", errors[1].getCli());
		} finally {
			// Stopping in finally frees the device's port even when an assertion above fails.
			device.stop();
		}
	}

	/**
	 * The 20-second limit turns a client that follows redirects forever into a test failure
	 * instead of a hang.
	 */
	@Test(timeout = 20000)
	public void redirectCycleEndsInAnError() throws Exception {
		// a device front that answers every request with a redirect to the same path
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// Each response points Location back at the request's own URI, so every followed
			// redirect lands on this same handler; the -1 length means no body.
			ex.getResponseHeaders().set("Location", ex.getRequestURI().toString());
			ex.sendResponseHeaders(302, -1);
			ex.close();
		});
		server.start();
		try {
			HttpMessenger session = new HttpMessenger("http", "127.0.0.1:" + server.getAddress().getPort(), "admin", "admin");
			session.sendCommand("show version");
			// Reached only if sendCommand returns normally; the expected IOException skips it.
			fail("a redirect cycle must end in an error");
		} catch (IOException expected) {
		} finally {
			server.stop(0);
		}
	}
}
