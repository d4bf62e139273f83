/*
 * A JTree for TreeItem nodes with single selection, a hidden root with root handles, and
 * TreeItemRenderer cells. Selection changes made through setSelectionPath can be vetoed by
 * vetoable-change listeners.
 */
package com.cisco.pdm.ui.db.tree;

import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ItemTree extends JTree  { 
	public ItemTree() {
		super();
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new TreeItemRenderer());
		setShowsRootHandles(true);
		setRootVisible(false);
		
		// Remove the SPACE and CTRL+SPACE bindings from the parent of the
		// focused input map.
		InputMap keys = this.getInputMap(JComponent.WHEN_FOCUSED);
		// Both the focused input map and its parent are checked for null before the SPACE and
		// CTRL+SPACE keystrokes are removed from the parent.
		if (keys != null && keys.getParent() != null) {
			keys.getParent().remove(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0));
			keys.getParent().remove(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK));
		}

		// on a CTRL mouse press with nothing selected, select the row under the mouse
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				if (event.isControlDown()) {
					// The row is looked up first, but it is selected only when nothing is selected
					// yet, so a CTRL press never replaces an existing selection.
					int row = getRowForLocation(event.getX(), event.getY());
					if (getSelectionPath() == null) {
						setSelectionRow(row);
					}
				}
			}
		});
	}

	public void setSelectionPath(TreePath path) {
		TreePath oldPath = getSelectionPath();
		try {
			// The change is fired under the property name "selectionPath". A veto returns before
			// super.setSelectionPath, so the old selection stays.
			fireVetoableChange("selectionPath", oldPath, path);
		} catch (PropertyVetoException e) {
			return;
		}
		super.setSelectionPath(path);
	}
}
