package com.cisco.pdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.FileDispatch;
import com.cisco.pdm.nat.ServiceTreeModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.StaticRoute2;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.docking.DockableFrame;

/**
 * The offline start: the main window opens on the demo device folder (one file per command's
 * output and the running-config), and the Configuration and Monitoring views' pages show the
 * folder's values.
 * A missing or empty folder ends the JVM with the usage text (System.exit), so it has no case here.
 */
public class PdmStandLauncherTest {

	@Test
	public void opensTheDemoFolderAndShowsItsInterfaces() throws Exception {
		PdmStandLauncher.main(new String[] { "demo/9.1/Single_Routed" });
		// The window opens at once; the running-config is loaded in the background into the
		// device the load thread registers first (configBusy until the load ends).
		Firewall device = null;
		for (int i = 0; i < 600 && (device == null || MainFrameController.getInstance().configBusy); i++) {
			Thread.sleep(100);
			device = MainFrameController.currentDevice();
		}
		assertNotNull("device loaded", device);
		assertEquals("fw1", device.getExtraSettings().getHostname());
		List<String> named = new ArrayList<String>();
		for (FirewallInterface iface : device.getNamedInterfaces())
			named.add(iface.getNameIf());
		named.sort(null);
		assertEquals(Arrays.asList("dmz", "inside", "outside"), named);
		// The device's unnamed Management0/0: every interface, by hardware name; the pages that list
		// interfaces by name (TCP Options, HTTP Redirect) get the named ones. The default route's
		// address and CLI line; the dns and netbios inspect maps registered with the other types.
		List<String> ports = new ArrayList<String>();
		for (FirewallInterface iface : device.getPorts())
			ports.add(iface.getDisplayName());
		assertEquals(Arrays.asList("GigabitEthernet0/0", "GigabitEthernet0/1", "GigabitEthernet0/2", "Management0/0"), ports);
		assertEquals(3, device.getFirewallInterfaces().length);
		StaticRoute2 route = device.getStaticRoutes().findRspByName("outside").get(0);
		assertEquals("0.0.0.0", String.valueOf(route.getNetworkIp()));
		assertEquals("route outside 0.0.0.0 0.0.0.0 192.0.2.254 1", route.toCommandLine().trim());
		assertNotNull(device.getPolicyByIndex("dns", 0));
		assertNotNull(device.getPolicyEntries("netbios"));
		// "crypto ikev1 policy 10" makes the policy its attribute lines fill (IKE Policies; the
		// Connection Profiles' "Allow IKE v1 Access" needs one).
		com.cisco.pdm.pdmdata.crypto.IkeV1Policy ike = device.getFeatureConfig().getIkeGlobals().getPolicy("10");
		assertNotNull("IKEv1 policy 10", ike);
		assertEquals(2, ike.getDhGroupValue());
		assertEquals("aes-256", ike.getEncryptionName());

		// Home's traffic graphs find the metrics that monitoring registers (the folder's asdm_handler).
		List<String> attached = new CopyOnWriteArrayList<String>();
		java.lang.reflect.Field resource = com.cisco.pdm.home.TrafficGraph.class.getDeclaredField("resource");
		resource.setAccessible(true);
		for (int i = 0; i < 300 && attached.size() < 2; i++) {
			Thread.sleep(100);
			attached.clear();
			for (Component c : components())
				if (c instanceof com.cisco.pdm.home.TrafficGraph && resource.get(c) != null)
					attached.add(((com.cisco.pdm.home.TrafficGraph) c).getGraphType() + "");
		}
		assertEquals("Home traffic graphs attached", 2, attached.size());
		// The first load gives Home a fresh load: its Interface Status lists the interfaces the stream reports.
		List<String> status = new CopyOnWriteArrayList<String>();
		for (int i = 0; i < 300 && status.size() < 3; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeLater(() -> {
				List<String> shown = new ArrayList<String>();
				for (Component c : components())
					if (c instanceof JTable && c.isShowing() && ((JTable) c).getColumnCount() > 2
							&& "IP Address/Mask".equals(((JTable) c).getColumnName(1)))
						for (int r = 0; r < ((JTable) c).getRowCount(); r++)
							shown.add(((JTable) c).getValueAt(r, 0) + " " + ((JTable) c).getValueAt(r, 1));
				status.clear();
				status.addAll(shown);
			});
		}
		assertEquals(Arrays.asList("dmz 198.51.100.1/24", "inside 10.1.1.1/24", "outside 192.0.2.1/24"), status);

		// Configuration > Device Setup > Interfaces lists the folder's interfaces. The steps are
		// posted as a user's clicks, each in an event of its own, without waiting on the event
		// thread (the modal wait dialog while the configuration still loads), and repeated until
		// the page shows.
		List<String> rows = new CopyOnWriteArrayList<String>();
		for (int i = 0; i < 600 && rows.isEmpty(); i++) {
			if (i % 30 == 5)
				SwingUtilities.invokeLater(() -> {
					for (Component c : components())
						if (c instanceof AbstractButton && c.isShowing() && "Configuration".equals(((AbstractButton) c).getText()))
							((AbstractButton) c).doClick();
				});
			if (i % 30 == 15)
				SwingUtilities.invokeLater(() -> {
					for (Component c : components())
						if (c instanceof JTree && c.isShowing()) {
							TreePath path = find((JTree) c, new TreePath(((JTree) c).getModel().getRoot()), "Interfaces");
							if (path != null)
								((JTree) c).setSelectionPath(path);
						}
				});
			Thread.sleep(100);
			SwingUtilities.invokeLater(() -> {
				for (Component c : components())
					if (rows.isEmpty() && c instanceof JTable && c.isShowing() && ((JTable) c).getColumnCount() > 1
							&& "Interface".equals(((JTable) c).getColumnName(0)) && "Name".equals(((JTable) c).getColumnName(1)))
						for (int r = 0; r < ((JTable) c).getRowCount(); r++)
							rows.add(((JTable) c).getValueAt(r, 0) + " " + ((JTable) c).getValueAt(r, 1));
			});
		}
		Thread.sleep(500);
		assertEquals(Arrays.asList("GigabitEthernet0/0 outside", "GigabitEthernet0/1 inside",
				"GigabitEthernet0/2 dmz", "Management0/0 "), rows);

		// The Service Objects/Groups page's model lists the folder's service object (9.1 has
		// objects: the version read from "show version" turns them on).
		ServiceTreeModel services = new ServiceTreeModel(false);
		services.setTypeMask(0x400);
		services.rebuildAll(device);
		List<String> names = new ArrayList<String>();
		for (int r = 0; r < services.getRowCount(); r++)
			names.add(String.valueOf(services.getValueAt(r, 0)));
		assertEquals(Arrays.asList("Service Objects", "web"), names);

		// Monitoring opens on Interfaces > ARP Table: the folder's "show arp " output.
		AtomicReference<List<String>> arp = new AtomicReference<List<String>>(new ArrayList<String>());
		for (int i = 0; i < 300 && arp.get().size() < 3; i++) {
			if (i % 30 == 0)
				SwingUtilities.invokeLater(() -> {
					for (Component c : components())
						if (c instanceof AbstractButton && c.isShowing() && "Monitoring".equals(((AbstractButton) c).getText()))
							((AbstractButton) c).doClick();
				});
			Thread.sleep(100);
			SwingUtilities.invokeLater(() -> {
				for (Component c : components())
					if (c instanceof JTable && c.isShowing() && ((JTable) c).getColumnCount() > 2
							&& "MAC Address".equals(((JTable) c).getColumnName(2))) {
						List<String> shown = new ArrayList<String>();
						for (int r = 0; r < ((JTable) c).getRowCount(); r++)
							shown.add(((JTable) c).getValueAt(r, 0) + " " + ((JTable) c).getValueAt(r, 1));
						arp.set(shown);
					}
			});
		}
		assertEquals(Arrays.asList("outside 192.0.2.254", "inside 10.1.1.10", "dmz 198.51.100.10"), arp.get());

		// Monitoring > Routing > Routes: the folder's "show route" rows after its "Gateway of last resort" line.
		AtomicReference<List<String>> routes = new AtomicReference<List<String>>(new ArrayList<String>());
		for (int i = 0; i < 300 && routes.get().size() < 7; i++) {
			if (i % 30 == 0)
				SwingUtilities.invokeLater(() -> {
					for (Component c : components())
						if (c instanceof JTabbedPane && c.isShowing() && ((JTabbedPane) c).indexOfTab("Routing") >= 0)
							((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab("Routing"));
				});
			if (i % 30 == 5)
				SwingUtilities.invokeLater(() -> {
					for (Component c : components())
						if (c instanceof JTree && c.isShowing()) {
							TreePath path = find((JTree) c, new TreePath(((JTree) c).getModel().getRoot()), "Routes");
							if (path != null)
								((JTree) c).setSelectionPath(path);
						}
				});
			Thread.sleep(100);
			SwingUtilities.invokeLater(() -> {
				for (Component c : components())
					if (c instanceof JTable && c.isShowing() && ((JTable) c).getColumnCount() > 5
							&& "Destination IP".equals(((JTable) c).getColumnName(2))) {
						List<String> shown = new ArrayList<String>();
						for (int r = 0; r < ((JTable) c).getRowCount(); r++)
							shown.add(((JTable) c).getValueAt(r, 0) + " " + ((JTable) c).getValueAt(r, 2) + " " + ((JTable) c).getValueAt(r, 5));
						routes.set(shown);
					}
			});
		}
		assertEquals(Arrays.asList("STATIC 0.0.0.0 outside", "CONNECTED 10.1.1.0 inside", "LOCAL 10.1.1.1 inside",
				"CONNECTED 192.0.2.0 outside", "LOCAL 192.0.2.1 outside", "CONNECTED 198.51.100.0 dmz",
				"LOCAL 198.51.100.1 dmz"), routes.get());

		// Monitoring > VPN > VPN Statistics > Sessions: the summary and the folder's site-to-site session.
		AtomicReference<List<String>> sessions = new AtomicReference<List<String>>(new ArrayList<String>());
		for (int i = 0; i < 300 && sessions.get().size() < 3; i++) {
			if (i % 30 == 0)
				SwingUtilities.invokeLater(() -> {
					for (Component c : components())
						if (c instanceof JTabbedPane && c.isShowing() && ((JTabbedPane) c).indexOfTab("VPN") >= 0)
							((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab("VPN"));
				});
			if (i % 30 == 5)
				SwingUtilities.invokeLater(() -> {
					for (Component c : components())
						if (c instanceof JTree && c.isShowing()) {
							TreePath path = find((JTree) c, new TreePath(((JTree) c).getModel().getRoot()), "Sessions");
							if (path != null)
								((JTree) c).setSelectionPath(path);
						}
				});
			Thread.sleep(100);
			SwingUtilities.invokeLater(() -> {
				List<String> shown = new ArrayList<String>();
				for (Component c : components())
					if (c instanceof JTable && c.isShowing() && ((JTable) c).getColumnCount() > 3
							&& ("Type".equals(((JTable) c).getColumnName(0)) || String.valueOf(((JTable) c).getColumnName(0)).contains("IP Address")))
						for (int r = 0; r < ((JTable) c).getRowCount(); r++)
							shown.add(String.valueOf(((JTable) c).getValueAt(r, 0)).trim().replace('\n', ' ') + " " + ((JTable) c).getValueAt(r, 1));
				sessions.set(shown);
			});
		}
		assertEquals(Arrays.asList("Site-to-Site VPN 1", "IKEv1 IPsec 1", "192.0.2.20 192.0.2.20 IKEv1 IPsec\nIKEv1: (1)AES256 IPsec: (1)AES256"),
				sessions.get());

		// Back in Configuration, Firewall > Access Rules shows its object browsers (the view switch
		// made them unavailable), and Device Management > Users/AAA > AAA Access opens on its tabs
		// without a "Page not found" message.
		DockableFrame addresses = MainFrameController.getMainFrame().getFrame2("Addresses");
		for (int i = 0; i < 100 && !(addresses.isAvailable() && !addresses.isHidden()); i++)
			open(i, "Firewall", "Access Rules");
		assertTrue("Addresses pane shown", addresses.isAvailable() && !addresses.isHidden());
		List<String> seen = new CopyOnWriteArrayList<String>();
		for (int i = 0; i < 100 && !seen.contains("Authorization"); i++) {
			open(i, "Device Management", "AAA Access");
			SwingUtilities.invokeLater(() -> {
				for (Component c : components())
					if (c.isShowing() && c instanceof JTabbedPane && ((JTabbedPane) c).indexOfTab("Authorization") >= 0)
						seen.add("Authorization");
					else if (c.isShowing() && c instanceof Dialog)
						seen.add(((Dialog) c).getTitle());
			});
		}
		Thread.sleep(300);
		assertEquals(Arrays.asList("Authorization"), new ArrayList<String>(new java.util.LinkedHashSet<String>(seen)));

		// Firewall > Advanced > Global Timeouts: each row shows its own setting and the defaults are
		// unchecked (SIP 00:30:00), so leaving the page raises no range message (the dialog check below).
		AtomicReference<String> sip = new AtomicReference<String>();
		for (int i = 0; i < 100 && sip.get() == null; i++) {
			open(i, "Firewall", "Global Timeouts");
			SwingUtilities.invokeLater(() -> {
				for (Component c : components())
					if (c instanceof JCheckBox && c.isShowing() && "SIP".equals(((JCheckBox) c).getText())) {
						Container row = c.getParent();
						int k = Arrays.asList(row.getComponents()).indexOf(c);
						sip.set(((JCheckBox) c).isSelected() + " " + ((JTextComponent) row.getComponent(k + 1)).getText());
					}
			});
		}
		assertEquals("false 00:30:00", sip.get());

		// Firewall > Advanced > IP Audit > IP Audit Policy binds policies to the named interfaces.
		List<String> audited = new CopyOnWriteArrayList<String>();
		for (int i = 0; i < 100 && audited.isEmpty(); i++) {
			open(i, "Firewall", "IP Audit Policy");
			SwingUtilities.invokeLater(() -> {
				for (Component c : components())
					if (audited.isEmpty() && c instanceof JTable && c.isShowing() && ((JTable) c).getColumnCount() == 1
							&& "Interface".equals(((JTable) c).getColumnName(0)))
						for (int r = 0; r < ((JTable) c).getRowCount(); r++)
							audited.add(String.valueOf(((JTable) c).getValueAt(r, 0)));
			});
		}
		assertEquals(Arrays.asList("dmz", "inside", "outside"), audited);

		// Refresh on Home, then Configuration while the configuration reloads (after its view update):
		// the wait dialog the view switch shows goes when the load ends.
		click("Home");
		Thread.sleep(1000);
		click("Refresh");
		Thread.sleep(800);
		click("Configuration");
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 100 && (i < 20 || !shown.isEmpty()); i++) {
			Thread.sleep(100);
			shown.clear();
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					shown.add(((Dialog) w).getTitle());
		}
		assertEquals(new ArrayList<String>(), shown);
	}

	@Test
	public void readsAFolderWhoseVersionOutputHasNoHardwareLine() throws Exception {
		Path dir = Files.createTempDirectory("nohardware");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), dir.resolve(f.getName()));
		Path version = dir.resolve("show version");
		Files.writeString(version, Files.readString(version).replaceFirst("Hardware:.*\n", ""));
		DeviceInfoReader reader = new DeviceInfoReader(new FileDispatch(dir.toString()));
		reader.doInitialProcessing();
		assertEquals("ASA", reader.getHardwareModel());
	}

	/**
	 * A device whose "show version" names no device manager version: asking for the version
	 * string after the initial batch does not send the batch again.
	 */
	@Test
	public void versionStringAfterTheInitialBatchSendsNoSecondBatch() throws Exception {
		Path dir = Files.createTempDirectory("noversion");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), dir.resolve(f.getName()));
		Path version = dir.resolve("show version");
		Files.writeString(version, Files.readString(version).replaceFirst("Device Manager Version.*\n", ""));
		List<String> sent = new ArrayList<String>();
		DeviceInfoReader reader = new DeviceInfoReader(new FileDispatch(dir.toString()) {
			@Override
			public ExecReader sendCommand(String... command) throws IOException {
				sent.add(command[0]);
				return super.sendCommand(command);
			}
		}, true);
		reader.doInitialProcessing();
		reader.getVersionString();
		assertEquals(1, Collections.frequency(sent, "show version"));
	}

	private static void click(String text) {
		SwingUtilities.invokeLater(() -> {
			for (Component c : components())
				if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText()))
					((AbstractButton) c).doClick();
		});
	}

	/** Clicks Configuration, the navigation tab and the tree node, each as an event of its own. */
	private static void open(int i, String tab, String node) throws InterruptedException {
		if (i % 30 == 0)
			SwingUtilities.invokeLater(() -> {
				for (Component c : components())
					if (c instanceof AbstractButton && c.isShowing() && "Configuration".equals(((AbstractButton) c).getText()))
						((AbstractButton) c).doClick();
			});
		if (i % 30 == 5)
			SwingUtilities.invokeLater(() -> {
				for (Component c : components())
					if (c instanceof JTabbedPane && c.isShowing() && ((JTabbedPane) c).indexOfTab(tab) >= 0)
						((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab(tab));
			});
		if (i % 30 == 10)
			SwingUtilities.invokeLater(() -> {
				for (Component c : components())
					if (c instanceof JTree && c.isShowing()) {
						TreePath path = find((JTree) c, new TreePath(((JTree) c).getModel().getRoot()), node);
						if (path != null)
							((JTree) c).setSelectionPath(path);
					}
			});
		Thread.sleep(100);
	}

	private static List<Component> components() {
		List<Component> all = new ArrayList<Component>();
		for (Window w : Window.getWindows())
			collect(w, all);
		return all;
	}

	private static void collect(Component c, List<Component> all) {
		all.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, all);
	}

	private static TreePath find(JTree tree, TreePath path, String text) {
		TreeModel model = tree.getModel();
		Object node = path.getLastPathComponent();
		if (text.equals(String.valueOf(node)))
			return path;
		for (int i = 0; i < model.getChildCount(node); i++) {
			TreePath found = find(tree, path.pathByAddingChild(model.getChild(node, i)), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
