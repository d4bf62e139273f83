/*
 * Shows the local file system as a single-selection, drag-enabled JTree whose nodes hold FileNode
 * objects. populateRoots rebuilds the hidden root with one node per filesystem root, each given a
 * Boolean placeholder. The expansion listener asks FileNode to load a node's children and then
 * reloads only that node. selectFile and FileLoadThread both locate a file by splitting its path
 * on backslashes and matching each part against the text of child nodes. loadNodeAsync rebuilds
 * the roots, starts a FileLoadThread that expands the path level by level, and shows a status
 * dialog that the thread hides at the end.
 */
package com.cisco.pdm.filetransfer;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.widgets.StatusDialog;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FileTree extends JTree
{
   /**
    * The label is never displayed because the constructor calls setRootVisible(false).
    */
   protected DefaultMutableTreeNode rootNode =
      new DefaultMutableTreeNode("Local Computer");
   protected DefaultTreeModel treeModel;

   public FileTree()
   {
      populateRoots();
      setRootVisible(false);
      setShowsRootHandles(true);
      configureTree();
      installExpansionListener();
      setDragEnabled(true);
   }

   /**
    * Each call builds a new model, so TreePaths taken earlier point into the old node objects.
    */
   private void populateRoots()
   {
      rootNode.removeAllChildren();
      File[] fileRoots = File.listRoots();
      for (int i = 0; i < fileRoots.length; i++)
      {
         DefaultMutableTreeNode node = new DefaultMutableTreeNode(new FileNode(
            fileRoots[i]));
         rootNode.add(node);
         // The placeholder makes an expand handle appear before the drive has been read.
         node.add(new DefaultMutableTreeNode(new Boolean(true)));
      }
      treeModel = new DefaultTreeModel(rootNode);
      setModel(treeModel);
   }

   protected void configureTree()
   {
      setCellRenderer(new TransferTreeRenderer());
      setEditable(false);
      getSelectionModel().setSelectionMode(
         TreeSelectionModel.SINGLE_TREE_SELECTION);
   }

   private void installExpansionListener()
   {
      addTreeExpansionListener(new TreeExpansionListener()
      {
         public void treeCollapsed(TreeExpansionEvent e)
         {
         }

         // loadChildren returns false when the node was already loaded, so reload runs only on the
         // first expansion; reload(node) tells the view that the structure below the node changed.
         public void treeExpanded(TreeExpansionEvent e)
         {
            DefaultMutableTreeNode node = getTreeNode(e.getPath());
            FileNode fnode = getFileNode(node);
            if (node == null || !fnode.loadChildren(node))
            {
               return;
            }
            treeModel.reload(node);
         }
      });
   }

   public DefaultMutableTreeNode getTreeNode(TreePath path)
   {
      return (DefaultMutableTreeNode) path
         .getLastPathComponent();
   }

   public FileNode getFileNode(DefaultMutableTreeNode node)
   {
      if (node == null)
      {
         return null;
      }
      Object obj = node.getUserObject();
      if (obj instanceof FileNode)
      {
         return (FileNode) obj;
      }
      else
      {
         return null;
      }
   }

   /**
    * The loader thread starts before setVisible(true) and hides the dialog itself once it has
    * walked the path.
    */
   public void loadNodeAsync(TreePath pathToLoad)
   {
      populateRoots();
      DefaultMutableTreeNode node = getTreeNode(pathToLoad);
      try
      {
         StatusDialog dialog = StatusDialog.getInstance(DeviceContext
               .sessionLabel());
         dialog.getProgressBar().setIndeterminate(true);
         dialog.setStatusText("");
         dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         dialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is reading the local file system.");
         FileLoadThread load = new FileLoadThread(dialog, node);
         load.start();
         dialog.setVisible(true);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   public boolean createDirectory(String path)
   {
      File newdir = new File(path);
      return newdir.mkdir();
   }

   public DefaultTreeModel getTreeModel()
   {
      return treeModel;
   }

   /**
    * Returns null only when nothing is selected; otherwise the selected node is cast to FileNode.
    */
   public File getSelectedFile()
   {
      TreePath selectionPath = getSelectionPath();
      if (selectionPath == null)
         return null;

      final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectionPath
         .getLastPathComponent();
      FileNode fileNode = (FileNode) selectedNode.getUserObject();
      return fileNode.getFile();
   }

   /**
    * The regex "\\\\" matches one backslash. Example: "C:\temp\a.txt" becomes ["C:", "temp",
    * "a.txt"], and "C:" matches a root node's FileNode.toString text. Each part is searched only
    * among children that are already loaded. When a part is not found, root stays at the deepest
    * match.
    */
   public void selectFile(File file)
   {
      if (file == null || !file.exists())
         return;

      String path = file.getPath();
      String[] comp = null;
      String sep = "\\\\";
      comp = path.split(sep);

      TreePath treePath = null;
      DefaultMutableTreeNode root = null;
      DefaultMutableTreeNode newRoot = null;
      root = rootNode;
      newRoot = null;
      // walk the tree till the last node
      for (int i = 0; i < comp.length; i++)
      {

         // get number of children
         int numChildren = root.getChildCount();

         // check through children for the specific name
         for (int j = 0; j < numChildren; j++)
         {
            newRoot = (DefaultMutableTreeNode) root.getChildAt(j);
            String name = newRoot.toString();

            if (name.equals(comp[i]))
            {

               treePath = new TreePath(newRoot.getPath());
               root = newRoot;
               if (i == comp.length)
               {
                  expandPath(treePath);
               }
               break;
            }
         } // for .. children
      }// for
      // Selects and scrolls to the deepest matched node, or to the hidden root when nothing
      // matched.
      if (root.getPath() != null)
      {
         treePath = new TreePath(root.getPath());
         selectionModel.setSelectionPath(treePath);
         scrollPathToVisible(treePath);
      }
      else
      {
         setSelectionRow(0);
      }
   }

   /**
    * Skips element 0, the hidden root, and joins the rest with "/". Example: [Local Computer, C:,
    * temp] gives "C:/temp".
    */
   public String pathToString(TreePath path)
   {
      Object[] components = path.getPath();
      StringBuffer sb = new StringBuffer();
      for (int j = 1; j < components.length; j++)
      {
         FileNode fileNode = getFileNode((DefaultMutableTreeNode) components[j]);
         if (j > 1)
            sb.append("/");
         sb.append(fileNode.toString());
      }
      return sb.toString();
   }

   /**
    * A full reload collapses the tree, so the saved selection is set again and expanded.
    */
   public void refreshTree()
   {
      TreePath currentPath = getSelectionPath();
      ((DefaultTreeModel) getModel()).reload();
      if (currentPath != null)
      {
         setSelectionPath(currentPath);
         expandPath(currentPath);
      }
   }

   /**
    * Walks the path in the same way as selectFile, but expands each matched level so that the next
    * level's children are loaded.
    */
   class FileLoadThread extends Thread
   {
      StatusDialog waitDialog = null;
      DefaultMutableTreeNode node = null;
      FileNode fileNode = null;

      File f = null;

      public FileLoadThread(StatusDialog dialog, DefaultMutableTreeNode node)
      {
         setName("File Thread");
         this.waitDialog = dialog;
         this.node = node;
         fileNode = getFileNode(node);
      }

      public void run()
      {
         waitDialog.toFront();
         waitDialog.requestFocus();
      
         f = fileNode.getFile();
         if (f == null || !f.exists())
            return;

         String path = f.getPath();
         String[] comp = null;
         String sep = "\\\\";
         comp = path.split(sep);

         TreePath treePath = null;
         DefaultMutableTreeNode root = null;
         DefaultMutableTreeNode newRoot = null;
         root = rootNode;
         // walk the tree till the last node
         for (int i = 0; i < comp.length; i++)
         {

            // get number of children
            int numChildren = root.getChildCount();
            // check through children for the specific name
            for (int j = 0; j < numChildren; j++)
            {
               newRoot = (DefaultMutableTreeNode) root.getChildAt(j);
               String name = newRoot.toString();
               if (name.equals(comp[i]))
               {
                  treePath = new TreePath(newRoot.getPath());
                  // Expanding fires the expansion listener, which loads this node's children so
                  // the next path part can be matched on the following pass.
                  expandPath(treePath);
                  root = newRoot;
                  break;
               }
            }
         }
         waitDialog.setVisible(false);
      }
   }
}
