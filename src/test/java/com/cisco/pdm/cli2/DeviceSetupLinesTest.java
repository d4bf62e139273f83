package com.cisco.pdm.cli2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.config.DhcpServer;
import com.cisco.pdm.pdmdata.config.DhcpServer2;
import com.cisco.pdm.pdmdata.config.DnsUpdateSettings;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.cisco.pdm.pdmdata.rip.RipConfig;

/**
 * Device Setup lines of a configuration (src/test/resources/device-setup-lines.txt, in place of the
 * demo folder's default route) loaded by the REST agent: the DHCP server's dhcpd lines (with the
 * dynamic DNS update), RIP's passive interface, the IPv4 prefix lists with the OSPF area filter
 * that names one, and a tracked static route with its SLA monitor, which the agent then lists.
 */
public class DeviceSetupLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static int port;
	static Firewall device;

	@BeforeClass
	public static void startAgent() throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		Path config = Paths.get(folder.getPath(), "config");
		String lines = new String(Files.readAllBytes(Paths.get("src/test/resources/device-setup-lines.txt")),
				StandardCharsets.UTF_8);
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8)
				.replace("route outside 0.0.0.0 0.0.0.0 192.0.2.254 1\n", "").replace(": end", lines + ": end");
		Files.write(config, text.getBytes(StandardCharsets.UTF_8));
		try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
			port = s.getLocalPort();
		}
		ApiStartup.getInstance().startServer(new String[] {"127.0.0.1", "-fromFile", folder.getPath(),
				"-port", String.valueOf(port), "-enableDocs", "false", "-enableDocUrl", "false"});
		device = ApiStartup.getInstance().getCurrentContext().getPrimaryConfig();
	}

	/** The global settings, and the inside interface's pool, DNS, option and enable. */
	@Test
	public void dhcpdLinesReachTheDhcpServer() {
		DhcpServer global = device.getExtraSettings().getDhcpServer();
		assertEquals("10.1.1.53 192.0.2.53", global.getDnsIP1() + " " + global.getDnsIP2());
		assertEquals("example.test", global.getDomainName());
		assertEquals("7200", global.getLeaseLengthInSec());
		DhcpServer2 inside = device.findInterface("inside").getDhcpServer();
		assertTrue(inside.isEnabled());
		assertEquals("10.1.1.20-10.1.1.50", inside.getPoolStartIp() + "-" + inside.getPoolEndIp());
		assertEquals("10.1.1.53", inside.getDnsIp1());
		assertEquals("code - 3 (ip1 - 10.1.1.1)\n", inside.getOptions().getOptionsText());
		assertFalse(device.findInterface("dmz").getDhcpServer().isEnabled());
	}

	/**
	 * "dhcpd update dns both override" is the global server's dynamic DNS, with "interface inside"
	 * the inside server's; as loaded they are unchanged, so nothing is sent for them.
	 */
	@Test
	public void dhcpdUpdateDnsReachesGlobalAndInterfaceServers() {
		for (DnsUpdateSettings ddns : new DnsUpdateSettings[] { device.getExtraSettings().getDhcpServer().getDdns(),
				device.findInterface("inside").getDhcpServer().getDdns() }) {
			assertEquals("DNS update enabled\nFor both records\nOverrides client settings", ddns.describe());
			assertFalse(ddns.isModified());
		}
	}

	/** Each named interface has its RIP entries; "passive-interface outside" marks outside's. */
	@Test
	public void ripPassiveInterfaceMarksItsInterface() {
		RipConfig rip = device.getRipConfig();
		assertTrue(rip.passiveInterfaces.getByKey("outside").isPassive());
		assertFalse(rip.passiveInterfaces.getByKey("inside").isPassive());
		for (FirewallInterface named : device.getNamedInterfaces())
			assertTrue(named.getNameIf(), rip.getInterfaces().getInterface(named.getNameIf()) != null);
	}

	/** "prefix-list" lines are IPv4 lists, so the OSPF area filter naming PL-IN is taken. */
	@Test
	public void ipv4PrefixListsReachTheirModel() {
		PrefixList2 list = device.getExtraSettings().getPrefixList().getEntry("PL-IN");
		assertEquals("prefix-list PL-IN", list.getCommandHeader());
		assertEquals(2, list.getEntries().size());
		assertEquals(0, device.getExtraSettings().getSecondPrefixList().size());
		assertFalse(String.valueOf(device.messages), device.messages.contains(" area 1 filter-list prefix PL-IN in"));
	}

	/** The track and SLA monitor lines are read, so the agent lists the tracked route with its monitor. */
	@Test
	public void trackedRouteIsListedWithItsSlaMonitor() throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
				"http://127.0.0.1:" + port + "/api/staticroutes/staticroute").openConnection();
		c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder()
				.encodeToString("devadmin:devadmin".getBytes(StandardCharsets.UTF_8)));
		c.setRequestProperty("X-asa-privilege", "devadmin/15");
		assertEquals(200, c.getResponseCode());
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(body, body.contains("\"total\":3"));
		assertTrue(body, body.contains("\"slaId\":123,\"trackedIP\":\"192.0.2.254\""));
	}
}
