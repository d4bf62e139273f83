package com.cisco.pdm.ui.db;

import java.io.File;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Represents a file in a file tree.  on demand subdirectory loading is supported.
 *
 */

public class FileNode {
    private File file;

    public FileNode(File file){
        // Every method reads file, so null is refused here.
        if (file==null) throw new IllegalArgumentException("Null file not allowed");
        this.file = file;
    }

    @Override
    public String toString(){
        String name = file.getName();
        // A file system root such as "/" has an empty name, so its path is shown.
        if (name.length() == 0){
            return file.getPath();
        } else{
            return name;
         }
    }

    public String getPath(){
        return file.getPath();
    }

    public File getFile(){
        return file;
    }

    public boolean isDirectory2(){
        return file.isDirectory();
    }


    //this method is called by the tree UI to load on-demand subdirectories
    //when this directory is expanded.  Returns true if subdirectories were
    //successfully loaded.
    public boolean loadChildren(DefaultMutableTreeNode node){
        //in order to load the children, the node passed in will
        //have a single dummy child which we must remove

        DefaultMutableTreeNode childNode= (DefaultMutableTreeNode)node.getFirstChild();
        if (childNode == null){
            return false;
        }


        // The placeholder child holds a Boolean; any other first child means the node is already
        // loaded, and false is returned.
        Object userObject=childNode.getUserObject();
        if (userObject instanceof Boolean){
            node.removeAllChildren();
        } else {
            return false;
        }

        //the dummy child is already removed, so return true when
        //the files cannot be listed

        File files[] = listChildFiles();
        // An unreadable directory is left with no children, not even the placeholder.
        if (files == null) return true;


        //we will take the list of child files, turn them all into
        //nodes, and put the file nodes into the holding vectors
        //before we add them.  that way we can sort the refs,
        //insert them into the vector of the parent, and
        //then insert them so they are already in order...
        Vector dirs = new Vector();
        Vector fileVec = new Vector();

        FileNode fileNode;
        File file;
        boolean inserted;

        for(int i=0;i<files.length;i++){
            file=files[i];

            //organize alphabetically so directories go before files...

            if (file.isDirectory()){

                fileNode = new FileNode(file);

                //find sort location via linear search
                inserted=false;
                // Inserts before the first name greater ignoring case, so names equal apart from
                // case keep listing order.
                for (int j=0;j<dirs.size();j++){
                    if ( fileNode.compareName( ((FileNode)dirs.elementAt(j)) ) < 0  ){
                        dirs.insertElementAt(fileNode,j);
                        inserted=true;
                        break;
                    }
                }
                if (!inserted) dirs.addElement(fileNode);
            } else {
                // Files keep the order listFiles returned and always follow the directories.
                fileVec.add(new FileNode(file));
            }
        } //for

        for(int i=0;i<dirs.size();i++){
            fileNode = (FileNode)dirs.elementAt(i);
            DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(fileNode);
            node.add(newChild);
            //add a dummy node so this is displayed as an expandable directory
            if (fileNode.hasSubdirectories()) {
                newChild.add(new DefaultMutableTreeNode(new Boolean(true)));
            }
        }

        for(int i=0;i<fileVec.size();i++){
            fileNode = (FileNode)fileVec.elementAt(i);
            DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(fileNode);
            node.add(newChild);
        }

        return true;

    }

    /*
     * Polls the OS to see if this node has directories beneath
     * it.
     *
     * Only directories are counted..not files
     */
    public boolean hasSubdirectories(){
        File files[] = listChildFiles();
        // Plain files and unreadable directories both count as having none.
        if (files == null) return false;
        for(int i=0;i<files.length;i++){
            if (files[i].isDirectory()) return true;
        }
        return false;
    }



    /** Compares the file names, ignoring case.
     */
    public int compareName(FileNode fileNode2){
        // Only the last name segment is compared; "Docs" and "docs" compare equal.
        return file.getName().compareToIgnoreCase(fileNode2.file.getName());
    }


    //lists the child files, showing an error dialog if the directory cannot be read
    protected File[] listChildFiles(){
        if (!file.isDirectory()) return null;
        try{

            // listFiles returns null on an I/O error without throwing; the dialog appears only for
            // exceptions such as SecurityException.
            return file.listFiles();
        } catch (Exception e){
            JOptionPane.showMessageDialog(null,"Error reading directory "+file.getAbsolutePath(),
                            "Warning",JOptionPane.WARNING_MESSAGE);
            return null;
        }
    }



}
