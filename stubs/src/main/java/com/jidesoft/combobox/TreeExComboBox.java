/*
 * Stand-in for JIDE Grids' com.jidesoft.combobox.TreeExComboBox (commercial, not served by any
 * registry): a combo box choosing a node of a tree.
 */
package com.jidesoft.combobox;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class TreeExComboBox extends ExComboBox {
	private TreeModel treeModel;

	public TreeExComboBox() {
		this(new DefaultTreeModel(new DefaultMutableTreeNode()));
	}

	public TreeExComboBox(TreeModel treeModel) {
		this.treeModel = treeModel;
	}

	public TreeModel getTreeModel() {
		return treeModel;
	}

	public void setTreeModel(TreeModel treeModel) {
		this.treeModel = treeModel;
	}

	public PopupPanel createPopupComponent() {
		return new TreeChooserPanel(treeModel);
	}
}
