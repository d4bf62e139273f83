package com.cisco.pdm.filetransfer;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;

/**
 * Drag and drop between the file manager's local and flash trees. A subclass says what its tree
 * exports (createTransferable), which flavors and item classes it takes (getDataFlavors,
 * getAcceptedClasses / isAcceptedClass), whether the node under the pointer is a drop target
 * (canDrop, which may move the tree selection onto it) and what a drop does (importData(JTree,
 * Transferable), which works on the tree's selection). Items are copied, never moved.
 */
public abstract class DragDropTransferHandler extends TransferHandler
{
   protected final JTree tree;

   public DragDropTransferHandler(JTree tree)
   {
      this.tree = tree;
   }

   /** Flavors this tree accepts in a drop. */
   protected abstract DataFlavor[] getDataFlavors();

   /** Classes of the items this tree accepts in a drop. */
   public abstract Class[] getAcceptedClasses();

   public abstract boolean isAcceptedClass(Class cls);

   /** Whether a drop at p (tree coordinates) is allowed. */
   public abstract boolean canDrop(JTree tree, Point p);

   /** Performs the drop onto the tree's selected node; true when the item was transferred. */
   public abstract boolean importData(JTree tree, Transferable t);

   @Override
   public int getSourceActions(JComponent c)
   {
      return COPY;
   }

   @Override
   protected abstract Transferable createTransferable(JComponent c);

   @Override
   public boolean canImport(TransferSupport support)
   {
      if (!support.isDrop() || !(support.getComponent() instanceof JTree)) {
         return false;
      }
      DataFlavor flavor = acceptedFlavor(support);
      if (flavor == null) {
         return false;
      }
      support.setDropAction(COPY);
      return canDrop((JTree) support.getComponent(), support.getDropLocation().getDropPoint());
   }

   @Override
   public boolean importData(TransferSupport support)
   {
      if (!canImport(support)) {
         return false;
      }
      return importData((JTree) support.getComponent(), support.getTransferable());
   }

   /** The first of this tree's flavors that the drag offers and whose item class is accepted. */
   private DataFlavor acceptedFlavor(TransferSupport support)
   {
      DataFlavor[] flavors = getDataFlavors();
      if (flavors == null) {
         return null;
      }
      for (DataFlavor flavor : flavors) {
         if (support.isDataFlavorSupported(flavor) && isAcceptedClass(flavor.getRepresentationClass())) {
            return flavor;
         }
      }
      return null;
   }
}
