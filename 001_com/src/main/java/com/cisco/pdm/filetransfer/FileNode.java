/*
 * Wraps a java.io.File as the user object of a DefaultMutableTreeNode and loads its children
 * lazily. A node whose first child holds a Boolean is a placeholder that has not been listed yet.
 * loadChildren replaces the placeholder with subdirectories in case-insensitive name order,
 * followed by files in listing order. It gives each subdirectory with any entries a new
 * placeholder, so its expand handle shows. listChildFiles is the one place that reads the
 * directory, both for loadChildren and for hasChildren, and it reports read errors in a dialog.
 */
package com.cisco.pdm.filetransfer;

import com.cisco.pdm.ui.db.StandardDialog2;
import com.jidesoft.utils.SystemInfo;

import java.io.File;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class FileNode
{
   private File file;

   public FileNode(File file)
   {
      // Rejecting null lets every other method dereference file without a check.
      if (file == null)
         throw new IllegalArgumentException("Null file not allowed");
      this.file = file;
   }

   /**
    * Returns the file name.
    */
   public String toString()
   {
      // A filesystem root such as "C:\" has an empty name, so the label is cut from the path
      // instead: "C:" on Windows, "/" elsewhere.
      String fileName = file.getName();
      if (fileName.length() == 0)
      {
         if (SystemInfo.isWindows())
         {
            return file.getPath().substring(0, 2);
         }
         else
         {
            return file.getPath().substring(0, 1);
         }
      }
      return fileName;
   }

   public String getPath()
   {
      return file.getPath();
   }

   public File getFile()
   {
      return file;
   }

   public boolean isDirectory()
   {
      return file.isDirectory();
   }

   public boolean loadChildren(DefaultMutableTreeNode node)
   {
      DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode) node
         .getFirstChild();
      if (firstChild == null)
      {
         return false;
      }
      Object obj = firstChild.getUserObject();
      // Only a node still holding its Boolean placeholder is listed; an already loaded node
      // returns false, so the caller skips reloading it.
      if (!(obj instanceof Boolean))
      {
         return false;
      }
      // The placeholder is removed before listing. If the listing comes back null, the node ends
      // up with no children but true is still returned, so the tree redraws it as empty.
      node.removeAllChildren();
      File[] files = listChildFiles();
      if (files == null)
      {
         return true;
      }
      // Order the files
      Vector v = new Vector();
      Vector l = new Vector();
      // Directories are placed by insertion sort: each one goes before the first kept entry whose
      // name is greater. Example: b, A, c gives A, b, c. Entries that compare equal keep their
      // listing order.
      for (int i = 0; i < files.length; i++)
      {
         File c = files[i];
         if (c.isDirectory())
         {
            FileNode childNode = new FileNode(c);
            boolean inserted = false;
            for (int j = 0; j < v.size(); j++)
            {
               if (childNode.compareName((FileNode) v.elementAt(j)) < 0)
               {
                  v.insertElementAt(childNode, j);
                  inserted = true;
                  break;
               }
            }
            if (!inserted)
            {
               v.addElement(childNode);
            }
         }
         else
         {
            l.add(new FileNode(c));
         }
      }
      // Add directories
      for (int i = 0; i < v.size(); i++)
      {
         FileNode childNode = (FileNode) v.elementAt(i);
         DefaultMutableTreeNode childTreeNode = new DefaultMutableTreeNode(
            childNode);
         node.add(childTreeNode);
         // Each subdirectory is listed once more here, only to decide whether it gets a
         // placeholder.
         if (childNode.hasChildren())
         {
            // Add a placeholder child to force the expand handles to show-up
            childTreeNode.add(new DefaultMutableTreeNode(new Boolean(true)));
         }
      }
      // Add files
      for (int i = 0; i < l.size(); i++)
      {
         FileNode childNode = (FileNode) l.elementAt(i);
         node.add(new DefaultMutableTreeNode(childNode));
      }
      return true;
   }

   /**
    * Returns true as soon as any entry is a directory or a regular file; an empty, unreadable or
    * non-directory path gives false.
    */
   public boolean hasChildren()
   {
      File[] files = listChildFiles();
      if (files == null)
      {
         return false;
      }
      for (int i = 0; i < files.length; i++)
      {
         if (files[i].isDirectory() || files[i].isFile())
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Case-insensitive, so "apple" sorts before "Banana" and the result is negative.
    */
   public int compareName(FileNode node)
   {
      return file.getName().compareToIgnoreCase(node.file.getName());
   }

   /**
    * Returns null for anything that is not a directory, and after showing an error dialog when the
    * listing throws.
    */
   protected File[] listChildFiles()
   {
      if (!file.isDirectory())
      {
         return null;
      }
      try
      {
         return file.listFiles();
      }
      catch (Exception e)
      {
         StandardDialog2.showMessage(null,
            "Error reading directory " + file.getAbsolutePath(), "Error",
            2);
      }
      return null;
   }
}
