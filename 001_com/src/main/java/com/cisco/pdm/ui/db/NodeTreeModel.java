/*
 * Adapts a FileSystemNode hierarchy to Swing's TreeModel, hiding children whose size limit is 1
 * unless hidden nodes are switched on. Every child query goes through getVisibleChildren, so
 * counts, indices and lookups agree with each other. Changing the root or the hidden flag notifies
 * no listener; callers fire one of the structure-changed methods afterwards so views reload.
 */
package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.FileSystemNode;

import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class NodeTreeModel implements TreeModel {
    /**
     * Registered listeners, kept free of duplicates by identity in addTreeModelListener.
     */
    protected Vector listeners = new Vector();
    protected FileSystemNode root = null;
    private boolean showHiddenNodes = false;
    
    public void setShowHiddenNodes(boolean _show)
    {
    	showHiddenNodes = _show;
    }

    @Override
    public Object getRoot() {
        return root;
    }

    public void setRoot(FileSystemNode root) {
        this.root = root;
    }

    @Override
    public int getChildCount(Object parent) {
        if (!(parent instanceof FileSystemNode)) {
            return 0;
        }
        Vector rc = this.getVisibleChildren((FileSystemNode) parent);
        if (rc == null)
            return 0;
        else
            return rc.size();
    }

    @Override
    public boolean isLeaf(Object node) {
        if (!(node instanceof FileSystemNode)) {
            return true;
        }
        // A size limit of 1 marks a leaf, the same test that hides a child in getVisibleChildren.
        return ((FileSystemNode) node).getSizeLimit() == 1;
    }


    @Override
    public void addTreeModelListener(TreeModelListener l) {
        for (int i = 0; i < listeners.size(); i++)
            if (listeners.elementAt(i) == l)
                return;

        listeners.add(l);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener l) {
        listeners.remove(l);
    }

    @Override
    public Object getChild(Object parent, int index) {
        if (!(parent instanceof FileSystemNode)) {
            return null;
        }
        Vector list = this.getVisibleChildren((FileSystemNode) parent);
        // An index past the end of the visible list returns null instead of throwing.
        if (list.size() <= index)
            return null;
        else
            return list.elementAt(index);
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        if (!(parent instanceof FileSystemNode)) {
            return -1;
        }
        Vector list = this.getVisibleChildren((FileSystemNode) parent);
        // A child that is hidden or absent yields -1.
        return list.indexOf(child);
    }

    @Override
    public void valueForPathChanged(TreePath pth, Object o) {
        // noop
    }

    public void fireRootChanged() {
        fireTreeStructureChanged(this, new Object[]{getRoot()}, null, null);
    }

    public void fireNodeChanged(Object source, Vector children) {
        // Sends a structure change rooted at source with no child indices, passing the children
        // only as an array.
        fireTreeStructureChanged(this, new Object[]{source}, null, children.toArray());
    }

    public void fireTreeStructureChanged(Object src, Object[] path, int[] childIndices, Object[] children) {
        TreeModelEvent event =
                new TreeModelEvent(src, path, childIndices, children);
        // Listeners are notified from the last registered to the first.
        for (int i = listeners.size() - 1; i >= 0; i--)
            ((TreeModelListener) (listeners.elementAt(i))).treeStructureChanged(event);
    }

    public void fireStructureChanged(TreePath path) {
        TreeModelEvent event = new TreeModelEvent(this, path);
        for (int i = listeners.size() - 1; i >= 0; i--)
            ((TreeModelListener) (listeners.elementAt(i))).treeStructureChanged(event);
    }

    /**
     * Builds a fresh Vector on each call. Children whose size limit is not 1 come first, in their
     * original order, then the size-limit-1 children, but only when showHiddenNodes is true. For
     * children a (limit 5), b (limit 1) and c (limit 0) it returns [a, c], or [a, c, b] with
     * hidden nodes shown. A null child list gives an empty Vector.
     */
    protected Vector getVisibleChildren(FileSystemNode node) {
        Vector children = node.getChildren();
        Vector newchildren = new Vector();
		Vector hiddennodes = new Vector();
        if (children != null)
        {
        	for (int i=0; i< children.size(); i++)
        	{
        		FileSystemNode fsn = (FileSystemNode)children.elementAt(i);
        		if (fsn.getSizeLimit() != 1)
        		{
        			newchildren.add(fsn);
        		}
        		else
        		{
        			hiddennodes.add(fsn);
        		}
        	}
        	if (showHiddenNodes)
        	{
	       		for (int i=0; i< hiddennodes.size(); i++)
	       		{
	       			FileSystemNode fsn = (FileSystemNode)hiddennodes.elementAt(i);
	       			if (fsn.getSizeLimit() == 1)	
	           		{
	           			newchildren.add(fsn);
	           		}
		        }
        	}
        }
        return newchildren;
    }
    
}
