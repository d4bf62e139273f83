package com.cisco.pdm.ui.db;

import com.jidesoft.swing.CheckBoxTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class CheckBoxTreeDialog extends PopupComboBox {

    /**
     * Creates a panel to create a new CheckBoxTree instance, as well
     * as return an array of the selected objects.
     */
    protected static class CheckBoxTreeSelector extends PopupComboBox.ButtonPopupContent {
        protected CheckBoxTree tree;
        /**
         * Creates a CheckBoxTreeSelector to get the list of objects
         * currently checked (i.e. selected) in the CheckBoxTree.
         */
        public CheckBoxTreeSelector(Action okAction, Action cancelAction) {
            super(okAction, cancelAction);
        }

        @Override
        public Object getSelectedObject()
        {
            // A null selection is treated as an empty one, so the result is an empty array and
            // never null.
            TreePath[] paths = tree.getCheckBoxTreeSelectionModel().getSelectionPaths();
            Collection result = new ArrayList();
            if (paths == null)
                paths = new TreePath[0];
            for (TreePath treePath : paths)
            {
                // Every checked node must be a DefaultMutableTreeNode, or this cast fails.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) (treePath.getLastPathComponent());
                result.add(node.getUserObject());
            }
            return result.toArray();
        }

        /**
         * Subclasses can override this to supply a configured tree. It is called from
         * createContent, and tree stays null until createContent has run.
         */
        protected CheckBoxTree createTree()
        {
            return new CheckBoxTree();
        }

        /**
         * Builds the panel holding the scrollable tree.
         */
        @Override
        protected JComponent createContent()
        {
            JPanel viewport = new JPanel(new BorderLayout(6, 6));
            tree = createTree();
            viewport.add(new JScrollPane(tree));
            viewport.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            viewport.setPreferredSize(new Dimension(400, 200));
            return viewport;
        }
    }
}
