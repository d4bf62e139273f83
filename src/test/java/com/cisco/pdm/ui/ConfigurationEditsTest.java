/*
 * Copies the 9.1 demo folder, starts the offline launcher on it and drives its Swing window from
 * test code. A page is reached by clicking Configuration, choosing a tab and selecting a tree
 * node. Buttons, fields and dialogs are found by text, component name or title among the showing
 * components, and fixed sleeps give the window time to react. Each edit is applied, Send is
 * clicked in the preview, and output/cli_output.xml in the folder is read back and compared. All
 * tests share one window and device, so each edit that is sent stays in place for the later tests.
 */
package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.pdm.address.editor.ServiceComboBox2;
import com.cisco.pdm.interfaces.InterfacesPanel2;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.acl.Netmask;
import com.cisco.pdm.pdmdata.acl.NetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.vpn.wizard.NetworkObjectRegistry;

/**
 * Configuration edits on the offline window (a copy of the demo device folder), each applied and
 * sent as a user would: what is sent is read from the folder's output. An interface edit shows
 * its hardware port, keeps its address and is not refused as a name in use, a time zone sends its
 * own timezone and summer-time commands, a service group's members are sent with their protocol,
 * the DNS client applies with an empty primary server, a renamed object is sent as its rename
 * alone, new objects go before the nat line naming them, the access rule's service message
 * names its field, an AAA rule on an interface with no AAA list is sent with its new list, and
 * the jumbo-frame notice shows after an interface is added.
 */
