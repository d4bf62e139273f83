package com.cisco.pdm.cli2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.HttpUsernameConfig;
import com.cisco.pdm.pdmdata.InterfaceBase;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.pdmdata.bfd.BfdTemplate;
import com.cisco.pdm.pdmdata.bgp.BgpNeighbor;
import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.config.ServerUrl;
import com.cisco.pdm.pdmdata.config.SnmpConfig;
import com.cisco.pdm.pdmdata.config.SysoptSettings;
import com.cisco.pdm.pdmdata.crypto2.Trustpoint;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.eigrp.Redistribution;
import com.cisco.pdm.pdmdata.gateway.TcpMap;
import com.cisco.pdm.pdmdata.ipv6.IPV6Prefix;
import com.cisco.pdm.pdmdata.isis.IsisGlobalSettings;
import com.cisco.pdm.pdmdata.multicast.PimConfig;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;

/**
 * Lines of a richer configuration (src/test/resources/agent-config-lines.txt, added to the demo
 * folder's) loaded through the REST agent's loader: dhcprelay, http username-from-certificate,
 * SNMP traps, BFD, trustpoints and the trustpool policy, IS-IS, an auto-update server, a crypto map's IKEv2 key,
 * an FTP inspection with its map, sysopt's "no" lines, logging hide username, BGP graceful-restart, a neighbor's
 * ha-mode and a redistribution, PIM, an IPv6 prefix, LACP, EIGRP, failover monitoring, a nested service group, a
 * tcp-map, a cluster group's clacp system MAC, an ftp inspect class map's active-ftp and passive-ftp matches and
 * an OSPFv3 process's "no graceful-restart".
 */
