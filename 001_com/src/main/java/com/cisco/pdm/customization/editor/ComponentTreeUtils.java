package com.cisco.pdm.customization.editor;

import java.awt.Component;
import java.awt.Container;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Static helpers that set enabled and expanded state across a component hierarchy or a tree.
 */
public class ComponentTreeUtils {
    /**
     * Utility routine to recursively set the enabled state of all components below
     * a specified conponent.
     *
     * @param container contains the target components
     * @param enable flag to toggle the enabled state
     */
    static void setEnabledRecursive (Container container, boolean enable) {
        // The container passed in is left unchanged; only its descendants are set. Children that
        // are not Containers end the recursion.
        Component [] components = container.getComponents ();
        for (int x = 0; x < components.length; x++) {
            components[x].setEnabled(enable);
            if (components[x] instanceof Container) {
                setEnabledRecursive ((Container)components[x], enable);
            }
        }
    }

    /**
     * Expand or collapse all nodes in a JTree depending on the state of the expand flag.
     *
     * @param tree tree to expand or collapse
     * @param expand flag to control the how the tree is processed
     */
    public static void setTreeExpanded (JTree tree, boolean expand) {
        TreeNode root = (TreeNode)tree.getModel ().getRoot ();
        expandOrCollapse (tree, new TreePath(root), expand);
    }


    /**
     * Recursive routine with the work horse to expand or collapse all the nodes
     * of the specified tree.
     *
     * @param tree tree object
     * @param parent parent node
     * @param expand flag to control the processing of the call
     */
    private static void expandOrCollapse (JTree tree, TreePath parent, boolean expand) {
        // Leaves are visited too. Expanding a leaf path has no visible effect.
        TreeNode node = (TreeNode)parent.getLastPathComponent ();
        if (node.getChildCount () >= 0) {
            for (Enumeration e = node.children (); e.hasMoreElements ();) {
                // Each child path extends the parent path, so the walk descends depth-first from
                // the model root.
                expandOrCollapse (tree, parent.pathByAddingChild((TreeNode) e.nextElement()), expand);
            }
        }

        // Children are handled before the node itself
        if (expand) {
            tree.expandPath (parent);
        } else {
            tree.collapsePath (parent);
        }
    }

}
