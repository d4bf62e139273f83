/*
 * Starts the offline window on the demo device folder, goes to Configuration > Site-to-Site VPN >
 * Advanced, and clicks the IKE Policies link on that page, checking that no dialog opens and that
 * the tree selects the sub-page. Each navigation step is posted to the event thread from a polling
 * loop, and the steps are repeated until the link shows, because each step only works once the
 * previous screen has been built.
 */
package com.cisco.pdm.ui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.cisco.pdm.PdmStandLauncher;
import com.cisco.ui.widgets.HyperlinkLabel;

/**
 * An overview page of the offline window (Configuration > Site-to-Site VPN > Advanced) links to
 * its sub-pages by their tree paths: the tree takes the path's segments below the node it selects,
 * so the link opens the sub-page, not "Page not found".
 */
public class OverviewLinkTest {

	@Test
	public void overviewLinkOpensItsSubPage() throws Exception {
		PdmStandLauncher.main(new String[] { "demo/9.1/Single_Routed" });
		// Waits up to 60 seconds (600 ticks of 100 ms) for a loaded device with no config work
		// pending.
		for (int i = 0; i < 600 && (MainFrameController.currentDevice() == null || MainFrameController.getInstance().configBusy); i++)
			Thread.sleep(100);
		AtomicReference<HyperlinkLabel> link = new AtomicReference<HyperlinkLabel>();
		// Polls for at most 15 seconds. Within each 30-tick cycle, tick 0 clicks Configuration,
		// tick 5 picks the tab and tick 10 selects the node, so a step lost to a screen not yet
		// shown is tried again on the next cycle, 3 seconds later.
		for (int i = 0; i < 150 && link.get() == null; i++) {
			if (i % 30 == 0)
				SwingUtilities.invokeLater(() -> {
					for (Component c : components())
						if (c instanceof AbstractButton && c.isShowing() && "Configuration".equals(((AbstractButton) c).getText()))
							((AbstractButton) c).doClick();
				});
			if (i % 30 == 5)
				SwingUtilities.invokeLater(() -> {
					for (Component c : components())
						if (c instanceof JTabbedPane && c.isShowing() && ((JTabbedPane) c).indexOfTab("Site-to-Site VPN") >= 0)
							((JTabbedPane) c).setSelectedIndex(((JTabbedPane) c).indexOfTab("Site-to-Site VPN"));
				});
			if (i % 30 == 10)
				SwingUtilities.invokeLater(() -> {
					JTree tree = tree();
					// Selects the node only once the tree is showing and holds it; otherwise this
					// tick does nothing.
					if (tree != null && find(tree, new TreePath(tree.getModel().getRoot()), "Advanced") != null)
						tree.setSelectionPath(find(tree, new TreePath(tree.getModel().getRoot()), "Advanced"));
				});
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				for (Component c : components())
					if (c instanceof HyperlinkLabel && c.isShowing() && ((HyperlinkLabel) c).getText().contains("IKE Policies"))
						link.set((HyperlinkLabel) c);
			});
		}
		// The user's click on the link's text (a message it shows waits for its OK: not waited on).
		SwingUtilities.invokeLater(() -> {
			HyperlinkLabel label = link.get();
			try {
				// Takes the box of the character two places into the link phrase, so the click
				// lands inside the linked text rather than elsewhere in the label.
				Rectangle r = label.modelToView2D(label.getText().indexOf("IKE Policies") + 2).getBounds();
				label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
						InputEvent.BUTTON1_DOWN_MASK, r.x + 1, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
			} catch (javax.swing.text.BadLocationException e) {
				throw new AssertionError(e);
			}
		});
		List<String> shown = new ArrayList<String>();
		// Collects the titles of showing dialogs for up to 3 seconds; an empty list at the end
		// means the link opened no message.
		for (int i = 0; i < 30 && shown.isEmpty(); i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					shown.add(((Dialog) w).getTitle());
		}
		AtomicReference<String> selected = new AtomicReference<String>();
		SwingUtilities.invokeAndWait(() -> selected.set(String.valueOf(tree().getSelectionPath())));
		assertEquals("[]", shown.toString());
		assertEquals("[Site-to-Site VPN, Advanced, IKE Policies]", selected.get());
	}

	private static JTree tree() {
		for (Component c : components())
			if (c instanceof JTree && c.isShowing() && "Site-to-Site VPN".equals(String.valueOf(((JTree) c).getModel().getRoot())))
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

	/**
	 * Searches depth first and returns the first path whose node text equals the given text, or
	 * null.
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
