package com.cisco.pdm.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.Authenticator;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

import com.cisco.pdm.PdmAuthenticator;
import com.cisco.pdm.pdmdata.CliError;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;

import standin.device.DeviceStandIn;

public class HttpMessengerTest {

	@Test
	public void postedConfigChangeIsAppliedByTheDevice() throws Exception {
		Properties settings = DeviceStandIn.defaults();
		settings.setProperty("port", "0");
		settings.setProperty("truststore", "target/test-truststore.p12");
		DeviceStandIn device = new DeviceStandIn(settings);
		device.start();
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
			CliError[] errors = session.uploadFiles(cmds, null).buildResults();
			assertTrue(device.getConfig().lines().contains(rule));
			// the device's error-info reply is matched to the command it refused
			assertNull(errors[0]);
			assertEquals("no access-list missing_list extended permit ip any any", errors[1].getCli());
		} finally {
			device.stop();
		}
	}
}
