package com.cisco.pdm.ui.db;

import com.cisco.pdm.pdmdata.FileSystemNode;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class InterfaceTree extends JTree{
    protected static final char separator='/';

    public InterfaceTree(){
        super();
        setModel(new NodeTreeModel());
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setCellRenderer(new TreeNodeIconRenderer());
        // With the root hidden and root handles shown, first-level nodes look like top-level
        // entries.
        setRootVisible(false);
        setShowsRootHandles(true);
    }

    /**
     * fills the tree with a list of all first level children of the root
     */
    public void setInterfaces(Vector interfaces, boolean showHidden){
        //get model and set a new root..
        NodeTreeModel tm = (NodeTreeModel)getModel();
        FileSystemNode root= new FileSystemNode();
        root.setSizeLimit(0);
        root.setChildren(interfaces);
        tm.setRoot(root);
        // Set before fireRootChanged so the new structure is built with the hidden-node flag.
        tm.setShowHiddenNodes(showHidden);
        tm.fireRootChanged();
        // Row 0 is the first visible row, a first-level child, since the root is hidden.
        expandRow(0);
    }

    /**
     * fills the tree with a list of all first level children of the root
     *
     * hidden nodes are not displayed
     */
    public void setInterfaces(Vector interfaces){
        setInterfaces(interfaces,false);
    }

    public String getSelectedPathText(){
        return pathToString(getSelectionPath());
    }

    public void selectPath(String path){
        setSelectionPath(findPath(path));
    }

    public FileSystemNode findNode(String path){
        TreePath p = findPath(path);
        if (p==null){
            return null;
        } else {
            return (FileSystemNode)p.getLastPathComponent();
        }
    }

    /*
     * will refresh the set of displayed children, keeping the
     * current selection.
     */
    public void refreshModel(){
        // Saved first because replacing the root clears the selection.
        TreePath path = getSelectionPath();
        NodeTreeModel tm = (NodeTreeModel)getModel();
        tm.fireRootChanged();
        if (path != null){
            setSelectionPath(path);
            expandPath(path);
        }
    }

//static util methods to handle finding things in the tree


    /**
     * converts a tree path into a full pathName.
     * excludes root.
     * returns null if the path passed in is null
     */
    public static String pathToString(TreePath path){
        String pathName;
        if (path != null){
            //first component is the name of the root!
            if (path.getPathCount()<2){
                return null;
            }
            // Index 0 is the root and is skipped; components "a" and "b" below it give "a/b".
            pathName = path.getPathComponent(1).toString().trim();
            for(int i=2;i<path.getPathCount();i++){
                pathName+=separator+path.getPathComponent(i).toString().trim();
            }
            return pathName;
        } else {
            return null;
        }
    }



    public TreePath findPath(String pathName){
        // Empty tokens are skipped, so "/a//b" looks for the same node as "a/b".
        StringTokenizer tok = new StringTokenizer(pathName,"/");
        FileSystemNode root=(FileSystemNode)getModel().getRoot();
        // The root is matched against its own name, so the first comparison always passes.
        TreePath foundPath = findPathFrom(root,tok,root.toString());
        return foundPath;
    }

    protected TreePath findPathFrom(FileSystemNode currentNode,
                                    StringTokenizer nameTok,
                                    String targetPathName){
        //return null if the target name does not match the current name
        if (!currentNode.toString().trim().equals(targetPathName.trim())){
            return null;
        }

        //no more names to find, this is the one. (great!)
        if (!nameTok.hasMoreTokens()){
            return new TreePath(currentNode);
        }


        //otherwise recurse..
        NodeTreeModel model = (NodeTreeModel)this.getModel();
        FileSystemNode child = null;
        TreePath foundPath = null;
        String nextName = nameTok.nextToken();

        // Depth-first; the first matching child wins.
        for(int i=0;
            (foundPath == null) && i<model.getChildCount(currentNode);
            i++)
        {
            child= (FileSystemNode)model.getChild(currentNode,i);
            foundPath = findPathFrom(child,nameTok,nextName);
        }

        if (foundPath==null) {
            return null;
        } else {
            // The current node goes in front of the path found below it, so the result runs from
            // the root down.
            Vector pathVec = new Vector();
            pathVec.add(currentNode);
            //insert path components found..
            for(int i=0;i < foundPath.getPathCount();i++){
                pathVec.add(foundPath.getPathComponent(i));
            }
            return new TreePath(pathVec.toArray());
        }

    }


}
