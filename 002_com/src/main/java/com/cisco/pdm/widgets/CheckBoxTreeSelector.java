/*
 * Shows a ConfigObject's candidate listeners as a two-level JIDE checkbox tree, with label nodes
 * grouping the leaf items. loadFrom builds the tree from the provider's removed items, expands it
 * and ticks the leaves of the added items. applyChanges diffs the ticked leaves against that added
 * set and calls onAdded or onRemoved on each listener that changed. Only leaves carry checkboxes,
 * and leaves are located by identity through the recursive findPath.
 */
package com.cisco.pdm.widgets;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ConfigListener;
import com.cisco.pdm.pdmdata.model.DeltaCollector;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.tree.TreeUtils;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class CheckBoxTreeSelector extends CheckBoxTree implements ObjectSelector {

    /**
     * Added set captured by loadFrom; applyChanges reads it, so loadFrom must come first.
     */
    protected Collection<ConfigListener> selectedItems;

    public CheckBoxTreeSelector() {
        super();

        setRootVisible(false);
        setShowsRootHandles(true);
        // With dig-in off, a tick applies only to the node itself, not to its subtree or its
        // parent.
        setDigIn(false);
        ((DefaultTreeCellRenderer) getActualCellRenderer()).setLeafIcon(null);
    }
                         
    @Override
    public void loadFrom(ConfigObject object, DeltaCollector itemProvider) {
        Collection<ConfigListener> unselected = itemProvider.collectRemoved(object);
        setModel(buildTreeModel(unselected));
        // The root is hidden, so only the label nodes would show until every node is expanded
        // here.
        TreeUtils.expandAll(this, true);

        selectedItems = itemProvider.collectAdded(object);
        // An added item with no matching leaf in the tree leaves a null entry in this path array.
        getCheckBoxTreeSelectionModel().setSelectionPaths(toTreePaths(selectedItems));
    }

    @Override
    public void applyChanges(ConfigObject object) {
        Collection<ConfigListener> selected = new ArrayList<ConfigListener>();
        for (ConfigObject dmObject : getSelectedObjects()) {
            selected.add((ConfigListener)dmObject);
            if (!selectedItems.contains(dmObject)) {
                // DefaultADMINGroup is only added to DfltGrpPolicy
                if((object.toString().equals("DfltGrpPolicy")) || (!dmObject.toString().equals("DefaultADMINGroup")))
                    ((ConfigListener)dmObject).onAdded(object);
            }
        }
        // Removal has no name exception: every snapshot item that is no longer ticked gets
        // onRemoved.
        for (ConfigListener dmObject : selectedItems) {
            if (!selected.contains(dmObject)) {
                dmObject.onRemoved(object);
            }
        }
    }

    public TreePath[] toTreePaths(Collection<ConfigListener> items) {
        // One slot per item, in the collection's order; a slot stays null where findPath finds no
        // match.
        TreePath[] treePathsArray = new TreePath[items.size()];
        Object[] dataArray = new Object[treePathsArray.length];
        items.toArray(dataArray);
        for (int i = 0; i < dataArray.length; i++) {
            Object o = dataArray[i];
            // treeModel is the field inherited from JTree and holds the model set in loadFrom.
            treePathsArray[i] = findPath(o, (TreeNode) treeModel.getRoot());
        }
        return treePathsArray;
    }

    /**
     * Depth-first search. Leaves are compared to node by reference, non-leaf children are searched
     * recursively, and the first match wins. A label node with no children counts as a leaf, so it
     * is compared rather than searched. Returns null when no leaf holds the object.
     */
    public static TreePath findPath(Object node, TreeNode root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            TreeNode treeNode = root.getChildAt(i);
            if (treeNode.isLeaf()) {
                DefaultMutableTreeNode defaultNode = (DefaultMutableTreeNode) treeNode;
                if (node == defaultNode.getUserObject())
                    return new TreePath(defaultNode.getPath());
            } else {
                TreePath treePath = findPath(node, treeNode);
                if (treePath != null)
                    return treePath;
            }
        }
        return null;
    }

    private TreeModel buildTreeModel(Collection<ConfigListener> items) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        DefaultTreeModel model = new DefaultTreeModel(root);
        // Groups come from runs of equal labels in iteration order. Labels A, A, B, A therefore
        // give three groups: A, B and a second A.
        String lastLabel = null;
        DefaultMutableTreeNode label = null;
        for (ConfigListener item : items) {
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(item);
            if (!item.getLabel().equals(lastLabel)) {
                lastLabel = item.getLabel();
                label = new DefaultMutableTreeNode(lastLabel);
                root.add(label);
            }
            if (label != null)
                label.add(child);
        }
        return model;
    }

    @Override
    public boolean isCheckBoxVisible(TreePath treePath) {
        // Only leaves, which are the listener items, get checkboxes; label groups cannot be ticked
        // themselves.
        return ((DefaultMutableTreeNode) treePath.getLastPathComponent()).isLeaf();
    }

    @Override
    public void selectObjects(ConfigObject[] selection) {
        Collection<ConfigListener> c = new ArrayList<ConfigListener>();
        for (ConfigObject dmObject : selection) {
            c.add((ConfigListener) dmObject);
        }
        // Replaces the whole selection rather than adding to it.
        getCheckBoxTreeSelectionModel().setSelectionPaths(toTreePaths(c));
    }

    @Override
    public ConfigObject[] getSelectedObjects() {
        TreePath[] selectedPaths = getCheckBoxTreeSelectionModel().getSelectionPaths();
        Collection<ConfigListener> result = new ArrayList<ConfigListener>();
        // A null result means nothing is ticked and is treated as an empty selection.
        if (selectedPaths == null)
            selectedPaths = new TreePath[0];
        for (TreePath selectedPath : selectedPaths) {
            Object userObject = ((DefaultMutableTreeNode)selectedPath.getLastPathComponent()).getUserObject();
            // Label nodes hold plain strings, so this filter keeps only the listener leaves.
            if (userObject instanceof  ConfigListener)
                result.add((ConfigListener) userObject);
        }
        ConfigObject[] resultArray = new ConfigObject[result.size()];
        result.toArray(resultArray);
        return resultArray;
    }
}
