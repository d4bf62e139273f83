package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;

/**
 * Configuration > Device Setup > Routing on the offline window: OSPFv3 Interface lists the named
 * interfaces only (not the unnamed management port); under Multicast the IGMP and PIM
 * Protocol pages list each named interface of the demo device (each nameif registers its entry in
 * the multicast tables; the PIM page reads the PIM interface table), and MForwarding lists the
 * named interfaces only (not the unnamed management port).
 */
public class RoutingPagesTest {

	@Test
	public void interfacePagesListTheNamedInterfaces() throws Exception {
		PdmStandLauncher.main(new String[] { "demo/9.1/Single_Routed" });
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof AbstractButton && c.isShowing() && "Configuration".equals(((AbstractButton) c).getText()))
					((AbstractButton) c).doClick();
		});
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof JTabbedPane && c.isShowing() && ((JTabbedPane) c).indexOfTab("Device Setup") >= 0)
					((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab("Device Setup"));
		});
		Thread.sleep(2000);
		assertEquals("[dmz, inside, outside]", interfaces("OSPFv3", "Interface"));
		assertEquals("[dmz, inside, outside]", interfaces("IGMP", "Protocol"));
		assertEquals("[dmz, inside, outside]", interfaces("PIM", "Protocol "));
		assertEquals("[dmz, inside, outside]", interfaces("Multicast", "MForwarding"));
	}

	/** The sorted first column of the page's table, once the page below that parent is open. */
	private static String interfaces(String parent, String page) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = null;
			for (Component c : components())
				if (c instanceof JTree && c.isShowing() && "Device Setup".equals(String.valueOf(((JTree) c).getModel().getRoot())))
					tree = (JTree) c;
			TreePath under = find(tree, new TreePath(tree.getModel().getRoot()), parent);
			tree.setSelectionPath(find(tree, under, page));
		});
		Thread.sleep(2000);
		List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components(MainFrameController.getMainFrame()))
				if (c instanceof JTable && c.isShowing())
					for (int r = 0; r < ((JTable) c).getRowCount(); r++)
						names.add(String.valueOf(((JTable) c).getValueAt(r, 0)));
		});
		java.util.Collections.sort(names);
		return names.toString();
	}

	private static List<Component> components() {
		List<Component> all = new ArrayList<Component>();
		for (Window w : Window.getWindows())
			collect(w, all);
		return all;
	}

	private static List<Component> components(Component root) {
		List<Component> all = new ArrayList<Component>();
		collect(root, all);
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
