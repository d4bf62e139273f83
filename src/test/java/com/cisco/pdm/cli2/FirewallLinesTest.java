package com.cisco.pdm.cli2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.client.TrustConfigurer;
import com.cisco.common.util.AppPaths;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.headless.startup.LogConfig;
import com.cisco.pdm.nat.ObjectTreeRow;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.MacAgingConfig;
import com.cisco.pdm.pdmdata.StaticMacEntry;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.cisco.pdm.pdmdata.acl.ServiceGroup;
import com.cisco.pdm.pdmdata.nac.NacExemptListEntry;
import com.cisco.pdm.pdmdata.nac.NacFrameworkPolicy;
import com.cisco.pdm.pdmdata.nac.NacPolicyTable;

/**
 * Firewall lines of a configuration (src/test/resources/firewall-lines.txt, added to the demo
 * folder's) loaded through the REST agent's loader: service object groups and the access-list lines
 * that use them, object NAT under "object network", access-list remarks, the Network Objects
 * table's description and NAT address, security object groups, flow-offload, static MAC entries,
 * repeated router lines and a tunnel group's ikev2 and PPP authentication lines.
 */
public class FirewallLinesTest {
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	static Firewall device;

	@BeforeClass
	public static void load() throws Exception {
		device = loadWith(tmp, "src/test/resources/firewall-lines.txt");
	}

	/** Loads the demo folder's config with the given file's lines added, as the REST agent does. */
	public static Firewall loadWith(TemporaryFolder tmp, String linesFile) throws Exception {
		File folder = tmp.newFolder("Single_Routed");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		Path config = Paths.get(folder.getPath(), "config");
		String lines = new String(Files.readAllBytes(Paths.get(linesFile)),
				StandardCharsets.UTF_8);
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace(": end", lines + ": end");
		Files.write(config, text.getBytes(StandardCharsets.UTF_8));

		Log.setHeadlessMode(true);
		Log.setBatchMode(true);
		AppPaths.setHeadless(true);
		Log.setQuietMode(true);
		Log.setDeviceHost("localhost");
		TrustConfigurer.configure(true);
		LogConfig.getInstance().configure();
		ApiStartup.getInstance().loadFromFile(folder.getPath());
		return ApiStartup.getInstance().getCurrentContext().getPrimaryConfig();
	}

	/** "object-group service" blocks are taken with their members, and so are the rules using them. */
	@Test
	public void serviceGroupsAndTheirRules() {
		ServiceGroup webPorts = device.getNameTable().findNetworkGroup("web-ports");
		assertEquals(3, webPorts.getMembers().length);
		assertEquals(2, device.getNameTable().findNetworkGroup("mgmt-services").getMembers().length);
		ExtendedAccessRule[] dmz = device.getExtendedAccessLists().findPrimary("dmz_access_in").getEntries();
		assertEquals("mgmt-services", dmz[0].getSourcePort().getName2());
	}

	/** The nat line of each "object network" block is the object's NAT rule, written back as read. */
	@Test
	public void objectNatLinesSetTheObjectsRules() {
		NatPolicy objects = device.getPrimaryBlocks();
		assertEquals("nat (inside,outside) dynamic pat-pool", objects.findByName("dhcp-pool").getNatRule().buildCommand());
		assertEquals("nat (dmz,outside) static mail-public service tcp smtp smtp",
				objects.findByName("mail-server").getNatRule().buildCommand());
		assertEquals("nat (dmz,outside) static 192.0.2.10", objects.findByName("web-server").getNatRule().buildCommand());
	}

	/** A remark goes to the rule after it, and the list keeps its name (no outside_access_in_1). */
	@Test
	public void remarksStayWithTheirListAndRule() {
		assertNull(device.getExtendedAccessLists().findPrimary("outside_access_in_1"));
		ExtendedAccessList outside = device.getExtendedAccessLists().findPrimary("outside_access_in");
		ExtendedAccessRule[] rules = outside.getEntries();
		assertEquals(Arrays.asList("Allow web to DMZ server"), rules[rules.length - 1].getRemarks());
	}

	/** The Network Objects table shows a network object's description and the address it is translated to. */
	@Test
	public void networkObjectRowsShowDescriptionAndNatAddress() {
		NatPolicy objects = device.getPrimaryBlocks();
		assertEquals("update server",
				new ObjectTreeRow(objects.findByName("update-site")).getValueAt(ObjectTreeRow.COLUMN_DESCRIPTION));
		assertEquals(objects.findByName("mail-public"),
				new ObjectTreeRow(objects.findByName("mail-server")).getValueAt(ObjectTreeRow.COLUMN_NAT_ADDRESS));
	}

