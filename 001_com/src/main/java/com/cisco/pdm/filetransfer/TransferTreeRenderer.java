package com.cisco.pdm.filetransfer;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell renderer of the local FileTree: each node shows its FileNode name, and a directory keeps a
 * folder icon (open when expanded) even before its children are read or when it has none.
 */
class TransferTreeRenderer extends DefaultTreeCellRenderer
{
   public Component getTreeCellRendererComponent(JTree tree, Object value,
      boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
   {
      super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf,
         row, hasFocus);
      if (value instanceof DefaultMutableTreeNode)
      {
         Object obj = ((DefaultMutableTreeNode) value).getUserObject();
         if (obj instanceof FileNode && ((FileNode) obj).isDirectory())
         {
            setIcon(expanded ? getOpenIcon() : getClosedIcon());
         }
      }
      return this;
   }
}
