package com.cisco.ui.widgets;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.cisco.timezone.BrowseHistory;

//=============================================================================

/**
    Tree control plus path-related extensions.

    Overview:

    <ul>
    <li>Conversion between TreePaths and strings.
    <li>Paths are formed with '!'-delimited strings.
    <li>Setting selection path also scrolls path to be visible.
    </ul>
*/

public class PathTree extends JTree implements TreeWillExpandListener,
  TreeSelectionListener, TreeExpansionListener
{
    /**
     * Separator between names in keys. A node name that itself contains '!' is split by findPath
     * and cannot be found from its key.
     */
    public static final char SEPARATOR = '!';

    //-------------------------------------------------------------------------
    // Initialization

    //-------------------------------------------------------------------------

    /** Construct to model. */
    public PathTree() {
        // Single selection only, with the root hidden. How many clicks toggle a node is decided by
        // getToggleClickCount.
        getSelectionModel().setSelectionMode
	        (TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new NodeRenderer( ));
        setRootVisible(false);
		addTreeWillExpandListener(this);
		addTreeExpansionListener(this);
		addTreeSelectionListener(this);
        setToggleClickCount(1);                 // let user use single click
        setShowsRootHandles(true);
        // Space and Ctrl+Space are removed from the parent map, where the look and feel installs
        // them. The guard covers a missing map or parent.
        InputMap map = getInputMap(WHEN_FOCUSED);	// delete space toggle
	    if (map != null && map.getParent( ) != null)
	    {
		    map.getParent( ).remove(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0));
		    map.getParent( ).remove(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, InputEvent.CTRL_MASK));
	    }

        // If control is down and no tree entry is selected, select the
        // row containing the mouse click location.
        addMouseListener( new MouseAdapter( ) {
            public void mousePressed( MouseEvent e ) {
	    	    // Ctrl-click picks a row only when nothing is selected yet. With a selection
	    	    // present, the default handling is left alone.
	    	    if( e.isControlDown() == true ) {
	    	        int row = getRowForLocation( e.getX( ),e.getY( ) );
                    TreePath path = getSelectionPath( );
                    if( path == null ) {
                        setSelectionRow( row );
                    }
                }
            }
        } );

    }


    //-------------------------------------------------------------------------
    // Events

    public int getToggleClickCount() {
        // One click toggles expansion, but a selected, selectable, expanded node needs two. The
        // value passed to setToggleClickCount is not consulted.
        int mclicks = 1;
        TreeItem node = getSelectedNode();
        if(node != null
            && node.isSelectable()
            && node.isExpanded())
        {
            mclicks = 2;
        }
        return mclicks;
    }
    //-------------------------------------------------------------------------

    /** TreeWillExpandListener. */
    public void treeWillExpand(TreeExpansionEvent evt)
        throws ExpandVetoException
    {
     // Let 'em expand
    }
    //-------------------------------------------------------------------------

    /** TreeWillExpandListener. */
    public void treeWillCollapse(TreeExpansionEvent evt)
        throws ExpandVetoException
    {
        // Don't collapse root
        TreePath path = evt.getPath();
        // Path count 1 is the root. Because the root is hidden, collapsing it would leave no rows,
        // so it is vetoed.
        if (path.getPathCount() == 1)
            throw new ExpandVetoException(evt);     // i.e. deny
    }
    //-------------------------------------------------------------------------

    /** TreeExpansion listener. */
    public void treeCollapsed(TreeExpansionEvent evt) {
        // Flag the node as collapsed.
        String key = pathToKey(evt.getPath());
        // Keeps the TreeItem's expanded flag in step with the tree, since getToggleClickCount
        // reads it.
        TreeItem node = findNode(key);
        if (node != null) {
            node.setExpanded(false);
        }
    }
    //-------------------------------------------------------------------------

    /**
        TreeExpansion listener. If pendingPath is null then no selection
        is in progress and nothing is done.
    */
    public void treeExpanded(TreeExpansionEvent evt) {

        // Bail if no selection is in progress.

        if( pendingPath == null ) {
            return;
        }
        // Catch transitional expansions (where we're not done yet)
        TreePath path = evt.getPath();
        // isDescendant is true when pendingPath is this path or lies below it. Selecting again as
        // each ancestor opens keeps the pending selection going.
        if (path.isDescendant(pendingPath))
        {
            setSelectionPath(pendingPath);        // i.e. keep going
        }
        // Flag node as expanded
        String key = pathToKey(evt.getPath());
        // The expanded flag is updated only while pendingPath is set.
        TreeItem node = findNode(key);
        if (node!=null)
        {
            node.setExpanded(true);
        }
    }


    //-------------------------------------------------------------------------

    /**
        TreeSelectionListener, to detect arbitrary selections
        made by the user.
    */
    public void valueChanged(TreeSelectionEvent evt)
    {
        // Removal of the lead path, as by clearSelection, is ignored.
        if( evt.isAddedPath() == false ) {
            return;
        }
        // Only remember selectable items
        TreeItem node;
        node = (TreeItem)evt.getNewLeadSelectionPath().getLastPathComponent();
        // pendingPath is replaced only by selectable nodes and is never cleared here, so the last
        // selectable choice stays pending.
        if( node.isSelectable() == true ) {
            pendingPath = evt.getNewLeadSelectionPath();
        }
    }

    /** Last selectable path selected, pending expansion. */
    private TreePath pendingPath = null;

    //-------------------------------------------------------------------------
    // Methods


    // Hook this to figure out where we come from.

    private TreePath previousPath;

    /** @inheritDoc */
    public void setSelectionPath(TreePath path) {
    	// remember the previous selection unless the current event is a
    	// mouse release
        AWTEvent lastEvent = EventQueue.getCurrentEvent();
    	// A mouse release leaves previousPath alone. With nothing selected before, previousPath
    	// becomes the new path itself.
    	if(lastEvent==null || lastEvent.getID() != MouseEvent.MOUSE_RELEASED) {
    		previousPath = getSelectionPath() == null ? path : getSelectionPath(); // save
    	}
        super.setSelectionPath(path);
        super.scrollPathToVisible(path);                // cause tree to scroll
    }
    //-------------------------------------------------------------------------

    /** Getter for previousPath. */
    public TreePath getPreviousPath() { return previousPath; }
    //-------------------------------------------------------------------------

    /** Select path by name. */
    public void selectPathByName(String path) {
        // Null, unknown and unselectable paths are all ignored without notice.
        if( path == null ) {
            return;
        }
        // Map path to treepath
        TreePath treeselection = findPath(path);
        if (treeselection == null) {
            return;
        }
        TreeItem tempNode = (TreeItem)treeselection.getLastPathComponent(); // last in path
        if( tempNode!=null && tempNode.isSelectable() == false ) {
            return;
        }
        setSelectionPath(treeselection);
    }
    //-------------------------------------------------------------------------

    /**
        Select closest path by name, backing out of the current base path
        one level at a time until a node is found.
        @param path
        '!'-delimited path
    */
    public void selectClosestPath(String path)
    {
        // Map path to treepath, joined with the current base path.
        String filterpath = BrowseHistory.getPendingPath();
        // path is joined with the current browse base path. On a miss the base is cut back with
        // parentPath and the join retried until the base is empty or null.
        String findpath = BrowseHistory.joinPath(path, filterpath);

        // Path - bail if can't make one
        if( findpath == null ) {
            BrowseHistory.reportBrokenLink(findpath);
            return;
        }

        // Searches for closest path, backing out one ply if not there
        TreeItem node;
        for( ;; ) {
            node = findNode(findpath);
            if( node != null ) {
                break;                              // we're done (whether selectable or not)
            } else {
                if( filterpath==null || filterpath.length()==0 ) {
                    break;
                } else {
                    filterpath = BrowseHistory.parentPath(filterpath);
                    findpath = BrowseHistory.joinPath(path, filterpath);
                }
            }
        }
        // A node that is found but not selectable counts as a broken link, the same as no node.
        if( node == null || ( node != null && node.isSelectable() == false ) ) {
            BrowseHistory.reportBrokenLink( findpath );
            return;
        }
        // Only a nonempty base that was actually used is passed to skipPathPrefix.
        if( filterpath != null && filterpath.length() > 0 ) {
            BrowseHistory.skipPathPrefix( filterpath );
        }

        // tpath is not null here, because findNode just found a node for the same findpath.
        TreePath tpath = findPath(findpath);

        // If we're selecting the same path, clear the selection first so
        // that the path is selected anew.
        if( tpath.equals( getSelectionPath() ) ) {
            clearSelection();
        }
        setSelectionPath( tpath );
    }
    //-------------------------------------------------------------------------

    /**
        Get selected node.
        @return
        Selected tree node, null if none.
    */
    public TreeItem getSelectedNode()
    {
        TreePath tpath = getSelectionPath();
        if (tpath == null)
            return null;                    // null = no selection
        return (TreeItem)tpath.getLastPathComponent();
    }
    //-------------------------------------------------------------------------

    /** Extract tree key from selected node. */
    public String getSelectedKey()
    {
        // Null when nothing is selected.
        return pathToKey(getSelectionPath());
    }
    //-------------------------------------------------------------------------

    /** Find node by key. */
    public TreeItem findNode(String path)
    {
        TreePath jpath = findPath(path);
        if (jpath == null)
            return null;
        return (TreeItem)jpath.getLastPathComponent();
    }
    //-------------------------------------------------------------------------

    /**
        Converts a path to a tree key.
        @param path
        Path to convert.
        @return
        Tree key with components joined by SEPARATOR, excluding root.
        Null if path is null or has fewer than two components.
        @see findPath
    */
    public static String pathToKey(TreePath path)
    {
        // The root is left out: root > a > b gives "a!b". Names are trimmed. This is the form
        // findPath accepts.
        if (path == null || path.getPathCount() < 2) {
            return null;
        }
        // Construct a full key
        String key = path.getPathComponent(1).toString().trim(); // 0 = root (ignore)
        for (int ii = 2 ; ii<path.getPathCount() ; ii++)
        {
            key += SEPARATOR + path.getPathComponent(ii).toString().trim();
        }
        return key;
    }
    //-------------------------------------------------------------------------

    /**
        Converts a path to a full tree key.
        @param path
        Path to convert.
        @return
        Tree key with components joined by SEPARATOR, including root.
        Null if path is null.
        @see findPath
    */
    public static String pathToFullKey(TreePath path)
    {
        // The root is included: root > a > b gives "root!a!b", and a path holding only the root
        // gives just its name.
        if (path==null)
            return null;


        // Construct a full key
        String key = path.getPathComponent(0).toString().trim(); // 0 = root
        for (int ii = 1 ; ii<path.getPathCount() ; ii++)
        {
            key += SEPARATOR + path.getPathComponent(ii).toString().trim();
        }
        return key;
    }
    //-------------------------------------------------------------------------

    /** Maps a key to a tree path starting at the root, null if not found. */
    public TreePath findPath(String path)
    {
        // Bail if no key to start with
        if (path == null)
            return null;

        // StringTokenizer drops empty tokens, so "a!!b" and "!a!b!" match like "a!b", and a key
        // with no tokens yields the root path alone.
        StringTokenizer st = new StringTokenizer(path, SEPARATOR+"");

        // The root is matched against its own name, so the key's first token is compared with the
        // root's children. The root must be a TreeItem.
        TreeItem troot = (TreeItem)getModel().getRoot();               // our root

        TreePath subpath = matchPath((TreeNode)getModel().getRoot(),
            st,troot.toString());

        return subpath;
    }


    //-------------------------------------------------------------------------
    // Helpers

    /** Converts TreePath to a list of component names. */
    public static ArrayList pathToList(TreePath path)
    {
        // Names are untrimmed and include the root, unlike pathToKey.
        ArrayList names = new ArrayList();
        for (int jj = 0 ; jj < path.getPathCount() ; jj++)
        {
            names.add( path.getPathComponent(jj).toString() );
        }
        return names;
    }
    //-------------------------------------------------------------------------

    /**
        Collect all paths (all nodes, all levels, expanded or not).
        @param tree
        Tree to collect.
        @return
        List of paths.
    */
    public static ArrayList collectAllPaths(JTree tree)
    {
        // Depth-first preorder: the root first, then each child followed by its subtree, collapsed
        // nodes included.
        TreeNode parent = (TreeNode)tree.getModel().getRoot();
        TreePath path = new TreePath(parent);
        ArrayList paths = new ArrayList();
        collectPathsInto(tree, path, paths);
        return paths;
    }

    //-------------------------------------------------------------------------

    /**
        Collect all paths about parent, recursively.
        @param parentPath
        Path of parent.
        @param target
        Place to put collected paths.
        @see collectAllPaths
    */
    public static void collectPathsInto(
        JTree tree,TreePath parentPath,ArrayList target)
    {
        target.add(parentPath);                 // collect parent

        TreeNode parent = (TreeNode)parentPath.getLastPathComponent();
        if (parent.getChildCount() >= 0)
        {
            Enumeration en = parent.children();
            while (en.hasMoreElements())
            {
                // New path about parent
                TreeNode child = (TreeNode)en.nextElement();
                TreePath path = parentPath.pathByAddingChild(child);
                // Recursion depth equals tree depth.
                collectPathsInto(tree, path, target);
            }
        }
    }

    //-------------------------------------------------------------------------

    /**
        Maps remaining key components to a tree path below node.
        @param node
        Tree node to match.
        @param tokenizer
        Remaining key components.
        @param tree
        Name the node must match.
        @return
        Tree path corresponding to subpath specified, null if
        not found in tree.
        @note
        This method is recursive.
    */
    protected TreePath matchPath(TreeNode node,
                                 StringTokenizer tokenizer,
                                 String tree)
    {
        // Doesn't match if child not in tree
        if (!node.toString().trim().equals(tree.trim())) {
            // Names are compared trimmed and case-sensitive. A mismatch ends this branch.
            return null;                        // strings don't match
        }

        // Unwind on last item
        if (!tokenizer.hasMoreTokens()) {
            return new TreePath(node);
        }

        // Check our children against incoming tokens
        TreePath subpath = null;
        String childPath = tokenizer.nextToken();
        String rest = tokenizer.hasMoreTokens() ? tokenizer.nextToken("") : "";
        // Children are tried in order, and the first child whose subtree matches wins.
        for (int ii=0 ; subpath==null && ii < node.getChildCount() ; ii++)
        {
            subpath = matchPath(node.getChildAt(ii),
                new StringTokenizer(rest, SEPARATOR+""),childPath);
        }
        if (subpath==null) {
            return null;
        }
        // Else append our path to subpath
        Vector vpath = new Vector();
        // This node is put in front so the finished path runs from the root down.
        vpath.add(node);
        for (int ii=0 ; ii < subpath.getPathCount(); ii++)
        {
            vpath.add(subpath.getPathComponent(ii));
        }
        return new TreePath(vpath.toArray());
    }

    //-------------------------------------------------------------------------
    // Renderer

    /*package*/  static class NodeRenderer extends DefaultTreeCellRenderer
    {
        /** @inheritDoc */
        public Component getTreeCellRendererComponent
        (
            JTree       tree,
            Object      value,
            boolean     selected,
            boolean     expanded,
            boolean     leaf,
            int         row,
            boolean     hasfocus
        )
        {
			Component c = super.getTreeCellRendererComponent(tree,value,selected,expanded,leaf,row,hasfocus);

			// A TreeItem supplies its own icon and font, replacing the renderer's defaults for
			// this row.
			if (value instanceof TreeItem) 
			{
				TreeItem node = (TreeItem)value;
				((NodeRenderer)c).setIcon(node.getDisplayIcon());
				this.setFont(node.getFont());
			}
			return c;
        }

    }

}
