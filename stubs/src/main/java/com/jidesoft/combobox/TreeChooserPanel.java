/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.TreeChooserPanel (commercial, not served by
 * any registry): a popup choosing a node of a tree.
 */
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class TreeChooserPanel extends PopupPanel {
	private final JTree tree;

	public TreeChooserPanel(TreeModel model) {
		tree = new JTree(model);
		tree.setRootVisible(false);
		tree.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				TreePath path = tree.getSelectionPath();
				if (path != null && tree.getModel().isLeaf(path.getLastPathComponent())) {
					Object node = path.getLastPathComponent();
					TreeChooserPanel.super.setSelectedObject(node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node);
				}
			}
		});
		add(new JScrollPane(tree), BorderLayout.CENTER);
		setDefaultFocusComponent(tree);
	}

	public JTree getTree() {
		return tree;
	}

	/** A tree model over the items: a tree node is the root, an array or list gives children, a map gives a titled branch per key. */
	public static TreeModel createTreeModel(Object items) {
		if (items instanceof TreeNode) {
			return new DefaultTreeModel((TreeNode) items);
		}
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		add(root, items);
		return new DefaultTreeModel(root);
	}

	private static void add(DefaultMutableTreeNode parent, Object items) {
		if (items instanceof Object[]) {
			for (Object o : (Object[]) items) {
				addChild(parent, o);
			}
		} else if (items instanceof Collection) {
			for (Object o : (Collection<?>) items) {
				addChild(parent, o);
			}
		} else if (items instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) items).entrySet()) {
				DefaultMutableTreeNode branch = new DefaultMutableTreeNode(e.getKey());
				add(branch, e.getValue());
				parent.add(branch);
			}
		} else if (items != null) {
			parent.add(new DefaultMutableTreeNode(items));
		}
	}

	private static void addChild(DefaultMutableTreeNode parent, Object o) {
		if (o instanceof Object[] || o instanceof Collection || o instanceof Map) {
			add(parent, o);
		} else {
			parent.add(new DefaultMutableTreeNode(o));
		}
	}
}