public class ConfigurationEditsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The device folder copy; send() reads the commands that were sent from its output subfolder.
	 */
	private static File folder;

	@BeforeClass
	public static void start() throws Exception {
		folder = tmp.newFolder("device");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		PdmStandLauncher.main(new String[] { folder.getPath() });
		// Waits at most 60 s for a device and for the controller to stop being busy, then 2 s
		// more. A timeout is not reported here; it shows up later as failing lookups.
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
	}

	@Test
	public void interfaceEditSendsLevelAndDescriptionAndKeepsAddress() throws Exception {
		open("Device Setup", "Interfaces");
		SwingUtilities.invokeAndWait(() -> {
			// The first showing table is taken as the interface list, and the row whose second
			// column reads dmz is selected.
			JTable table = showing(JTable.class, null).get(0);
			for (int r = 0; r < table.getRowCount(); r++)
				if ("dmz".equals(String.valueOf(table.getValueAt(r, 1))))
					table.setRowSelectionInterval(r, r);
		});
		click(null, "Edit");
		Window edit = dialog("Edit Interface");
		SwingUtilities.invokeAndWait(() -> {
			List<String> labels = new ArrayList<String>();
			for (JLabel label : showing(JLabel.class, edit))
				labels.add(label.getText());
			// The edit dialog must show dmz's hardware port label and leave the IP address field
			// enabled.
			assertTrue(labels.toString(), labels.contains("GigabitEthernet0/2"));
			assertTrue("address editable", field(edit, "IP Address").isEnabled());
			field(edit, "Security Level").setText("60");
			field(edit, "Description").setText("web servers");
		});
		click(edit, "OK");
		// A security level change raises a confirmation dialog that has to be accepted before
		// Apply.
		click(dialog("Security Level Change"), "OK");
		String sent = applyAndSend();
		assertTrue(sent, sent.contains("\nsecurity-level 60"));
		assertTrue(sent, sent.contains("\ndescription web servers"));
		// The address was left unchanged, so no ip address line may be sent.
		assertFalse(sent, sent.contains("ip address"));
	}

	/** An interface added on the page (built as the Add dialog builds it), then the jumbo-frame box: its notice shows. */
	@Test
	public void jumboFrameNoticeShowsAfterAnInterfaceIsAdded() throws Exception {
		open("Device Setup", "Interfaces");
		SwingUtilities.invokeAndWait(() -> new FirewallInterface(MainFrameController.currentDevice(), "GigabitEthernet0/3.30", 30, "probe").setNew(true));
		// the box's row shows only on models with jumbo frames (not this one); its handler is the same
		SwingUtilities.invokeLater(() -> showing(InterfacesPanel2.class, null).get(0).jumboFrameCheck.doClick());
		// The jumbo-frame click was queued with invokeLater because its notice is modal. The
		// Information dialog is waited for and dismissed here, and then Reset is clicked on the
		// page.
		click(dialog("Information"), "Ok");
		click(null, "Reset");
	}

	@Test
	public void timeZoneSendsItsClockCommands() throws Exception {
		open("Device Setup", "Clock");
		// Only the combo box selection changes, and the expected output is exactly the timezone
		// line and the summer-time line.
		SwingUtilities.invokeAndWait(() -> showing(JComboBox.class, null).get(0)
				.setSelectedItem("(GMT-08:00)(Pacific Time) Los Angeles, Vancouver"));
		assertEquals("clock timezone PST -8 0\nclock summer-time PDT recurring 2 Sun Mar 2:00 1 Sun Nov 2:00 60",
				applyAndSend());
	}

	@Test
	public void serviceGroupMembersAreSentWithTheirProtocol() throws Exception {
		open("Firewall", "Service Objects/Groups");
		click(null, "Add");
		click(null, "Service Group...");
		Window group = dialog("Add Service Group");
		SwingUtilities.invokeAndWait(() -> {
			field(group, "Group Name").setText("webports");
			button(group, "Create new member:").doClick();
		});
		// Each port is typed and added with Add >> in turn; the expected output lists both as tcp
		// destination service objects, in that order.
		for (String port : new String[] { "8080", "8443" })
			SwingUtilities.invokeAndWait(() -> {
				field(group, "Destination Port/Range").setText(port);
				button(group, "Add >>").doClick();
			});
		click(group, "OK");
		assertEquals("object-group service webports\nservice-object tcp destination eq 8080\nservice-object tcp destination eq 8443",
				applyAndSend());
	}

	@Test
	public void dnsClientAppliesWithAnEmptyPrimaryServer() throws Exception {
		open("Device Management", "DNS Client");
		SwingUtilities.invokeAndWait(() -> {
			// On the inside row of the first showing table, the second column is set to true while
			// the primary server is left empty; the only line expected is the domain-lookup line.
			JTable lookup = showing(JTable.class, null).get(0);
			for (int r = 0; r < lookup.getRowCount(); r++)
				if ("inside".equals(String.valueOf(lookup.getValueAt(r, 0))))
					lookup.setValueAt(Boolean.TRUE, r, 1);
		});
		assertEquals("dns domain-lookup inside", applyAndSend());
	}

	@Test
	public void renamedObjectIsSentAsItsRenameAlone() throws Exception {
		open("Firewall", "Network Objects/Groups");
		SwingUtilities.invokeAndWait(() -> {
			JTable table = showing(JTable.class, null).get(0);
			for (int r = 0; r < table.getRowCount(); r++)
				if (table.getValueAt(r, 0) instanceof NetworkObject2 && "web-server".equals(((NetworkObject2) table.getValueAt(r, 0)).getName()))
					table.setRowSelectionInterval(r, r);
		});
		click(null, "Edit");
		Window edit = dialog("Edit Network Object");
		SwingUtilities.invokeAndWait(() -> field(edit, "Name: (optional)").setText("web-server2"));
		click(edit, "OK");
		assertEquals("object network web-server rename web-server2", applyAndSend());
		// After the send, collecting delta commands again must give nothing, so the rename leaves
		// no pending change behind.
		Vector<ConfigSetting> next = new Vector<ConfigSetting>();
		SwingUtilities.invokeAndWait(() -> MainFrameController.currentDevice().collectDeltaCommands(next));
		assertTrue(String.valueOf(next), next.isEmpty());
	}

	/** The site-to-site wizard's NAT exemption, applied as its Finish does: its objects are sent before the nat line naming them. */
	@Test
	public void newObjectsAreSentBeforeTheNatLineNamingThem() throws Exception {
		// Queued with invokeLater because applyAndRefresh opens the modal preview, which send()
		// then finds and sends.
		SwingUtilities.invokeLater(() -> {
			Firewall fw = MainFrameController.currentDevice();
			new NetworkObjectRegistry(fw).createObject(new NetworkObject(new IpAddress("10.1.1.0"), new Netmask(24)),
					new NetworkObject(new IpAddress("172.16.9.0"), new Netmask(24)), fw.findInterface("inside"), fw.findInterface("outside"));
			Vector<ConfigSetting> changes = new Vector<ConfigSetting>();
			fw.collectDeltaCommands(changes);
			MainFrameController.getInstance2().applyAndRefresh(changes, false);
		});
		assertEquals("object network NETWORK_OBJ_172.16.9.0_24\nsubnet 172.16.9.0 255.255.255.0\n"
				+ "object network NETWORK_OBJ_10.1.1.0_24\nsubnet 10.1.1.0 255.255.255.0\n"
				+ "nat (inside,outside) 2 source static NETWORK_OBJ_10.1.1.0_24 NETWORK_OBJ_10.1.1.0_24"
				+ " destination static NETWORK_OBJ_172.16.9.0_24 NETWORK_OBJ_172.16.9.0_24 no-proxy-arp route-lookup", send());
	}

	@Test
	public void serviceMessageNamesItsField() throws Exception {
		open("Firewall", "Access Rules");
		// The Add menu is found among the showing menus and its Add Access Rule... item is clicked
		// later, because the dialog it opens is modal.
		SwingUtilities.invokeLater(() -> {
			for (JMenu add : showing(JMenu.class, null))
				if ("Add".equals(add.getText()))
					for (Component item : add.getMenuComponents())
						if (item instanceof JMenuItem && "Add Access Rule...".equals(((JMenuItem) item).getText()))
							((JMenuItem) item).doClick();
		});
		Window add = dialog("Add Access Rule");
		// 70000 is above the largest TCP port, 65535, so OK must raise an Error dialog. Its first
		// label has to name the Service field and quote the text.
		SwingUtilities.invokeAndWait(() -> showing(ServiceComboBox2.class, add).get(0).setText("tcp/70000"));
		click(add, "OK");
		Window error = dialog("Error");
		SwingUtilities.invokeAndWait(() -> {
			String message = showing(JLabel.class, error).get(0).getText();
			assertTrue(message, message.startsWith("<html><p><b>Service contains an invalid service 'tcp/70000'.</b>"));
		});
		click(error, "OK");
		// Both dialogs are closed so that no modal window is left for the following tests.
		click(add, "Cancel");
	}

	@Test
	public void aaaRuleOnAnInterfaceWithoutAnAaaListIsSentWithItsList() throws Exception {
		open("Firewall", "AAA Rules");
		click(null, "Add");
		click(null, "Add Authentication Rule...");
		Window add = dialog("Add Authentication Rule");
		SwingUtilities.invokeAndWait(() -> {
			// The interface combo is found by its component name, not its position, among those
			// showing in the dialog.
			for (JComboBox<?> box : showing(JComboBox.class, add))
				if ("Interface".equals(box.getName()))
					box.setSelectedItem("dmz");
		});
		click(add, "OK");
		// dmz has no authentication list yet, so the output must first add access-list
		// dmz_authentication and then the aaa line that names it.
		assertEquals("access-list dmz_authentication line 1 extended permit ip any4 any4 \naaa authentication match dmz_authentication dmz LOCAL",
				applyAndSend());
	}

	/** Apply, then Send in the preview; answers the lines sent (the folder's output). */
	private static String applyAndSend() throws Exception {
		click(null, "Apply");
		return send();
	}

	/** Send in the preview; answers the lines sent (the folder's output). */
	private static String send() throws Exception {
		// The old output is deleted so that the file appearing again marks this send. The loop
		// waits at most 10 s, and the 3 s pause after it lets the writer finish. If the file never
		// appears, readAllBytes throws.
		File out = new File(folder, "output/cli_output.xml");
		out.delete();
		click(dialog("Preview CLI Commands"), "Send");
		for (int i = 0; i < 100 && !out.exists(); i++)
			Thread.sleep(100);
		Thread.sleep(3000);
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).trim();
	}

	private static void open(String tab, String page) throws Exception {
		// The tab is selected by title on every showing tabbed pane that has one with that title.
		click(null, "Configuration");
		SwingUtilities.invokeAndWait(() -> {
			for (JTabbedPane tabs : showing(JTabbedPane.class, null))
				if (tabs.indexOfTab(tab) >= 0)
					tabs.setSelectedIndex(tabs.indexOfTab(tab));
		});
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> {
			// The tab's tree is the one whose root string equals the tab title, and the page node
			// is found by find. If no node matches, a null path is set.
			for (JTree tree : showing(JTree.class, null))
				if (tab.equals(String.valueOf(tree.getModel().getRoot())))
					tree.setSelectionPath(find(tree.getModel(), new TreePath(tree.getModel().getRoot()), page));
		});
		Thread.sleep(3000);
	}

	/** Clicks the showing button (in the window, or anywhere) later, as a modal dialog may open. */
	private static void click(Window in, String text) throws Exception {
		// The lookup runs on the event thread when the task executes, so a missing button throws
		// there, not in the test thread. The 2 s sleep lets the click take effect.
		SwingUtilities.invokeLater(() -> button(in, text).doClick());
		Thread.sleep(2000);
	}

	/**
	 * Polls every 100 ms, up to 100 times (about 10 s), for a showing dialog with exactly this
	 * title. The first match in Window.getWindows() order is returned.
	 */
	private static Window dialog(String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	/**
	 * Returns the first showing button whose text equals the given text exactly. Menu items count
	 * too, since JMenuItem is an AbstractButton.
	 */
	private static AbstractButton button(Window in, String text) {
		for (AbstractButton b : showing(AbstractButton.class, in))
			if (text.equals(b.getText()))
				return b;
		throw new AssertionError("no button " + text);
	}

	/**
	 * Fields are matched by component name, not by the label next to them, so each name here must
	 * equal the name set on the dialog's field.
	 */
	private static JTextComponent field(Window in, String name) {
		for (JTextComponent f : showing(JTextComponent.class, in))
			if (name.equals(f.getName()))
				return f;
		throw new AssertionError("no field " + name);
	}

	/**
	 * A null window means every window is walked; otherwise only that one is. Hidden components
	 * are collected but then dropped by the isShowing check, and the result keeps the pre-order of
	 * collect, so get(0) is the first showing match.
	 */
	private static <T> List<T> showing(Class<T> type, Window in) {
		List<Component> all = new ArrayList<Component>();
		for (Window w : Window.getWindows())
			if (in == null || w == in)
				collect(w, all);
		List<T> found = new ArrayList<T>();
		for (Component c : all)
			if (type.isInstance(c) && c.isShowing())
				found.add(type.cast(c));
		return found;
	}

	/**
	 * Each component is added before its children, giving a pre-order walk of the whole component
	 * tree.
	 */
	private static void collect(Component c, List<Component> all) {
		all.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, all);
	}

	/**
	 * Depth-first search, checking the node itself before its children in child order. It returns
	 * the path to the first node whose trimmed string equals text, or null if none does.
	 */
	private static TreePath find(TreeModel model, TreePath path, String text) {
		Object node = path.getLastPathComponent();
		if (text.equals(String.valueOf(node).trim()))
			return path;
		for (int i = 0; i < model.getChildCount(node); i++) {
			TreePath found = find(model, path.pathByAddingChild(model.getChild(node, i)), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
