package com.cisco.pdm.nat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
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
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;
import com.cisco.pdm.ui.MainFrameController;

/**
 * Access rule and object pages of the offline window, on the demo device with a management access
 * rule and a dynamic NAT PAT pool added: an address dragged over a management rule row with no column
 * selected is refused (the hidden Destination column's view index -1 matched, and the drop read cell
 * -1), a rule whose service is the object "web" is added, and the PAT pool (a subnet) takes an edit.
 */
public class AccessRulePagesTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File folder;

	@BeforeClass
	public static void start() throws Exception {
		folder = tmp.newFolder("device");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		// a management (control-plane) access rule, and a PAT pool (a subnet) that dynamic NAT uses
		File config = new File(folder, "config");
		String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)
				.replace("object-group network admin-hosts\n", "object network pool-net\n subnet 203.0.113.0 255.255.255.0\n"
						+ "object network dmz-net\n subnet 10.3.3.0 255.255.255.0\n nat (dmz,outside) dynamic pat-pool pool-net\n"
						+ "object-group network admin-hosts\n")
				.replace("pager lines", "access-list inside_mgmt extended permit tcp any any eq ssh\npager lines")
				.replace("route outside", "access-group inside_mgmt in interface inside control-plane\nroute outside");
		Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));
		PdmStandLauncher.main(new String[] { folder.getPath() });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
	}

	@Test
	public void managementRuleRefusesAnAddressWithNoColumnSelected() throws Exception {
		open("Device Management", "Management Access Rules");
		boolean[] accepted = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			AccessRulesPanel page = null; // the page's own panel (its Destination column is hidden)
			for (Component c : components())
				if (page == null && c instanceof AccessRulesPanel && c.isShowing())
					page = (AccessRulesPanel) c;
			int rule = 0; // the rule row
			while (!(page.table.getRowAt(rule) instanceof NatRuleTableModel4))
				rule++;
			page.table.setRowSelectionInterval(rule, rule);
			page.table.getColumnModel().getSelectionModel().clearSelection();
			// an address object dragged over the rule row (accepted, its drop read cell -1 and threw)
			accepted[0] = page.canDropData(AbstractNetworkObject.class, null);
		});
		assertFalse(accepted[0]);
	}

	@Test
	public void ruleWithServiceObjectIsAccepted() throws Exception {
		open("Firewall", "Access Rules");
		pressAdd();
		assertEquals("[Add Access Rule]", dialogs().toString());
		SwingUtilities.invokeAndWait(() -> field("Service").setText("web"));
		click("OK");
		// refused before: "Source Service cannot be specified with service object web." with no source service
		assertEquals("[]", dialogsLeft().toString());
	}

	@Test
	public void dynamicNatPoolTakesAnEdit() throws Exception {
		open("Firewall", "Network Objects/Groups");
		SwingUtilities.invokeAndWait(() -> {
			JTable table = null; // the page's table
			for (Component c : components())
				if (table == null && c instanceof JTable && c.isShowing())
					table = (JTable) c;
			for (int r = 0; r < table.getRowCount(); r++)
				if (table.getValueAt(r, 0) instanceof NetworkObject2 && "pool-net".equals(((NetworkObject2) table.getValueAt(r, 0)).getName()))
					table.setRowSelectionInterval(r, r);
		});
		click("Edit");
		assertEquals("[Edit Network Object]", dialogs().toString());
		SwingUtilities.invokeAndWait(() -> field("Description").setText("translated hosts"));
		click("OK");
		// refused before: "Unable to change to Network type. This object is used in Dynamic NAT."
		assertEquals("[]", dialogsLeft().toString());
	}

	private static JTextComponent field(String name) {
		for (Component c : components())
			if (c instanceof JTextComponent && c.isShowing() && name.equals(c.getName()))
				return (JTextComponent) c;
		return null;
	}

	/** Clicks the first showing, enabled button of that text (a dialog it opens is not waited on). */
	private static void click(String text) throws InterruptedException {
		SwingUtilities.invokeLater(() -> {
			for (Component c : components())
				if (c instanceof AbstractButton && c.isShowing() && c.isEnabled() && text.equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
					return;
				}
		});
		Thread.sleep(2000);
	}

	private static void pressAdd() throws InterruptedException {
		SwingUtilities.invokeLater(() -> {
			for (Component c : components())
				if (c instanceof AbstractButton && c.isShowing() && "Add".equals(((AbstractButton) c).getText())) {
					for (ActionListener l : ((AbstractButton) c).getActionListeners())
						l.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ((AbstractButton) c).getActionCommand()));
					return;
				}
		});
		Thread.sleep(3000);
	}

	/** The dialogs still showing once all have closed, or after 20 seconds. */
	private static List<String> dialogsLeft() throws InterruptedException {
		for (int i = 0; i < 200 && !dialogs().isEmpty(); i++)
			Thread.sleep(100);
		return dialogs();
	}

	private static List<String> dialogs() {
		List<String> shown = new ArrayList<String>();
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing())
				shown.add(((Dialog) w).getTitle());
		return shown;
	}

	private static void open(String tab, String node) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof AbstractButton && c.isShowing() && "Configuration".equals(((AbstractButton) c).getText()))
					((AbstractButton) c).doClick();
		});
		Thread.sleep(1500);
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof JTabbedPane && c.isShowing() && ((JTabbedPane) c).indexOfTab(tab) >= 0)
					((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab(tab));
		});
		Thread.sleep(1500);
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = tree(tab);
			tree.setSelectionPath(find(tree, new TreePath(tree.getModel().getRoot()), node));
		});
		Thread.sleep(2500);
	}

	private static JTree tree(String tab) {
		for (Component c : components())
			if (c instanceof JTree && c.isShowing() && tab.equals(String.valueOf(((JTree) c).getModel().getRoot())))
				return (JTree) c;
		return null;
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
		TreePath found = text.equals(String.valueOf(node)) ? path : null;
		for (int i = 0; i < model.getChildCount(node); i++) {
			TreePath below = find(tree, path.pathByAddingChild(model.getChild(node, i)), text);
			if (below != null)
				found = below;
		}
		return found;
	}
}
