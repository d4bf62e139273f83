/*
 * Copies the 9.1 routed demo folder into a temporary folder and rewrites two static address lines
 * in its config to "ip address dhcp setroute" and "ip address dhcp". It then loads that folder
 * through the headless startup and checks that both interfaces have DHCP on, with the default
 * route set only on the setroute one. Finally it edits a clone of the inside interface to use DHCP
 * and checks the lines generateIpCommands writes against the loaded original.
 */
package com.cisco.pdm.pdmdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An interface's DHCP client: "ip address dhcp [setroute]" of a loaded configuration turns the
 * client on, setroute alone sets its default route; editing the address writes the client's lines.
 */
public class DhcpClientTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theConfigLoadReadsTheClientAndTheEditWritesItsLines() throws Exception {
		File folder = tmp.newFolder("config");
		// The loader takes the folder path, so every file is copied and only config is changed;
		// listFiles returns null if the demo folder is missing, which fails here.
		for (File f : new File("demo/9.1/Single_Routed").listFiles()) {
			if (f.isFile()) {
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
			}
		}
		Path config = Paths.get(folder.getPath(), "config");
		// Each replace matches the whole line, with its leading space and "\n"; other line endings
		// or addresses leave the text unchanged, and the DHCP assertions below then fail.
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
				.replace(" ip address 192.0.2.1 255.255.255.0\n", " ip address dhcp setroute\n")
				.replace(" ip address 198.51.100.1 255.255.255.0\n", " ip address dhcp\n");
		Files.write(config, text.getBytes(StandardCharsets.UTF_8));

		// The logging, path and trust settings are made before the startup singleton loads the
		// folder.
		Log.setHeadlessMode(true);
		Log.setBatchMode(true);
		AppPaths.setHeadless(true);
		Log.setQuietMode(true);
		Log.setDeviceHost("localhost");
		TrustConfigurer.configure(true);
		LogConfig.getInstance().configure();
		ApiStartup startup = ApiStartup.getInstance();
		startup.loadFromFile(folder.getPath());
		Firewall device = startup.getCurrentContext().getPrimaryConfig();

		FirewallInterface outside = device.findInterface("GigabitEthernet0/0");
		FirewallInterface dmz = device.findInterface("GigabitEthernet0/2");
		// GigabitEthernet0/0 got "dhcp setroute" and GigabitEthernet0/2 got plain "dhcp", so only
		// the default-route flag tells them apart.
		assertTrue(outside.isDhcpEnabled());
		assertTrue(outside.getDhcpSettings().getDefaultRoute());
		assertTrue(dmz.isDhcpEnabled());
		assertFalse(dmz.getDhcpSettings().getDefaultRoute());

		FirewallInterface inside = device.findInterface("GigabitEthernet0/1");
		// The clone is edited so that inside stays unchanged as the base; clearing the address and
		// mask drops the static address before DHCP is turned on.
		FirewallInterface edited = (FirewallInterface) inside.clone();
		edited.setIpAndMask(null, null);
		edited.setDhcpEnabled(true);
		edited.getDhcpSettings().setDefaultRoute(true);
		edited.getDhcpSettings().setClientId("inside");
		Vector<ConfigSetting> delta = new Vector<>();
		edited.generateIpCommands(inside, delta);
		List<String> lines = new ArrayList<>();
		for (ConfigSetting line : delta) {
			lines.add(line.getCommand());
		}
		// The match is exact, including the double space before "dhcp".
		assertTrue(lines.toString(), lines.contains("ip address  dhcp setroute"));
		// The client-id line must be the last line of the delta.
		assertEquals(lines.toString(), "dhcp-client client-id interface inside", lines.get(lines.size() - 1));
	}
}
