package com.cisco.pdm.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.tree.TreePath;

import org.junit.Test;

import com.cisco.pdm.ui.db.tree.TreeItem;
import com.cisco.pdm.ui.db.tree.TreeItemNode;

/**
 * Page switching of the tabbed and tree panels: a tab added without a page (the add threw a
 * NullPointerException when it was chosen), and the blank card of a tree panel once a second one
 * is built (the shared blank card moved to the second panel).
 */
public class PanelPagesTest {
	/** Choosing a tab that has no page shows no page. */
	@Test
	public void tabWithoutPageShowsNoPage() {
		TabbedPanel2 panel = new TabbedPanel2("Configuration", null);
		panel.addTab("Device Setup", (ImageIcon) null, new JPanel(), 0);
		panel.addTab("Switch", (ImageIcon) null, null, 0);
		panel.selectTab("Switch");
		assertEquals("Switch", panel.getSelectedTitle());
		assertEquals(0, panel.getComponentCount());
	}

	/** Selecting the root, which has no page, shows the first panel's blank card after a second panel is built. */
	@Test
	public void treePanelShowsItsBlankCardBesideAnother() {
		Pages first = new Pages();
		new Pages();
		first.getTree().setSelectionPath(new TreePath(first.getTree().getModel().getRoot()));
		assertFalse(first.general.getComponent().isVisible());
	}

	/** A tree panel of two pages, built as the program's editors build theirs. */
	static class Pages extends TreePanel {
		final TreePanel.BlankPanel general = new TreePanel.BlankPanel();

		Pages() {
			super(null);
			TreeItemNode root = new TreeItemNode();
			root.addItem(new TreeItem("General", general));
			root.addItem(new TreeItem("Advanced", new TreePanel.BlankPanel()));
			setRoot(root);
		}

		@Override
		public String getTitle() {
			return "Pages";
		}

		@Override
		public void initialize(int mode, Object old, Object extra) {
		}
	}
}
