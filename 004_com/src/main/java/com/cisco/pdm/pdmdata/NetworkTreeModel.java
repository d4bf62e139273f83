/*
 * Keeps a tree of NetworkObjectNode values as a Swing tree model and turns edits to it into
 * commands. Lookups and walks all start from the root held in rootNode. populateTree copies the
 * tree depth-first into a DataForest under '!'-joined paths and picks an icon for each node.
 * removeNodeKeepChildren detaches a node and records it in pendingNodes if it was committed;
 * applyChanges emits commands for those nodes first, then diffs every pending node in the tree,
 * and clearTree empties pendingNodes. Registered listeners receive ActionEvents whose source is a
 * node.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.gui.widgets.DataForest;
import com.cisco.pdm.images.PDMImages;

import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

import tea.set.TreeNode2;

public class NetworkTreeModel extends DefaultTreeModel
        implements Cloneable {

    /**
     * Same object that is handed to the DefaultTreeModel constructor; every search, walk and clone
     * starts from it.
     */
    private NetworkObjectNode rootNode;
    /**
     * Committed nodes removed by removeNodeKeepChildren, each at most once by identity; read by
     * applyChanges and emptied by clearTree.
     */
    protected Vector pendingNodes;
    /**
     * ActionListeners called in the order they were added by fireActionEvent.
     */
    protected Vector listeners;

    // Value types for collectValuesInto and collectRootValues
    public static final int TYPE_INTERFACE = 1;
    public static final int TYPE_SUBINTERFACE = 2;
    public static final int TYPE_ROUTE = 3;
    public static final int TYPE_ACL = 4;
    public static final int TYPE_VRF = 5;
    public static final int TYPE_VLAN = 6;
    public static final int TYPE_PORT = 7;
    public static final int TYPE_TUNNEL = 8;
    public static final int TYPE_HOST = 9;
    public static final int TYPE_NETWORK = 10;
    public static final int TYPE_CLOUD = 11;

    public NetworkTreeModel(NetworkObjectNode rootNode) {
        super(rootNode);
        this.rootNode = rootNode;
        pendingNodes = new Vector();
        listeners = new Vector();

    }

    public NetworkObjectNode getRootNode() {
        return rootNode;
    }

    /**
     * Return a node with a given name.
     *
     * @param name the name of the node
     * @return the network object node
     */
    public NetworkObjectNode findNodeByName(String name) {
        return rootNode.findByName(name);
    }

    /**
     * Return the node in the tree that matches a given node.
     *
     * @param findNodeObject the node to look for
     * @return the network object node
     */
    public NetworkObjectNode findNode(NetworkObjectNode findNodeObject) {
        // Delegates to the root's findParentOf, so the result is whatever that search gives for
        // the argument.
        return rootNode.findParentOf(findNodeObject);
    }

    public NetworkObjectNode findNodeByLabel(String label) {
        return rootNode.findByDisplayName(label);
    }

    public Vector getAncestors(NetworkObjectNode node) {
        // Returns the root's findSiblingsOf result for the node.
        return rootNode.findSiblingsOf(node);
    }
    
    public void populateTree(DataForest tree) {
        // A null parent path makes the root a top-level entry of the forest.
        addNodeToTree(null, tree, rootNode);
    }
    
    private void addNodeToTree(String parentPath, DataForest tree, 
                               NetworkObjectNode node) {
        TreeNode2 treeNode;
        String newPath;
        
        // Each path is the parent's path plus '!' and the display name, so a child "B" of root "A"
        // gets "A!B" and its own child "A!B!C".
        if (parentPath == null) {
            treeNode = tree.add(node.getDisplayName());
            treeNode.setUserObject(node);
            newPath = node.getDisplayName();
        } else {
            treeNode = tree.add(parentPath + '!' + node.getDisplayName());
            treeNode.setUserObject(node);
            newPath = parentPath + '!' + node.getDisplayName();
        }
            
        boolean vpnNet = false;
        // Flag 32 picks between two icons by the owner's VLAN id: a positive id gives the VLAN
        // icon, zero or negative the interface icon.
        if (node.hasFlag(32) == true) {
            if (node.getOwner().getVlanId() > 0) {
                treeNode.setIcon(PDMImages.sm_vlan);
            } else {
                treeNode.setIcon(PDMImages.pixInterface);
            }
            vpnNet = true;
        } else {
            // Symmetric is tested before host-only, so a node that is both gets the cloud icon.
            if (node.isSymmetric() == true) {
                // network cloud
                treeNode.setIcon(PDMImages.networkCloud);
            } else if (node.isHostOnly() == true) {
                // host
                treeNode.setIcon(PDMImages.host);
            } else {
                // everything else is shown as a network
                treeNode.setIcon(PDMImages.network);
            }
        }   
            
      // A null child list ends the recursion; children are added after their parent so the
      // parent's path already exists in the forest.
      Vector children = node.getChildList();
      if (children == null) {
          return;
      }
      int numChildren = children.size();
      for (int i = 0; i < numChildren; i++) {
          addNodeToTree(newPath, tree, (NetworkObjectNode) 
                        children.elementAt(i));
      }    
    }

    /**
     * Add a child node to the root node.
     *
     * @param newNode    the child node object
     */
    public void addChildNode(NetworkObjectNode newNode) {
       rootNode.insert(newNode, -1);
    }

    /**
     * Remove a node but reconnect its children to its parent.
     */
    public void removeNodeKeepChildren(NetworkObjectNode node) {
        NetworkObjectNode parent = (NetworkObjectNode) node.getParent();
        // A node with no parent has already been removed from the tree, so it is rejected with an
        // exception.
        if (parent == null) {
            throw new IllegalArgumentException("The host/network " +
                                               node + " has already been deleted");
        }
        // The old index is kept so the children can take the removed node's place.
        int removeIndex = parent.getIndex(node);
        parent.remove(removeIndex);
        // move the children to the parent at the removed node's position
        for (int i = node.getChildCount() - 1; i >= 0; i--) {
            NetworkObjectNode child = (NetworkObjectNode)
                    node.getChildAt(i);
            // The child is detached from the removed node before it is attached to the parent.
            node.remove(i);
            parent.insert(child, removeIndex);
        }
        // mark the node for deletion
        if (node.isCommitted()) {
            boolean found = false;
            for (int i = 0; i < pendingNodes.size(); i++) {
                if (pendingNodes.elementAt(i) == node) {
                    found = true;
                    break;
                }
            }
            if (found == false) {
                pendingNodes.addElement(node);
            }
        }
    }


    public void addActionListener(ActionListener l) {
        listeners.addElement(l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.removeElement(l);
    }

    public void fireActionEvent(NetworkObjectNode node, String command) {
        // The event id is 0 and the node is the source; listeners are called on the calling thread
        // in list order.
        ActionEvent e = new ActionEvent(node,
                0,
                command);
        for (Enumeration en = listeners.elements(); en.hasMoreElements();) {
            ActionListener l = (ActionListener) en.nextElement();
            l.actionPerformed(e);
        }
    }

    /**
     * Debug output: one line per node, indented by one tab per depth level, parent before
     * children.
     */
    private void printNode(NetworkObjectNode node, int level) {

        String spaces = "";
        for (int i = 0; i < level; i++) {
            spaces += "\t";
        }
        System.out.println(spaces + node.toString());
        Vector children = node.getChildList();
        if (children == null) {
            return;
        }
        int numChildren = children.size();
        for (int i = 0; i < numChildren; i++) {
            printNode((NetworkObjectNode) children.elementAt(i), level + 1);
        }
    }

    public void printTree() {
        printNode(rootNode, 0);
    }

    // Collect values of the given type from the node and its descendants
    private void collectValues(NetworkObjectNode node, Vector values,
                               int type, boolean includeAny) {
        // Does this node contain the value we are searching for
        switch (type) {
            // These five types read the source address, skipping a null address and, unless
            // includeAny is set, the ANY address; other types below read the name or display name,
            // and TYPE_HOST matches no case, so it adds nothing but the children are still
            // visited.
            case TYPE_VRF:
            case TYPE_CLOUD:
            case TYPE_NETWORK:
            case TYPE_INTERFACE:
            case TYPE_ACL:
                if (node.getSourceAddress() != null) {
                    if (includeAny ||
                            !node.getSourceAddress().equalsAddress(IpAddress.ANY)) {
                        values.addElement(node.getSourceAddress().toString());
                    }
                }
                break;
            case TYPE_SUBINTERFACE:
            case TYPE_VLAN:
            case TYPE_PORT:
                // Null and empty names are always skipped; the name "all" is kept only when
                // includeAny is true.
                if (node.getName() != null &&
                        !node.getName().equals("") &&
                        (includeAny ||
                        !node.getName().equals("all"))) {
                    values.addElement(node.getName());
                }
                break;
            case TYPE_ROUTE:
                // Routes add the display name with no filtering.
                values.addElement(node.getDisplayName());
                break;
        }

        Vector children = node.getChildList();
        if (children == null) {
            return;
        }

        // Values are gathered in pre-order (node before its children) and duplicates are kept.
        int numChildren = children.size();
        for (int i = 0; i < numChildren; i++) {
            // Recursively call this method on all children
            collectValues((NetworkObjectNode) children.elementAt(i), values,
                    type, includeAny);
        }
    }

    // Add values to the list
    public void collectValuesInto(List destList, int type, boolean includeAny) {
        // Values are gathered into a Vector first and then added one by one to the AWT List.
        Vector values = new Vector();
        collectValues(rootNode, values, type, includeAny);
        int numValues = values.size();
        for (int i = 0; i < numValues; i++) {
            destList.add((String) values.elementAt(i));
        }
    }

  public void collectRootValues(Vector values, int type, boolean includeAny) {
        // Appends to the caller's Vector without clearing it.
        collectValues(rootNode, values, type, includeAny);
    }

    /**
     * Post-order walk: children are added before their parent, so the root is always last.
     */
    private void collectNodes(NetworkObjectNode node, Vector nodes) {
        Vector children = node.getChildList();
        if (children == null) {
            nodes.addElement(node);
            return;
        }
        int numChildren = children.size();
        for (int i = 0; i < numChildren; i++) {
            collectNodes((NetworkObjectNode) children.elementAt(i), nodes);
        }
        nodes.addElement(node);
    }

    public Vector getAllNodes() {
        Vector nodes = new Vector();
        collectNodes(rootNode, nodes);
        return nodes;
    }

    public void clearTree() {
        // Marks the root committed and drops the recorded deletions, so a following applyChanges
        // emits no delete commands.
        rootNode.markCommitted();
        pendingNodes.removeAllElements();
    }

    public Object clone() {
        // The copy gets a cloned root and new empty pendingNodes and listeners; recorded deletions
        // and listeners are not carried over.
        NetworkObjectNode rootClone = (NetworkObjectNode) rootNode.clone();
        return new NetworkTreeModel(rootClone);
    }

    /**
     * Apply all changes in the tree to a set of commands.
     *
     * @param commands Vector to be filled with commands required to make
     *                 the change
     * @return the number of commands added.
     */
    public int applyChanges(Vector commands) {
        // The count returned is the growth of the Vector, so if it held 3 commands and ends with 7
        // the result is 4.
        int originalSize = commands.size();
        // first collect the commands for the deleted nodes
        for (int i = 0, nodeCount = pendingNodes.size(); i < nodeCount; i++) {
            NetworkObjectNode deletedNode = (NetworkObjectNode)
                    pendingNodes.elementAt(i);
            deletedNode.collectChanges(commands);
        }
        // iterate over the whole tree doing a diff against null.
        // then return the number of added commands
        Vector nodes = getAllNodes();
        for (int i = 0, nodeCount = nodes.size(); i < nodeCount; i++) {
            NetworkObjectNode node = (NetworkObjectNode)
                    nodes.elementAt(i);
            // Only pending nodes are diffed, against null, in the post-order given by getAllNodes.
            if (node.isPending() == true) {
                node.diffAgainst(null, commands);
            }
        }
        return (commands.size() - originalSize);
    }
}
