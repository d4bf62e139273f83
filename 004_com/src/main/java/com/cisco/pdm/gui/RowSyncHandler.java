package com.cisco.pdm.gui;

import java.util.Vector;

import javax.swing.SwingUtilities;

import com.cisco.dmcommon.util.ResultListener;
import com.cisco.pdm.pdmdata.Rule;

import tea.set.SuperGrid;

/**
 *  Handler for row synchronization of a super grid with a reference vector
 */

public abstract class RowSyncHandler implements ResultListener {
    /**
     * This is called on the event dispatch thread once for every item added to the view vector,
     * with the item's row index.
     */
    protected abstract void onItemInserted(Object item, int idx);

    /**
     *  Method used to emit a notification of an inserted item
     *
     */
    private void notifyItemInserted(final Object userData, final int rowIdx) throws Exception {
        // invokeAndWait blocks this worker until the UI thread has run the callback. That keeps
        // the grid rows and the view vector in step. It must not be called from the event dispatch
        // thread.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                onItemInserted(userData, rowIdx);
            }
        });
    }

    /**
     *  Method used to synchronize a grid and its data model as to a reference
     * vector. This may eventually result in rows removal and insertion in the grid
     *
     * @param referenceVector A vector representing one copy of the data set
     * @param gridVector A vector representing one copy of the data set
     */
    protected void syncGrid(Vector referenceVector, Vector gridVector,
                            SuperGrid grid) {

        // The sync runs on a worker. onResult expects the SyncData built here, and a null result
        // is ignored.
        WorkerDispatcher.dispatch2(this,
                new SyncData(referenceVector, gridVector, grid));
    }

    /**
     * Method from result listener
     */
    public void onResult(Object result) throws Exception {
        if (result == null) return;
        // getting the cached state
        Vector previousDstSet = ((SyncData) result).modelItems;
        Vector viewSet = ((SyncData) result).viewItems;
        SuperGrid table = ((SyncData) result).grid;
        // now loop through all the rule objects.
        int viewItr = 0;
        // Walks both vectors in step. Matching items with unmodified owners are kept. Otherwise
        // the code removes or inserts one row so the view moves toward the model order. Every item
        // must be a Rule.
        while ((viewItr < previousDstSet.size()) && (viewItr < viewSet.size())) {
            final Object leftChild = previousDstSet.elementAt(viewItr);
            final Object rightChild = viewSet.elementAt(viewItr);
            // if not equals.. try and find a matching display object.
            boolean isModified = false;
            if (((Rule) rightChild).getDstOwner() != null) {
                isModified = ((Rule) rightChild).getDstOwner().isModified();
            }
            if (!isModified && (((Rule) rightChild).getSrcOwner() != null)) {
                isModified = ((Rule) rightChild).getSrcOwner().isModified();
            }
            if (!leftChild.equals(rightChild) || isModified) {
                // This searches the rest of the model for the current view item. If it is absent,
                // the view row is obsolete and is removed.
                int indexOfLeft = previousDstSet.indexOf(rightChild, viewItr + 1);
                if (indexOfLeft == -1) {
                    // now left does not have the right item.
                    viewSet.removeElementAt(viewItr);
                    removeGridRows(table, viewItr, 1);
                } else {
                    int indexOfRight = viewSet.indexOf(leftChild, viewItr + 1);
                    if (indexOfRight == -1) {
                        // now we have to insert the new element.
                        viewSet.insertElementAt(leftChild, viewItr);
                        insertGridRows(table, viewItr, 1);
                        final Object userData = leftChild;
                        notifyItemInserted(userData, viewItr);
                        viewItr++;
                    } else {
                        // This takes the cheaper move. For example, if the view item recurs in the
                        // model 1 ahead but the model item recurs in the view 3 ahead, the later
                        // view copy is moved here. Otherwise the current view row is dropped.
                        if ((indexOfLeft - viewItr) < (indexOfRight - viewItr)) {
                            viewSet.removeElementAt(indexOfRight);
                            removeGridRows(table, indexOfRight, 1);
                            // now we have to insert the new element.
                            viewSet.insertElementAt(leftChild, viewItr);
                            insertGridRows(table, viewItr, 1);
                            final Object userData = leftChild;
                            notifyItemInserted(userData, viewItr);
                            viewItr++;
                        } else {
                            viewSet.removeElementAt(viewItr);
                            removeGridRows(table, viewItr, 1);
                        }
                    }
                }
            } else {
                // The grid row is kept but the model's instance is stored, so the view holds the
                // current object.
                viewSet.removeElementAt(viewItr);
                viewSet.insertElementAt(leftChild, viewItr);
                viewItr++;
            }
        }
        // removing the extra rows.
        if (viewItr < viewSet.size()) {
            // removing the remaining rows..
            removeGridRows(table, viewItr, (viewSet.size() - viewItr));
            // removing all the remaining elements.
            while (viewItr < viewSet.size()) {
                viewSet.removeElementAt(viewItr);
            }
        }
        // now adding additional rows.
        if (viewItr < previousDstSet.size()) {
            // now add the remaining rows.
            addGridRow(table, previousDstSet.size() - viewItr);
            // now add the cached objects.
            while (viewItr < previousDstSet.size()) {
                final Object leftChild = previousDstSet.elementAt(viewItr);
                viewSet.addElement(leftChild);
                notifyItemInserted(leftChild, viewItr);
                viewItr++;
            }
        }
    }

    public void onStateChanged(boolean started, boolean wasError) {
    }

    private void addGridRow(final SuperGrid table, final int idx)
            throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                table.addRow(idx);
            }
        });
    }

    private void removeGridRows(final SuperGrid table,
                                final int idx, final int count)
            throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                table.removeRow(idx, count);
            }
        });
    }

    private void insertGridRows(final SuperGrid table,
                                final int idx, final int count)
            throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                table.insertRow(idx, count);
            }
        });
    }

    class SyncData {
        Vector modelItems;
        Vector viewItems;
        SuperGrid grid;

        public SyncData(Vector referenceVector, Vector gridViewVector,
                        SuperGrid superGrid) {
            modelItems = referenceVector;
            viewItems = gridViewVector;
            grid = superGrid;
        }
    }

}
