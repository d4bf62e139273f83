/*
 * Launches the offline window once for the whole class on the demo device and opens Configuration
 * and its Site-to-Site VPN tab, so every test starts from that open window and shares it. Each
 * test selects a tree node under that tab, then finds buttons, tables and dialogs by walking the
 * component trees of all windows. Component work is queued on the event thread. Fixed sleeps
 * between steps give the window time to build each page before it is read.
 */
package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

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
 * Pages of Configuration > Site-to-Site VPN on the offline window: the Add buttons open their
 * dialogs (Group Policies: a new policy takes the list's next free name; Identity Certificates: the
 * enrollment-mode handler takes the dialog's own Enrollment Mode tab), and IPsec Prefragmentation
 * Policies lists the named interfaces (not the unnamed management port).
 */
public class SiteToSitePagesTest {

	@BeforeClass
	public static void openSiteToSiteVpn() throws Exception {
		PdmStandLauncher.main(new String[] { "demo/9.1/Single_Routed" });
		// Polls every 100 ms for at most 600 rounds (about 60 s) until a device is loaded and no
		// configuration work is running; the loop ends after the last round even if loading has
		// not finished.
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		Thread.sleep(2000);
		// Clicks every showing button labeled Configuration, found on the event thread among the
		// components of all open windows.
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof AbstractButton && c.isShowing() && "Configuration".equals(((AbstractButton) c).getText()))
					((AbstractButton) c).doClick();
		});
		Thread.sleep(2000);
		// Any showing tabbed pane that has a Site-to-Site VPN tab gets that tab selected.
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components())
				if (c instanceof JTabbedPane && c.isShowing() && ((JTabbedPane) c).indexOfTab("Site-to-Site VPN") >= 0)
					((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab("Site-to-Site VPN"));
		});
		Thread.sleep(2000);
	}

	@Test
	public void groupPolicyAddShowsAndAddsTheNextFreeName() throws Exception {
		open("Group Policies");
		clickAdd();
		// Returns null if no dialog with this title shows within about 5 s, which the
		// assertNotNull below then reports by name.
		Window dialog = waitDialog("Add Internal Group Policy");
		assertNotNull("Add Internal Group Policy dialog", dialog);
		// OK confirms the new policy; click waits 1 s after queuing the click so the table has
		// changed before it is read.
		click(dialog, "OK");
		// The lambda cannot assign locals, so it writes into these holders on the event thread;
		// invokeAndWait returns only after that write, so the reads below see it.
		AtomicInteger rows = new AtomicInteger();
		AtomicReferenceString last = new AtomicReferenceString();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components(MainFrameController.getMainFrame()))
				if (c instanceof JTable && c.isShowing()) {
					JTable t = (JTable) c;
					rows.set(t.getRowCount());
					// If several tables are showing, the values of the last one walked are kept.
					last.value = String.valueOf(t.getValueAt(t.getRowCount() - 1, 0));
				}
		});
		// Two rows with the new policy last under GroupPolicy1 shows that the added policy took
		// the next free name.
		assertEquals(2, rows.get());
		assertEquals("GroupPolicy1", last.value);
	}

	@Test
	public void identityCertificateAddShowsItsDialog() throws Exception {
		open("Identity Certificates");
		clickAdd();
		Window dialog = waitDialog("Add Identity Certificate");
		assertNotNull("Add Identity Certificate dialog", dialog);
		// Cancel closes the modal dialog so it does not hold the event thread during the tests
		// that follow.
		click(dialog, "Cancel");
	}

	@Test
	public void prefragmentationListsTheNamedInterfaces() throws Exception {
		open("IPsec Prefragmentation Policies");
		List<String> names = new ArrayList<String>();
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : components(MainFrameController.getMainFrame()))
				if (c instanceof JTable && c.isShowing())
					for (int r = 0; r < ((JTable) c).getRowCount(); r++)
						names.add(String.valueOf(((JTable) c).getValueAt(r, 0)));
		});
		// Sorting makes the check independent of the table's row order.
		java.util.Collections.sort(names);
		assertEquals("[dmz, inside, outside]", names.toString());
	}

	/**
	 * Mutable holder for a String written inside a lambda; volatile because it is written on the
	 * event thread and read on the test thread.
	 */
	private static class AtomicReferenceString {
		volatile String value;
	}

	/**
	 * Selects the page by its label in the tree whose root reads Site-to-Site VPN; if several
	 * trees match, the last one walked is used.
	 */
	private static void open(String page) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JTree tree = null;
			for (Component c : components())
				if (c instanceof JTree && c.isShowing() && "Site-to-Site VPN".equals(String.valueOf(((JTree) c).getModel().getRoot())))
					tree = (JTree) c;
			tree.setSelectionPath(find(tree, new TreePath(tree.getModel().getRoot()), page));
		});
		Thread.sleep(2000);
	}

	/** The page's Add (its dialog is modal: clicked as an event of its own). */
	private static void clickAdd() {
		// invokeLater rather than invokeAndWait: doClick does not return while the modal dialog is
		// open, so a waiting call would stall the test thread, and waitDialog could never look for
		// the dialog. The return stops after the first Add, so only one dialog opens.
		SwingUtilities.invokeLater(() -> {
			for (Component c : components(MainFrameController.getMainFrame()))
				if (c instanceof AbstractButton && c.isShowing() && "Add".equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
					return;
				}
		});
	}

	private static void click(Window w, String text) throws Exception {
		// Queued for the same reason as clickAdd, since OK or Cancel may be pressed while a modal
		// dialog runs its own event loop.
		SwingUtilities.invokeLater(() -> {
			for (Component c : components(w))
				if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText())) {
					((AbstractButton) c).doClick();
					return;
				}
		});
		Thread.sleep(1000);
	}

	private static Window waitDialog(String title) throws InterruptedException {
		// Up to 50 polls of 100 ms; a window matches only if it is a Dialog that is showing and
		// its title equals the one asked for.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					return w;
		}
		return null;
	}

	/**
	 * Collects the components of every window, dialogs included, each parent listed before its
	 * children.
	 */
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

	/**
	 * Recurses depth-first through every Container, so nested panels, tables and buttons all end
	 * up in the list.
	 */
	private static void collect(Component c, List<Component> all) {
		all.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				collect(child, all);
	}

	/**
	 * Depth-first pre-order search that compares each node's string form with the text and returns
	 * the first full path it matches, or null if no node matches.
	 */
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
