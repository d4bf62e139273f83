package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;

/**
 * Pages of Configuration > Device Management and of Monitoring on the offline window (the demo
 * device folder): a table's buttons do what they say, a user's Edit dialog opens, indented form
 * rows keep their columns, and monitoring tables show the folder's answers.
 */
public class DeviceManagementPagesTest {

	@BeforeClass
	public static void start() throws Exception {
		PdmStandLauncher.main(new String[] { "demo/9.1/Single_Routed" });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
	}

	/** The table buttons of an entry controller page read Add, Edit, Delete (the Edit button said Add). */
	@Test
	public void mountPointButtonsAreAddEditDelete() throws Exception {
		open("Configuration", "Device Management", "Mount Points");
		List<String> texts = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof AbstractButton && c.isShowing()
						&& java.util.Arrays.asList("Add", "Edit", "Delete", "Copy").contains(((AbstractButton) c).getText()))
					texts.add(((AbstractButton) c).getText());
		});
		assertEquals("[Add, Edit, Delete]", texts.toString());
	}

	/**
	 * User Accounts' Edit opens the user's dialog (its VPN policy pages read the port-forward and
	 * client-prompt settings: the first recursed, the second was never stored, even for the
	 * default policy).
	 */
	@Test
	public void userAccountEditOpens() throws Exception {
		open("Configuration", "Device Management", "User Accounts");
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof JTable && c.isShowing() && ((JTable) c).getRowCount() > 0)
					((JTable) c).setRowSelectionInterval(0, 0);
		});
		SwingUtilities.invokeLater(() -> {
			for (Component c : components())
				if (c instanceof AbstractButton && c.isShowing() && "Edit".equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
					return;
				}
		});
		java.awt.Dialog dialog = null;
		for (int i = 0; i < 50 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof java.awt.Dialog && w.isShowing())
					dialog = (java.awt.Dialog) w;
		}
		assertEquals("Edit User Account", dialog == null ? null : dialog.getTitle());
		java.awt.Dialog shown = dialog;
		SwingUtilities.invokeLater(() -> shown.setVisible(false));
	}

	/** Auto Update's indented rows keep their columns: the Timeout check box shows its whole text. */
	@Test
	public void autoUpdateTimeoutRowIsLaidOut() throws Exception {
		open("Configuration", "Device Management", "Auto Update");
		AtomicReference<String> box = new AtomicReference<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof javax.swing.JCheckBox && c.isShowing() && "Enable timeout period".equals(((javax.swing.JCheckBox) c).getText()))
					box.set(c.getWidth() >= c.getPreferredSize().width ? "whole" : "cut to " + c.getWidth());
		});
		assertEquals("whole", box.get());
	}

	/** Connections shows its rows under the grouped header (the header grew over them at each resize). */
	@Test
	public void connectionsHeaderLeavesRowsInView() throws Exception {
		open("Monitoring", "Properties", "Connections");
		AtomicReference<String> header = new AtomicReference<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof JTable && c.isShowing() && ((JTable) c).getRowCount() > 0)
					header.set(((JTable) c).getTableHeader().getHeight() <= 2 * ((JTable) c).getRowHeight() + 8 ? "fits" : "height " + ((JTable) c).getTableHeader().getHeight());
		});
		assertEquals("fits", header.get());
	}

	/** DHCP Statistics lists the folder's message types (the first row failed: the table was cleared). */
	@Test
	public void dhcpStatisticsListsMessages() throws Exception {
		open("Monitoring", "Interfaces", "DHCP Statistics");
		AtomicReference<String> first = new AtomicReference<String>();
		for (int i = 0; i < 100 && first.get() == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Component c : components())
					if (c instanceof JTable && c.isShowing() && ((JTable) c).getRowCount() > 5
							&& "BOOTREQUEST".equals(((JTable) c).getValueAt(0, 0)))
						first.set(String.valueOf(((JTable) c).getValueAt(0, 0)));
			});
		}
		assertEquals("BOOTREQUEST", first.get());
	}

	/** AAA Servers adds each server group past the shown count through the sortable model (it threw). */
	@Test
	public void aaaServersListsTheServerGroups() throws Exception {
		assertEquals("[LOCAL, RAD1]", rows("Properties", "AAA Servers", 0));
	}

	/** OSPF Neighbors' rows reach its model (the sortable wrapper dropped them). */
	@Test
	public void ospfNeighborsListsTheNeighbors() throws Exception {
		assertEquals("[192.0.2.2, 198.51.100.2, 192.0.2.7]", rows("Routing", "OSPF Neighbors", 0));
	}

	/** OSPFv3 LSAs reads its rows from the model's rows (reading a row recursed), the Router LSAs first. */
	@Test
	public void ospfv3LsasListsTheRouterLsas() throws Exception {
		assertEquals("[192.0.2.1, 10.1.1.2]", rows("Routing", "OSPFv3 LSAs", 3));
	}

	/** The column's values of the Monitoring page's table, once the page has filled it. */
	private static String rows(String tab, String page, int column) throws Exception {
		open("Monitoring", tab, page);
		AtomicReference<String> values = new AtomicReference<String>();
		for (int i = 0; i < 100 && values.get() == null; i++) {
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Component c : components())
					if (c instanceof JTable && c.isShowing() && ((JTable) c).getRowCount() > 0) {
						List<String> cells = new ArrayList<String>();
						for (int r = 0; r < ((JTable) c).getRowCount(); r++)
							cells.add(String.valueOf(((JTable) c).getValueAt(r, column)).trim());
						values.set(cells.toString());
					}
			});
		}
		return values.get();
	}

	private static void open(String view, String tab, String page) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof AbstractButton && c.isShowing() && view.equals(((AbstractButton) c).getText()))
					((AbstractButton) c).doClick();
		});
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof JTabbedPane && c.isShowing() && ((JTabbedPane) c).indexOfTab(tab) >= 0)
					((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab(tab));
		});
		Thread.sleep(2000);
		AtomicReference<TreePath> path = new AtomicReference<TreePath>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof JTree && c.isShowing() && tab.equals(String.valueOf(((JTree) c).getModel().getRoot()))) {
					JTree tree = (JTree) c;
					path.set(find(tree.getModel(), new TreePath(tree.getModel().getRoot()), page));
					tree.setSelectionPath(path.get());
				}
		});
		assertTrue(page, path.get() != null);
		Thread.sleep(3000);
	}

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
}