	/** "object-group security" makes the group; its description and security-group lines join it. */
	@Test
	public void securityObjectGroupsAreMade() {
		SecurityObjectGroup group = device.getPrimaryBlocks().getObjectGroupByName("SGO-Eng");
		assertEquals("Engineering hosts", group.getDescription());
		assertEquals(2, group.getMembers().length);
	}

	/** A nacapp policy joins the policy table, and exempt-list lines keep their OS names and states. */
	@Test
	public void nacPoliciesAndExemptListAreRead() {
		NacPolicyTable policies = device.getVpnOptions().getNacPolicyTable();
		assertTrue(policies.containsPolicyKey("nac-app-1"));
		NacFrameworkPolicy framework = (NacFrameworkPolicy) policies.getEntry("nac-framework-1");
		assertTrue(((NacExemptListEntry) framework.getExemptLists().getEntry("Mac OS X")).isEnabled());
		NacExemptListEntry netfilter = (NacExemptListEntry) framework.getExemptLists().getEntry("Netfilter Linux");
		assertFalse(netfilter.isEnabled());
		assertEquals("", netfilter.getFilter());
	}

	/** The "flow-offload" line turns the offload engine on. */
	@Test
	public void flowOffloadTurnsTheOffloadEngineOn() {
		assertTrue(device.getExtraSettings().isOffloadEngineEnable());
	}

	/** Both "mac-address-table static" entries on inside are kept, each with its MAC and interface, and one is
	 * deleted as read. */
	@Test
	public void twoStaticMacEntriesOnOneInterfaceAreKept() {
		MacAgingConfig table = device.getExtraSettings().getMacAgingConfig();
		assertEquals(2, table.size());
		StaticMacEntry entry = (StaticMacEntry) table.findItem("0011.2233.4455");
		assertEquals("inside", entry.getInterfaceName());
		Vector<Object> lines = new Vector<Object>();
		entry.generateDelete(lines);
		assertEquals("no mac-address-table static inside 0011.2233.4455", ((ConfigSetting) lines.get(0)).getCommand());
	}

	/** The sub-commands after a second "router eigrp 77" and a second "router ospf 5" change the process held. */
	@Test
	public void repeatedRouterLinesKeepTheirSubCommands() {
		assertFalse(device.getEigrpManager().getByProcessId(77).isLogNeighborWarnings());
		assertTrue(device.getExtraSettings().getOspfProcessTable().getProcess(5).isLogAdjDetail());
	}

	/** The user groups table (as the User Groups page loads it) takes no security name added later. */
	@Test
	public void userGroupTableSkipsSecurityNamesAddedLater() {
		com.cisco.pdm.nat.ServiceObjectTableModel groups = new com.cisco.pdm.nat.ServiceObjectTableModel();
		groups.loadFromDataStore(device);
		int rows = groups.getRowCount();
		// an inline group, as a rule's inline users make one
		device.getPrimaryBlocks().addNamedObject("DM_INLINE_USER_1");
		groups.detachListener();
		assertEquals(rows, groups.getRowCount());
	}

	/** A deleted user group leaves the user groups table (as the User Groups page loads it). */
	@Test
	public void deletedUserGroupLeavesTheTable() {
		com.cisco.pdm.nat.ServiceObjectTableModel groups = new com.cisco.pdm.nat.ServiceObjectTableModel();
		groups.loadFromDataStore(device);
		// as the Add User Group dialog's OK adds it
		com.cisco.pdm.pdmdata.acl.UserGroup group = device.getPrimaryBlocks().addNamedObject("eng-users");
		org.junit.Assert.assertNotNull(groups.findRow(group));
		// as the page's Delete does
		group.process();
		groups.detachListener();
		assertNull(groups.findRow(group));
	}

	/** "ikev2 remote-authentication pre-shared-key" under ipsec-attributes sets the group's remote key. */
	@Test
	public void tunnelGroupIkev2RemoteKeyIsTaken() {
		assertEquals("remotekey", device.getCommandRegistry().getTunnelGroups().getByName("RA-L2TP").getIpsecAttributes().getIkev2RemotePreSharedKey());
	}

	/** "authentication pap" under ppp-attributes adds PAP to the group's defaults (MS-CHAPv1, CHAP). */
	@Test
	public void tunnelGroupPppAuthenticationIsTaken() {
		assertEquals(com.cisco.pdm.pdmdata.vpn2.PppAttributes.DEFAULT_PPP_FLAGS | com.cisco.pdm.pdmdata.vpn2.PppAttributes.AUTH_PAP_FLAG,
				device.getCommandRegistry().getTunnelGroups().getByName("RA-L2TP").getL2tpAttributes().getPppAuthFlags());
	}
}
