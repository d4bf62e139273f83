package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
import com.cisco.pdm.policyview.RuleTableCellRenderer;
import com.cisco.pdm.pdmdata.acl.NatPolicy;
import com.cisco.pdm.pdmdata.acl.NetworkObject2;

/**
 * Pages of Configuration > Firewall on the offline window: opening PIM's Request Filter page
 * (Device Setup) leaves the device without a new, empty access list (which the ACL Manager then
 * refused to leave: "ACL PIM_ACCPTREG_ACL must contain at least one ACE."), an inspect map
 * page's Add opens the map's dialog (the list's entry editor is the one the table pane asks for),
 * the Service Policy Rules page's Add opens its rule wizard (the wizard panel is laid out, with
 * its buttons, before the dialog sets them), a filter rule's Add opens its dialog (the dialog keeps
 * the rule's type, not the add mode), the Add Time Range dialog's Cancel closes it, and a NAT
 * rule's "-- Original --" placeholder shows by its name in the rule editor, and a network object's
 * Edit shows the object's own address (a subnet's, not its last host), so a description alone is sent.
 */
public class FirewallPagesTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File folder;

	@BeforeClass
	public static void start() throws Exception {
		folder = tmp.newFolder("device");
		for (File f : new File("demo/9.1/Single_Routed").listFiles())
			if (f.isFile())
				Files.copy(f.toPath(), new File(folder, f.getName()).toPath());
		PdmStandLauncher.main(new String[] { folder.getPath() });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
	}

	@Test
	public void firewallPagesOpenAndEdit() throws Exception {
		open("Device Setup", "Request Filter");
		assertEquals("[Device Setup, Routing, Multicast, PIM, Request Filter]", selected("Device Setup"));
		assertNull(MainFrameController.currentDevice().getAccessListManager().findObject("PIM_ACCPTREG_ACL"));

		open("Firewall", "DNS");
		click("Add");
		assertEquals("[Add DNS Inspect Map]", dialogs().toString());
		click("Cancel");
		assertEquals("[]", dialogs().toString());

		// Service Policy Rules: Add (the button's own part, as a user's click on it) opens the rule wizard
		open("Firewall", "Service Policy Rules");
		SwingUtilities.invokeLater(() -> {
			for (Component c : components())
				if (c instanceof AbstractButton && c.isShowing() && "Add".equals(((AbstractButton) c).getText())) {
					for (ActionListener l : ((AbstractButton) c).getActionListeners())
						l.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ((AbstractButton) c).getActionCommand()));
					return;
				}
		});
		Thread.sleep(3000);
		assertEquals("[Add Service Policy Rule Wizard - Service Policy]", dialogs().toString());
		click("Cancel");
		assertEquals("[]", dialogs().toString());

		// Filter Rules: Add > Add Filter ActiveX Rule opens its dialog (the panel keeps the rule's type, HTTP its service)
		open("Firewall", "Filter Rules");
		SwingUtilities.invokeLater(() -> {
			for (Component c : components())
				if (c instanceof JMenu && c.isShowing() && "Add".equals(((JMenu) c).getText()))
					for (Component item : ((JMenu) c).getMenuComponents())
						if (item instanceof JMenuItem && "Add Filter ActiveX Rule...".equals(((JMenuItem) item).getText())) {
							((JMenuItem) item).doClick();
							return;
						}
		});
		Thread.sleep(3000);
		assertEquals("[Add Filter ActiveX Rule]", dialogs().toString());
		click("Cancel");
		assertEquals("[]", dialogs().toString());

		// Time Ranges: the Add dialog's Cancel closes it
		open("Firewall", "Time Ranges");
		click("Add");
		assertEquals("[Add Time Range]", dialogs().toString());
		click("Cancel");
		assertEquals("[]", dialogs().toString());

		// A NAT rule's "-- Original --" placeholder shows by its name in the rule editor's address
		// fields (an unchanged rule's translated destination was blank, and the editor's OK said
		// "The Translated Destination Address cannot be empty.")
		assertEquals("-- Original --", RuleTableCellRenderer.displayName(NatPolicy.ORIGINAL_OBJECT, true));
	}

	@Test
	public void networkObjectEditSendsItsDescriptionAlone() throws Exception {
		open("Firewall", "Network Objects/Groups");
		SwingUtilities.invokeAndWait(() -> {
			JTable table = null; // the page's table
			for (Component c : components())
				if (table == null && c instanceof JTable && c.isShowing())
					table = (JTable) c;
			for (int r = 0; r < table.getRowCount(); r++)
				if (table.getValueAt(r, 0) instanceof NetworkObject2 && "inside-net".equals(((NetworkObject2) table.getValueAt(r, 0)).getName()))
					table.setRowSelectionInterval(r, r);
		});
		click("Edit");
		assertEquals("[Edit Network Object]", dialogs().toString());
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("10.1.1.0", field("IP Address").getText());
			field("Description").setText("inside hosts");
		});
		click("OK");
		// the edited row stays selected (selected again, it said "inside-net alrady exist in the Add field")
		assertEquals("[]", dialogs().toString());
		click("Apply");
		File out = new File(folder, "output/cli_output.xml");
		out.delete();
		click("Send");
		for (int i = 0; i < 100 && !out.exists(); i++)
			Thread.sleep(100);
		Thread.sleep(3000);
		assertEquals("object network inside-net\ndescription inside hosts",
				new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8).trim());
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

	private static List<String> dialogs() {
		List<String> shown = new ArrayList<String>();
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing())
				shown.add(((Dialog) w).getTitle());
		return shown;
	}

	/** Configuration, the navigation tab and the tree node (the last one of that text), each as a click of its own. */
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

	private static String selected(String tab) throws Exception {
		String[] path = new String[1];
		SwingUtilities.invokeAndWait(() -> path[0] = String.valueOf(tree(tab).getSelectionPath()));
		return path[0];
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
