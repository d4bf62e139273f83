package com.cisco.pdm.docking;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Creates a tree node item that keeps track of an index.
 */
class TreeNodeItem extends DefaultMutableTreeNode
{
    public static int nullIndex = -1;
    public static int counter = 0;
    /**
     * index starts at -1, equal to nullIndex. counter is shared by all instances.
     */
    public int index = -1;

    public TreeNodeItem(Object userObj)
    {
        super(userObj);
    }
}
