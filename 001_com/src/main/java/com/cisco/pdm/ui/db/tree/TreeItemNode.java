/*
 * A DefaultMutableTreeNode that builds and searches a tree of TreeItem user objects by path. A
 * path is a string of segments separated by '!'. Each segment is matched against a child's
 * toString, which is the TreeItem text. findNodeFrom resolves a path one segment at a time, and
 * addChildItem and removeItem rely on it. The static helpers split and join these paths. They also
 * count descendants and find the first node whose TreeItem carries a non-null attached object.
 */
package com.cisco.pdm.ui.db.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class TreeItemNode extends DefaultMutableTreeNode {

    /**
     * Kept as an int, so joinPath has to cast it to char. Without the cast, string concatenation
     * would append its numeric value instead of '!'.
     */
    public static final int SEPARATOR = '!';

    public TreeItemNode() {
        super("root");
    }

    public TreeItemNode(TreeItem data) {
        super(data);
    }

    public void addItem(TreeItem data) {
        addChildItem(data, null);
    }

    /**
     *
     * @param newChildData
     * @param path separated by ! . Can be null or an empty string ( "" )
     */
    public TreeItemNode addChildItem(TreeItem newChildData, String path) {
        // A null or blank path resolves to this node itself, so the new child goes directly under
        // it.
        TreeNode node = findNode(path);
        if (node instanceof MutableTreeNode) {
            TreeItemNode newNode = new TreeItemNode(newChildData);
            ((MutableTreeNode) node).insert(newNode, node.getChildCount());
            return newNode;
        } else if (node == null) {
            throw new IllegalArgumentException("Cannot find node: " + path);
        } else {
            throw new IllegalAccessError("Wrong node type: " + path);
        }
    }

    /**
     * Removes a node indicated by the parameter
     * @param path path separated by ! .
     */
    public MutableTreeNode removeItem(String path) {
        // A blank path resolves to this node. Since this node has no parent when it is the root,
        // that case ends in the "Try to remove root" error.
        Object node = findNode(path);
        if (node == null) {
            throw new IllegalArgumentException("Cannot find node: " + path);
        } else if (!(node instanceof MutableTreeNode)) {
            throw new IllegalAccessError("Wrong node type: " + path);
        }
        MutableTreeNode parent = (MutableTreeNode) ((TreeNode) node).getParent();
        if (parent != null) {
            parent.remove((MutableTreeNode) node);
        } else {
            throw new IllegalAccessError("Try to remove root");
        }
        return (MutableTreeNode) node;
    }

    public static TreeNode findNodeFrom(TreeNode root, String path) {
        if (root == null) {
            throw new IllegalArgumentException("Empty node");
        }
        // Recursion ends here when the remaining path is null or blank. For "a!", the rest after
        // "a" is "", so the node named "a" is returned.
        if (isBlank(path)) {
            return root;
        }
        String begin = getFirstSegment(path);
        String end = getRemainingPath(path);
        // A leading separator gives an empty first segment. For example, "!a" finds nothing and
        // returns null.
        if (isBlank(begin)) {
            return null;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            TreeNode node = root.getChildAt(i);
            // Children are checked in order, so when two children have the same text only the
            // first one is searched. Segments are not trimmed, so " a" matches only a child whose
            // text is exactly " a".
            if (begin.equals(node.toString())) {
                return findNodeFrom(node, end);
            }
        }
        return null;
    }

    /**
     * @return valid object or null
     */
    public DefaultMutableTreeNode firstValueNode() {
        return findValueNode(this);
    }

    /** traverse the tree from the node passed, find the first object
     * with not null value and return it
     */
    public static DefaultMutableTreeNode findValueNode(Object pNode) {
        // Anything that is not a DefaultMutableTreeNode, including null, yields null.
        if (!(pNode instanceof DefaultMutableTreeNode)) {
            return null;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) pNode;
        Object data = node.getUserObject();
        // The search is depth-first and checks a node before its children. A node counts when its
        // TreeItem has a non-null attached object.
        if (data instanceof TreeItem && ((TreeItem) data).getUserObject() != null) {
            return (DefaultMutableTreeNode) pNode;
        }
        int count = node.getChildCount();
        Object result = null;
        for (int i = 0; i < count; i++) {
            result = findValueNode(node.getChildAt(i));
            if (result != null) {
                return (DefaultMutableTreeNode) result;
            }
        }
        return null;
    }

    public int getDescendantCount() {
        return countDescendants(this);
    }

    /**
     * Counts every node below pNode, not pNode itself. For example, a node with children A and B,
     * where A has three children, gives (3 + 1) + (0 + 1) = 5.
     */
    public static int countDescendants(Object pNode) {
        int result = 0;
        if (!(pNode instanceof DefaultMutableTreeNode)) {
            return result;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) pNode;
        final int childCount = node.getChildCount();
        for (int i = 0; i < childCount; i++) {
            result += countDescendants(node.getChildAt(i)) + 1;
        }
        return result;
    }

    public TreeNode findNode(String path) {
        return findNodeFrom(this, path);
    }

    /**
     * For "a!b!c" this returns "a". For a path with no '!' it returns the whole path. For a blank
     * path it returns null.
     */
    public static String getFirstSegment(String path) {
        if (isBlank(path)) {
            return null;
        }
        int index = path.indexOf(SEPARATOR);
        if (index == -1) {
            return path;
        }
        return path.substring(0, index);
    }

    /**
     * For "a!b!c" this returns "b!c". When there is no separator it returns null, which
     * findNodeFrom treats as the end of the path.
     */
    public static String getRemainingPath(String path) {
        if (isBlank(path)) {
            return null;
        }
        int index = path.indexOf(SEPARATOR);
        if (index == -1) {
            return null;
        }
        return path.substring(index + 1);
    }

    /**
     * Whitespace-only strings count as blank, not just null and "".
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * For {"a", "b"} this returns "a!b". An empty array returns null. Any blank element throws.
     * Segments are not escaped, so a '!' inside an element is later read as two segments.
     */
    public static String joinPath(String[] list) {
        String result = null;
        for (int i = 0; i < list.length; i++) {
            if (isBlank(list[i])) {
                throw new IllegalArgumentException("empty argument");
            }
            if (result == null) {
                result = list[i];
            } else {
                result = result + (char) SEPARATOR + list[i];
            }
        }
        return result;
    }
}
