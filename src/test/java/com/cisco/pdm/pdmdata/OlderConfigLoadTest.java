package com.cisco.pdm.pdmdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.cli2.CommandFactory;
import com.cisco.pdm.gui.widgets.ProgressCallback;
import com.cisco.pdm.pdmdata.config.DnsConfig;
import com.cisco.pdm.pdmdata.config.DnsServerGroup;
import com.cisco.pdm.pdmdata.policy.FtpInspect;
import com.cisco.pdm.pdmdata.policy.PolicyClassMap;
import com.cisco.pdm.pdmdata.vpn.CryptoMapEntry;

/**
 * The older generation's config load (FirewallUtils.loadFirewallConfig, as the older window runs it)
 * on the 7.1 demo's configuration with the lines of src/test/resources/older-window-lines.txt: an
 * icmp-type object group and the access list using it beside a service group, "nat (inside) 0
 * access-list", "dns name-server", a crypto map, a second "name" line for web-server, a "filter url
 * except" and a policy map's FTP inspection with its map.
 */
public class OlderConfigLoadTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theLoadEndsWithTheGroupsTheExemptionListAndTheNameServer() throws Exception {
		FirewallConfig device = load();

		// the icmp-type group is held and the access list lines using it and the service group are taken
		assertTrue(device.findUserNameRule("ping-types") instanceof IcmpTypeGroup);
		assertFalse(device.extraCommands.toString(), device.extraCommands.toString().contains("access-list"));
		// the nat 0 access list is the inside interface's translation exemption list
		AccessControlList exemption = device.findInterfaceByNameliteral("inside").getAclByType(32, null);
		assertEquals("inside_nat0_outbound", exemption.getName());
		assertEquals(1, exemption.getRuleCount());
		// the name server is the default DNS group's
		DnsServerGroup dns = (DnsServerGroup) device.getReferences().getDnsConfig().getDefaultDomain()
				.get(DnsConfig.DEFAULT_NAME);
		assertTrue(dns.getServers().toString(), dns.getServers().contains("10.1.1.53"));
	}

	/** The crypto map entry of older-window-lines.txt (outside_map 20), which has "set reverse-route", is read
	 * with RRI on: the model holds RRI on as reverseRoute false, which it writes back as "set reverse-route". */
	@Test
	public void aCryptoMapEntryWithSetReverseRouteIsReadWithRriOn() throws Exception {
		FirewallConfig device = load();

		CryptoMapEntry entry = device.getDeviceConfig().getIpsecConfig().findMap("outside_map", false).findEntry(20);
		assertFalse("outside_map 20 has set reverse-route but is read with RRI off", entry.isReverseRoute());
	}

	/** The second "name" line of older-window-lines.txt (198.51.100.11 web-server) is refused, as web-server already
	 * names 198.51.100.10 in the demo's configuration: the name keeps its first address. */
	@Test
	public void aNameAlreadyInUseIsRefused() throws Exception {
		FirewallConfig device = load();

		assertEquals("198.51.100.10", String.valueOf(device.routeTableSupport.getObject("web-server")));
	}

	/** The "filter url except" line of older-window-lines.txt leaves the shared http service at tcp eq 80 (its
	 * exception service is a port -1 of its own): an aaa rule for http holds that service, and with port -1 it was
	 * written as "include any". */
	@Test
	public void aFilterExceptionLeavesTheHttpServiceAtPort80() throws Exception {
		load();

		assertEquals(80, ServiceSpec.HTTP.portStart);
		assertEquals(80, ServiceSpec.HTTP.portEnd);
	}

	/** "inspect ftp ftp-map" (a map, no "strict") in ftp-policy's class of older-window-lines.txt keeps its map:
	 * the inspection is written back as "inspect ftp ftp-map", not "inspect ftp", which would drop the map. */
	@Test
	public void anFtpInspectionKeepsItsMap() throws Exception {
		FirewallConfig device = load();

		PolicyClassMap ftpClass = (PolicyClassMap) device.getAclByName("ftp-policy").getPolicyClasses().get("ftp-traffic");
		assertEquals("inspect ftp ftp-map", ((FtpInspect) ftpClass.getProtocol("ftp")).getCliString());
	}

	/** "arp-inspection inside enable flood" of older-window-lines.txt enables inspection with flood on inside. */
	@Test
	public void anArpInspectionLineEnablesTheInterface() throws Exception {
		FirewallConfig device = load();

		com.cisco.pdm.pdmdata.config.ArpInspectionConfig inside =
				(com.cisco.pdm.pdmdata.config.ArpInspectionConfig) device.getReferences().getEntryGroup().get("inside");
		assertTrue(inside.isEnabled());
		assertTrue(inside.isFlood());
	}

	/** The second "router ospf 5" of older-window-lines.txt hands its "log-adj-changes detail" to process 5. */
	@Test
	public void aRepeatedRouterOspfLineKeepsItsSubCommands() throws Exception {
		FirewallConfig device = load();

		assertTrue(device.getReferences().getOspfManager().getProcessById(5).isLogAdjDetail());
	}

	/** "clock timezone" and "clock summer-time" lines of older-window-lines.txt are read into the device's clock,
	 * which writes them back. */
	@Test
	public void clockLinesSetTheTimeZoneAndSummerTime() throws Exception {
		FirewallConfig device = load();

		assertEquals("[clock timezone EST -5 0, clock summer-time EDT recurring 2 Sun Mar 2:00 1 Sun Nov 2:00 60]",
				java.util.Arrays.toString(device.getClock().getConfigLines()));
	}

	/** The older window's load of the 7.1 demo's configuration with the lines of older-window-lines.txt. */
	private FirewallConfig load() throws Exception {
		String lines = new String(Files.readAllBytes(Paths.get("src/test/resources/older-window-lines.txt")),
				StandardCharsets.UTF_8);
		String text = new String(Files.readAllBytes(Paths.get("demo/7.1/Single_Routed/config")),
				StandardCharsets.UTF_8).replace(": end", lines + ": end");
		File config = tmp.newFile("config");
		Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));

		// the device of the 7.1 folder, registered for the newer model's parts as the older applet does
		PdmStandLauncher.loadDevice("demo/7.1/Single_Routed");
		FirewallConfig device = new FirewallConfig();
		CommandFactory.setHandlerChain(false, false);
		FirewallUtils.showVersionPath = "demo/7.1/Single_Routed/show version";
		FirewallUtils.configPath = config.getPath();
		device.readVersion();
		FirewallUtils.loadFirewallConfig(device, null, new ProgressCallback() {
			public boolean updateProgress(int stage, int percent) {
				return true;
			}

			public boolean abortProgress(String msg) {
				return false;
			}
		});
		return device;
	}
}