public class AgentConfigLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		device = FirewallLinesTest.loadWith(tmp, "src/test/resources/agent-config-lines.txt");
	}

	/** "dhcprelay setroute dmz" after "dhcprelay information trust-all" leaves trust-all on. */
	@Test
	public void setrouteKeepsTrustAll() {
		assertTrue(device.findInterface("dmz").isDhcpRelaySetRoute());
		assertTrue(device.getExtraSettings().getDhcpRelaySettings().isTrustedOnAllInterfaces());
	}

	/** "http username-from-certificate N" (N shares the code 8 with use-script) keeps N; use-script stays off. */
	@Test
	public void attributeNIsNotUseScript() {
		HttpUsernameConfig username = device.getExtraSettings().getHttpUsernameConfig();
		assertFalse(username.isUseScript());
		assertEquals("N", username.getCertAttribute());
	}

	/** "no snmp-server enable traps" clears every trap list "snmp-server enable traps" filled. */
	@Test
	public void noEnableTrapsClearsEveryTrapList() {
		SnmpConfig snmp = device.getExtraSettings().getSnmpConfig();
		assertEquals(0, snmp.getGeneralTraps().size());
		assertEquals(0, snmp.getResourceTraps().size());
		assertEquals(0, snmp.getCpuTraps().size());
		assertEquals(0, snmp.getNatTraps().size());
	}

	/** "interval microseconds both N" keeps the both flag and its value. */
	@Test
	public void microsecondsBothIntervalIsKept() {
		BfdTemplate template = device.getBfdConfig().getTemplates().get("bfd-micro");
		assertTrue(template.isUseBothIntervals());
		assertEquals(60000, template.getMicrosBothValue());
	}

	/** "bfd slow-timers" after a "bfd map" line sets the timer and adds no second map. */
	@Test
	public void slowTimersAfterMapAddsNoMap() {
		assertEquals(2000, device.getBfdConfig().getSlowTimers());
		assertEquals(1, device.getBfdConfig().getMaps().size());
	}

	/** "ca-check" in a trustpoint turns its CA check on and "no ca-check" turns it off. */
	@Test
	public void caCheckFollowsItsNegation() {
		assertTrue(((Trustpoint) device.getTrustpointRegistry().findTrustpoint("tp-check")).isCaCheck());
		Trustpoint tp = (Trustpoint) device.getTrustpointRegistry().findTrustpoint("tp-nocheck");
		assertFalse(tp.isCaCheck());
	}

	/** The trustpool policy's "match certificate ... skip revocation-check" line is taken. */
	@Test
	public void skipRevocationCheckMatchIsTaken() {
		assertEquals("skip-map", device.getTrustPoolConfig().getPolicy().getMatchSkipCertificate());
	}

	/** "no advertise passive-only" turns passive-only off; "log-adjacency-changes" without "all" turns all off. */
	@Test
	public void isisNoFormsTurnTheirSettingsOff() {
		IsisGlobalSettings isis = device.getRouterIsis().getGeneral();
		assertFalse(isis.isPassiveOnly());
		assertTrue(isis.isLogAdjacencyChanges());
		assertFalse(isis.isLogAdjacencyAll());
	}

	/** "auto-update server https://10.1.1.1:8443" (no path) keeps port 8443, shown as 10.1.1.1:8443, not https's 443. */
	@Test
	public void autoUpdateServerWithoutPathKeepsItsPort() {
		ServerUrl server = (ServerUrl) device.getExtraSettings().getContainerConfig().get(0);
		assertEquals("10.1.1.1:8443", server.getHost() + ":" + server.getPort());
	}

	/** Emptying the key of "crypto map outside_map 1 set ikev2 pre-shared-key" sends its "no" line, not the key null. */
	@Test
	public void clearedCryptoMapKeyIsSentAsItsRemoval() {
		CryptoMapStaticEntry entry = (CryptoMapStaticEntry) device.getCommandRegistry().getCryptoMaps()
				.lookupInterface("outside", false).findBySequence(1);
		entry.setPreSharedKey("");
		Vector<ConfigSetting> changes = new Vector<ConfigSetting>();
		device.collectDeltaCommands(changes);
		List<String> sent = new ArrayList<String>();
		for (ConfigSetting line : changes)
			sent.add(line.getPlainValue());
		assertEquals(List.of("no crypto map outside_map 1 set ikev2 pre-shared-key"), sent);
	}

	/** "inspect ftp ftp-map" (a map, no "strict") in ftp-policy's class keeps its map: the inspection is written
	 * back as "inspect ftp ftp-map", not "inspect ftp", which would drop the map from the device. */
	@Test
	public void ftpInspectionKeepsItsMap() {
		ServicePolicyRule rule = device.getPolicyMaps().getPolicyMap("ftp-policy").getClassMaps().get(0);
		assertEquals("inspect ftp ftp-map", rule.getInspectAction("ftp").toCommand());
	}

	/** "no sysopt connection permit-pptp" and "permit-l2tp" leave both bypasses off (1 is permit-pptp). */
	@Test
	public void noSysoptPermitLinesLeaveTheBypassesOff() {
		byte flags = device.getExtraSettings().getSysoptSettings().getConnectionFlags();
		assertEquals(0, flags & (SysoptSettings.FLAG_BIT_1 | SysoptSettings.PERMIT_L2TP));
	}

	/** "no sysopt nodnsalias inbound" and "outbound" leave both off. */
	@Test
	public void noSysoptNodnsaliasLinesLeaveItOff() {
		assertEquals(SysoptSettings.DNS_ALIAS_NONE, device.getExtraSettings().getSysoptSettings().getNoDnsAlias());
	}

	/** "clacp system-mac 0001.0002.0003 system-priority 5" then "enable" in cluster group G keeps the MAC, not auto. */
	@Test
	public void clusterEnableKeepsTheSystemMac() {
		ClusterConfig cluster = device.getInterfaceConfig();
		assertEquals("0001.0002.0003", cluster.getSystemMac());
		assertFalse(cluster.isAutoMac());
	}

	/** "no logging hide username" after "logging hide username" leaves hide-username off. */
	@Test
	public void noLoggingHideUsernameLeavesItOff() {
		assertFalse(device.getExtraSettings().getLoggingConfig().getLoggingOptions().isHideUsername());
	}

	/** "neighbor 10.1.1.1 ha-mode graceful-restart" adds no conditional advertisement to the neighbor. */
	@Test
	public void haModeAddsNoConditionalAdvertisement() {
		BgpNeighbor neighbor = device.getObjectGroups().getIpv4Family().getNetworks().get("10.1.1.1");
		assertTrue(neighbor.isGracefulRestart());
		assertEquals(0, neighbor.getAddressFamily().size());
	}

	/** "no bgp graceful-restart" after "bgp graceful-restart" leaves it off. */
	@Test
	public void noBgpGracefulRestartLeavesItOff() {
		assertFalse(device.getObjectGroups().getGracefulRestart());
	}

	/** An interface's pim option and the global accept-register list are taken. */
	@Test
	public void pimLines() {
		PimConfig pim = device.getMulticastRouting().getInterfaces();
		assertEquals(45, pim.getInterfaceTable().findPimInterfaceByShortName("inside").getHelloInterval());
		assertEquals("reg-acl", pim.getAcceptRegisterList());
	}

	/** An IPv6 prefix's "at" window with numeric months: 12 and 11 are December and November. */
	@Test
	public void ndPrefixAtWindowTakesNumericMonths() {
		IPV6Prefix prefix = device.findInterface("inside").ipv6Config.getNDiscoveryPrefixList()[0];
		assertArrayEquals(new String[] {"Dec", "31", "23:59", "2030"}, prefix.getAtValidDate());
		assertArrayEquals(new String[] {"Nov", "30", "23:59", "2031"}, prefix.getAtPreferredDate());
	}

	/** "lacp max-bundle" sets the bundle size and leaves the port priority unset. */
	@Test
	public void lacpMaxBundleLeavesPortPriority() {
		FirewallInterface channel = device.findPort("Port-channel1");
		assertEquals(4, channel.getMaxBundle());
		assertEquals(InterfaceBase.NOT_SET, channel.getLacpPortPriority());
	}

	/**
	 * EIGRP: zero k-values are taken, "no eigrp log-neighbor-warnings" turns the warnings off only,
	 * and a match without a route type and an eigrp source with its metric are both redistributed.
	 */
	@Test
	public void eigrpLines() {
		EigrpProcess eigrp = device.getEigrpManager().getByProcessId(10);
		assertEquals(2, eigrp.getMetricWeightK1());
		assertEquals(3, eigrp.getMetricWeightK3());
		assertFalse(eigrp.isLogNeighborWarnings());
		assertTrue(eigrp.isLogNeighborChanges());
		Map<String, Redistribution> byProtocol = new HashMap<>();
		for (Object o : eigrp.getNetworkSet().getObjects())
			byProtocol.put(((Redistribution) o).getProtocolName(), (Redistribution) o);
		assertTrue(byProtocol.get("ospf 1").isMatchExternal2());
		assertEquals(10000, byProtocol.get("eigrp 20").getBandwidth());
	}

	/** BGP: types 2 then 1 after nssa-external set both NSSA types. */
	@Test
	public void bothNssaExternalTypesAreKept() {
		com.cisco.pdm.pdmdata.bgp.Redistribution r =
				device.getObjectGroups().getIpv4Family().getRedistributions().getObjects().iterator().next();
		assertTrue(r.isNssaExternal1() && r.isNssaExternal2());
	}

	@Test
	public void serviceModuleMonitored() {
		assertTrue(device.getRouteConfig().isServiceModuleMonitored());
	}

	/** "group-object" in a service group adds the named service group. */
	@Test
	public void serviceGroupTakesNestedGroup() {
		assertEquals("web-a", device.getNameTable().findNetworkGroup("web-b").getMembers()[0].getName2());
	}

	/** "tcp-options md5 drop" sets the map's md5 option to drop. */
	@Test
	public void md5DropIsRead() {
		assertEquals(TcpMap.DROP, ((TcpMap) device.getTcpMaps().getMap("tm1")).getMd5());
	}

	/** An ftp inspect class map's "match active-ftp" and "match not passive-ftp" keep their polarity. */
	@Test
	public void ftpMatchesKeepTheirPolarity() {
		ClassMap checks = device.findClassEntry("ftp", "ftp-checks", false);
		assertEquals("match active-ftp", checks.getMatchObjects().get(0).toMatchString().trim());
		assertEquals("match not passive-ftp", checks.getMatchObjects().get(1).toMatchString().trim());
	}

	/** "no graceful-restart" in ipv6 router ospf 7 turns graceful restart off. */
	@Test
	public void negatedGracefulRestartIsOff() {
		assertFalse(device.getChannelSet().getProcess(7).isGracefulRestart());
	}
}
