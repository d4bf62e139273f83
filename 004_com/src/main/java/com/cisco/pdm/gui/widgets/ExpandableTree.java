package com.cisco.pdm.gui.widgets;

import com.cisco.dmcommon.gui.BrowserPanel;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.cli.NodeFilter;

import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import tea.set.Forest;
import tea.set.TreeNode2;

/**
 * A forest that is built from vectors of node paths and keeps a valid
 * selection across updates.
 */
public class ExpandableTree extends Forest
        implements ItemListener, ActionListener {

    /**
     * Decides which node values may become the selection; rejected nodes are deselected again.
     */
    private NodeFilter nodeProvider;
    private Vector changeListeners = null;
    private MenuItem expandItem = new MenuItem("Expand all nodes");
    private MenuItem collapseItem = new MenuItem("Collapse all nodes");
    private PopupMenu menu = new PopupMenu();
    public String initialPath = null;
    /**
     * The full path to the selected tree item
     */
    private String selectedPath = null;

    /**
     * Leaves changeListeners null, so the listener methods and any selection change need the
     * node-provider constructor.
     */
    public ExpandableTree() {
    }

    /**
     * Create a new expandable tree based on the specified node provider.
     */
    public ExpandableTree(NodeFilter nodeProvider) {
        setSeparator(BrowserPanel.separator);
        setStyle(3);
        setLineStyle(2);
        // Placeholder root. The first replaceNodes prunes it unless its text is among the new
        // paths.
        add("Loading...");
        addItemListener(this);
        changeListeners = new Vector();

        this.nodeProvider = nodeProvider;

        menu.add(expandItem);
        menu.add(collapseItem);
        expandItem.addActionListener(this);
        collapseItem.addActionListener(this);
        setNodeMenu(menu);
    }


    /**
     * Acts on every root, last to first. Only the two menu items are handled.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == expandItem) {
            for (int i = getRootCount() - 1; i >= 0; --i) {
                TreeNode2 node = getRoot(i);
                show(node.getPath(), 10);
            }
        } else if (e.getSource() == collapseItem) {
            for (int i = getRootCount() - 1; i >= 0; --i) {
                TreeNode2 node = getRoot(i);
                hide(node.getPath(), 1);
            }
        }
    }

    public void removeListener(com.cisco.pdm.gui.widgets.CommandListener listener) {
        changeListeners.removeElement(listener);
    }

    public void addListener(com.cisco.pdm.gui.widgets.CommandListener listener) {
        if (!changeListeners.contains(listener))
            changeListeners.addElement(listener);
    }

    /**
     * Listeners get a null path and value to signal that nothing is selected.
     */
    private void clearSelection() {
        selectedPath = null;
        Enumeration e = changeListeners.elements();
        while (e.hasMoreElements()) {
            CommandListener listener = (CommandListener) e.nextElement();
            listener.onCommand(this, null, null);
        }
    }

    /**
     * Listeners get the stored selectedPath and the node's value.
     */
    private void notifySelection(String tabLocation, Object value) {
        Enumeration e = changeListeners.elements();
        while (e.hasMoreElements()) {
            CommandListener listener = (CommandListener) e.nextElement();
            listener.onCommand(this, selectedPath, value);
        }
    }

    /**
     * This method fires events when an item is selected or deselected
     */
    public void itemStateChanged(ItemEvent e) {

        if (e.getStateChange() == ItemEvent.DESELECTED && selectedPath != null) {
            if (getSelectedPath() != null) {
                // selection hasn't actually been set to null yet
                return;
            }
            else if (!((TreeNode2) e.getItem()).getPath().equals(selectedPath)) {
                // some other node was deselected, e.g., because of a removal
                return;
            }
            // the selected node was deselected
            clearSelection();
        }

        if (e.getStateChange() == ItemEvent.SELECTED) {
            TreeNode2 node = (TreeNode2) e.getItem();
            Object o = node.getUserObject();
            if (!nodeProvider.accept(o)) {
                // rejected by the filter: restore the previous selection
                deselect(node.getPath());
                if (selectedPath != null) {
                    select(selectedPath);
                }
                return;
            }
            // only notify when the selection actually changes
            if (selectedPath == null || !selectedPath.equals(node.getPath())) {
                selectedPath = node.getPath();
                notifySelection(selectedPath, o);
            }
        }
    }

    /**
     * Listeners are notified even when nothing was selected.
     */
    public void deselectAll() {
        String selected = getSelectedPath();
        super.deselectAll();
        clearSelection();
    }

    /**
     * The selection is cleared and announced before the nodes go away.
     */
    public void removeAll() {
        deselectAll();
        super.removeAll();
    }

    /**
     * Images fill slots from 0 upward and any remaining slot below 3 is set to null. For example,
     * two images set slots 0 and 1 and clear slot 2; a null vector clears all three.
     */
    private void setNodeImages(TreeNode2 node, Vector images) {
        int i = 0;
        if (images != null) {
            Enumeration tmpEen = images.elements();
            while (tmpEen.hasMoreElements())
                node.setIcon((Image) tmpEen.nextElement(), i++);
        }
        while (i < 3) {
            node.setIcon(null, i++);
        }
    }

    /**
     * Replace the contents of this tree by adding nodes in the specified order.
     * This method maintains a valid selection across the change.
     * This method synchronizes on this object internally.
     */
    public synchronized void replaceNodes(Vector newPaths, Vector newValues,
                                          Vector newImages, Vector imageSets) {
        // Order matters. Roots whose existing subtree order differs are removed first, then nodes
        // are added or updated in the new order, then anything absent from the new paths is
        // pruned.
        setSuspended(true);
        String oldSelection = getSelectedPath();
        removeUnmatchedRoots(newPaths);
        addNodes(newPaths, newValues, newImages, imageSets);
        pruneRoots(newPaths);
        // Listeners hear a cleared selection only if the old node is gone or the tree dropped its
        // selection during the change.
        if (oldSelection != null) {
            if (findNode(oldSelection, false) == null) {
                clearSelection();
            } else if (getSelectedPath() == null) {
                clearSelection();
            }
        }
        setSuspended(false);
    }

    /**
     * Update this tree by adding or updating
     * the specified nodes in the specified order.
     * This method maintains a valid selection across the change.
     */
    public void updateNodes(Vector newPaths, Vector newValues, Vector newImages) {
        setSuspended(true);
        String selection = getSelectedPath();
        addNodes(newPaths, newValues, newImages, null);
        if (selection != null) {
            if (findNode(selection, false) == null) {
                clearSelection();
            } else if (getSelectedPath() == null) {
                clearSelection();
            }
        }
        setSuspended(false);
    }

    public void setNodesSimple(Vector newPaths, Vector newValues, Vector newImages) {
        replaceNodes(newPaths, newValues, newImages, null);
    }

    /**
     * A separator at index 0, or none at all, yields null. For "a/b/c" with '/' the node "a/b" is
     * looked up.
     */
    private TreeNode2 parentOf(String path) {
        int separatorIndex = path.lastIndexOf(getSeparator());
        if (separatorIndex <= 0) {
            return null;
        } else {
            return findNode(path.substring(0, separatorIndex), false);
        }
    }

    /**
     * Match the order of the nodes and return the path index at which they diverge.
     * Return -1 if the paths fail to match.
     */
    private int matchPath(TreeNode2 node, Vector newPath, int matchIndex) {
        TreeNode2 child;
        int childCount = node.getChildCount();
        if (childCount == 0) {
            return matchIndex;
        }
        int currentMatch = matchIndex;
        for (int i = 0; i < childCount; ++i) {
            child = node.getChild(i);
            if (currentMatch == newPath.size()) {
                return -1;
            }
            if (!child.getPath().equals((String) newPath.elementAt(currentMatch))) {
                return -1;
            }
            ++currentMatch;
            int subMatch = matchPath(child, newPath, currentMatch);
            if (subMatch == -1) {
                return -1;
            }
            currentMatch = subMatch;
        }
        return currentMatch;

    }

    /**
     *Walk the roots and compare them to the new path order.
     */
    private void removeUnmatchedRoots(Vector newPath) {
        TreeNode2 currentRoot;
        int actualRootCount = getRootCount();
        int newRootIndex;
        int rootMatchIndex;
        for (int i = actualRootCount - 1; i >= 0; --i) {
            currentRoot = getRoot(i);
            if ((newRootIndex = newPath.indexOf(currentRoot.getPath())) >= 0) {
                rootMatchIndex = matchPath(currentRoot, newPath, newRootIndex + 1);
                if (rootMatchIndex == -1) {
                    remove(currentRoot.getPath());
                }
            }
        }
    }

    /**
     * Add or update the specified nodes in the specified order.
     * The path, value, image and image set vectors correspond entry for entry;
     * the image set vector may be null.
     */
    public void addNodes(Vector newPaths, Vector newValues,
                         Vector newImages, Vector imageSets) {
        String path;
        TreeNode2 node;
        Image image;
        Object value;
        Vector imageSet;
        for (int i = 0; i < newPaths.size(); i++) {
            path = (String) newPaths.elementAt(i);
            node = findNode(path, true);
            value = newValues.elementAt(i);
            if (value != null) {
                node.setUserObject(value);
            }
            image = (Image) newImages.elementAt(i);
            if (image != null) {
                setImage(path, image);
            }
            if (imageSets != null) {
                imageSet = (Vector) imageSets.elementAt(i);
                setNodeImages(node, imageSet);
            }
        }
    }

    /**
     * A node missing from newPaths is removed with its whole subtree.
     */
    private void pruneNodes(TreeNode2 node, Vector newPaths) {
        if (!newPaths.contains(node.getPath())) {
            remove(node.getPath());
        }
        else {
            /*
             * Visit the children in reverse order since some of them
             * may be removed.
             */
            TreeNode2 child;
            int kidCount = node.getChildCount();
            if (kidCount > 0) {
                for (int i = kidCount - 1; i >= 0; --i) {
                    child = node.getChild(i);
                    if (!newPaths.contains(child.getPath())) {
                        remove(child.getPath());
                    }
                    else {
                        pruneNodes(child, newPaths);
                    }
                }
            }
        }
    }

    private void pruneRoots(Vector newPaths) {
        TreeNode2 currentRoot;
        int actualRootCount = getRootCount();

        // remove all nodes which are not in the new list
        for (int i = actualRootCount - 1; i >= 0; --i) {
            currentRoot = getRoot(i);
            pruneNodes(currentRoot, newPaths);
        }
    }

    /**
     * Select the node at the given path, expanding its ancestors.
     */
    public void selectPath(String path) {
        // A null result from the rewrite is reported as a broken link and nothing changes.
        path = DMBrowser.addPriorDest(path, DMBrowser.getRestOfPathAndTrim());
        if (path == null) {
            DMBrowser.trapBrokenLink(path);
            return;
        }

        TreeNode2 selectedNode = findNode(path, false);
        // Missing nodes and, in leaf-only mode, nodes that are not leaves are reported rather
        // than selected.
        if (selectedNode == null || (isSelectLeafOnly() && !selectedNode.isLeaf())) {
            DMBrowser.trapBrokenLink(path);
            return;
        }
        // One path segment is trimmed and shown per step of int_(), until int_() returns null.
        deselectAll();
        String parentPath = path;
        while (selectedNode.getParent() != null) {
            parentPath = DMBrowser.trimLastDest(parentPath);
            show(parentPath, 1);
            selectedNode = selectedNode.getParent();
        }

        select(path);
    }
}
