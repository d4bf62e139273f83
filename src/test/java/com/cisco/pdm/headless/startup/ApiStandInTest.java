package com.cisco.pdm.headless.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.device.DeviceStandIn;

/**
 * The REST agent started against the device stand-in (-https -httpDispatchPort), on a copy of the demo
 * device.
 */
public class ApiStandInTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static DeviceStandIn device;
	static int port;

	@BeforeClass
	public static void startAgent() throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		ConfigDeltaMainTest.copyDemo(folder);
		Properties settings = DeviceStandIn.defaults();
		settings.setProperty("port", "0");
		settings.setProperty("folder", folder.getPath());
		settings.setProperty("truststore", new File(tmp.getRoot(), "truststore.p12").getPath());
		device = new DeviceStandIn(settings);
		device.start();
		System.setProperty("javax.net.ssl.trustStore", settings.getProperty("truststore"));
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		ApiStartup.getInstance().startServer(new String[] {"127.0.0.1", "-https", "-httpDispatchPort",
				String.valueOf(device.getPort()), "-username", "admin", "-password", "admin",
				"-port", String.valueOf(port), "-enableDocs", "false", "-enableDocUrl", "false"});
	}

	@AfterClass
	public static void stopDevice() {
		device.stop();
	}

	static String[] call(String method, String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("Authorization",
				"Basic " + Base64.getEncoder().encodeToString("admin:admin".getBytes(StandardCharsets.UTF_8)));
		c.setRequestProperty("X-asa-privilege", "admin/15");
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = c.getResponseCode();
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		return new String[] {String.valueOf(code), in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8)};
	}

	@Test
	public void ipAddressRowIsFoundByItsInterface() throws Exception {
		String[] r = call("GET", "/api/monitoring/ipaddress/inside", null);
		assertEquals(r[1], "200", r[0]);
		assertTrue(r[1], r[1].contains("\"ipAddress\":\"10.1.1.1\"") && r[1].contains("\"name\":\"inside\""));
	}

	@Test
	public void certificateAlertsAreShownAndChanged() throws Exception {
		String[] r = call("GET", "/api/certificate/certificatealerts", null);
		assertEquals(r[1], "200", r[0]);
		assertTrue(r[1], r[1].contains("\"firstAlertValue\":60") && r[1].contains("\"secondAlertValue\":7"));
		r = call("PUT", "/api/certificate/certificatealerts", "{\"firstAlertValue\":30,\"secondAlertValue\":5}");
		assertEquals(r[1], "204", r[0]);
		assertTrue(call("GET", "/api/certificate/certificatealerts", null)[1].contains("\"firstAlertValue\":30"));
		assertTrue(device.getConfig().lines().contains("crypto ca alert expiration begin 30 repeat 5"));
	}
}
