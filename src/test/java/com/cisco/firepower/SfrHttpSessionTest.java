/*
 * Builds a device folder from the demo files, with the module's web port rewritten to a free local
 * port, and serves it through DeviceStandIn over HTTPS. It then logs in through SfrHttpSession
 * with the token from the folder's gen-sso-token answer, and expects a failed login once that
 * token is altered.
 */
package com.cisco.firepower;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.pdmdata.DeviceInfo;

import standin.device.DeviceStandIn;

public class SfrHttpSessionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void logsInWithTheTokenTheDeviceIssued() throws Exception {
		// the demo device with the inspection module, its web front on a free port
		File demo = new File("demo/9.1/Single_Routed_Sfr");
		File folder = tmp.newFolder();
		int port;
		// Binding port 0 lets the system pick a free port; the socket is closed before the number
		// is used.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		for (String name : new String[] { "config", "session sfr do gen-sso-token" })
			Files.copy(new File(demo, name).toPath(), new File(folder, name).toPath());
		String details = new String(Files.readAllBytes(new File(demo, "show module sfr details").toPath()), StandardCharsets.UTF_8);
		// Group 1 keeps the label and its spacing, and only the digits after it are replaced: with
		// a free port of 50123, the line ends in 50123.
		Files.write(new File(folder, "show module sfr details").toPath(),
				details.replaceAll("(Mgmt web ports:\\s*)\\d+", "$1" + port).getBytes(StandardCharsets.UTF_8));
		new File(folder, "sfr").mkdir();
		Properties settings = DeviceStandIn.defaults();
		settings.setProperty("port", "0");
		settings.setProperty("folder", folder.getPath());
		settings.setProperty("truststore", "target/test-truststore.p12");
		DeviceStandIn device = new DeviceStandIn(settings);
		device.start();
		// The client's HTTPS calls trust the same store the device was given.
		System.setProperty("javax.net.ssl.trustStore", "target/test-truststore.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "standin");
		try {
			DeviceInfo info = new DeviceInfo();
			info.setHardwareVersion("127.0.0.1");
			info.setMgmtWebPort(Integer.toString(port));
			info.setDcAddr("5.4.1-211");
			DeviceSettings module = new DeviceSettings(info);
			String token = new String(Files.readAllBytes(new File(folder, "session sfr do gen-sso-token").toPath()), StandardCharsets.UTF_8).trim();
			// The file's text starts with "TOKEN:"; only the part after it is set on the module.
			module.setVersion(token.substring("TOKEN:".length()));
			// the module's HTTPS goes through the platform's trust managers; a 200 gives the session cookie
			new SfrHttpSession(module);
			assertNotNull(module.getSessionId());
			// a token the device did not issue gets the login page's redirect: a failed login
			module.setVersion("x" + module.getVersion());
			try {
				new SfrHttpSession(module);
				fail("logged in with a wrong token");
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith("Failed Login"));
			}
		} finally {
			// Stopped in finally, so a failed assertion does not leave the device listening.
			device.stop();
		}
	}
}
