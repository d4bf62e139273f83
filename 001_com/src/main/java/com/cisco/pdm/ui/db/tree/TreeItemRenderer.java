/*
 * Renders each tree cell as a single reused JLabel. The label follows the tree's enabled state and
 * uses system highlight colours for the selected row. When the node's user object is a TreeItem,
 * the label also shows that item's icon and tool tip.
 */
package com.cisco.pdm.ui.db.tree;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class TreeItemRenderer extends JLabel implements TreeCellRenderer {

    public Component getTreeCellRendererComponent(JTree pTree, Object pValue,
            boolean pSelected, boolean pExpanded, boolean pIsTerminal, int pRow,
            boolean pHasFocus) {

        setOpaque(pSelected);
        // The colours are set only while the tree is enabled. A disabled label is drawn in the
        // look-and-feel's disabled style instead.
        setEnabled(pTree.isEnabled());
        if (isEnabled()) {
            if (pSelected) {
                setForeground(SystemColor.textHighlightText);
                setBackground(SystemColor.textHighlight);
            } else {
                setForeground(SystemColor.controlText);
                setBackground(SystemColor.control);
            }
        }

        // For a DefaultMutableTreeNode, this text comes from its user object, which is the
        // TreeItem text.
        setText(pValue.toString());

        if (pValue instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode nd = (DefaultMutableTreeNode) pValue;
            Object data = nd.getUserObject();
            // Icon and tool tip are set only for nodes that carry a TreeItem. Other values get
            // only their text and colours.
            if (data instanceof com.cisco.pdm.ui.db.tree.TreeItem) {
                TreeItem item = (TreeItem) data;
                setIcon(item.getIcon());
                setToolTipText(item.getToolTip());
            }
        }

        return this;
    }
}
