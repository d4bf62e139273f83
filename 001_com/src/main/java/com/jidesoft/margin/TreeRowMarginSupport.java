/*
 * Adapts a JTree to the row-margin contract, where rows are the tree's currently displayed rows.
 * It reports the row count and heights, converts between margin offsets and rows relative to
 * getViewPosition(), and can select a path range and scroll to it. Besides model events and
 * replacements of the "model" property, expanding or collapsing a node is also reported to the
 * ModelChangedCallback, since either one changes which rows are shown. The three listeners are
 * created once, kept in fields, and removed by uninstallListeners.
 */
package com.jidesoft.margin;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeRowMarginSupport extends AbstractRowMarginSupport {
    /**
     * Supplies the displayed rows this margin lines up with; subclasses can reach it directly.
     */
    protected JTree _tree;
    private TreeModelListener _treeModelListener;
    /**
     * Registered on the tree itself, not on its model, so it stays attached when the model is
     * replaced.
     */
    private TreeExpansionListener _treeExpansionListener;
    private PropertyChangeListener _propertyChangeListener;

    /**
     * Constructor that takes a JTree instance and a JScrollPane instance.
     * @param tree the JTree instance
     * @param scrollPane the JScrollPane instance
     */
    public TreeRowMarginSupport(JTree tree, JScrollPane scrollPane) {
        super(scrollPane);
        _tree = tree;
    }

    /**
     * {@inheritDoc}
     */
    public int getRowCount() {
        // Counts only displayed rows; the children of collapsed nodes are not included.
        return _tree.getRowCount();
    }

    /**
     * {@inheritDoc}
     */
    public void scrollTo(int fromRow, int toRow, boolean select) {
        if (select) {
            // Clears the selection first, so the range replaces the old selection instead of
            // adding to it.
            _tree.getSelectionModel().clearSelection();
            // Holds one path per row in the range: fromRow 7 and toRow 3 give 5 paths, filled from
            // row 3 upward.
            TreePath[] treePaths = new TreePath[Math.abs(toRow - fromRow) + 1];
            for (int i = 0; i < treePaths.length; i++) {
                treePaths[i] = _tree.getPathForRow(Math.min(fromRow, toRow) + i);
            }
            _tree.getSelectionModel().addSelectionPaths(treePaths);
        }
        // Scrolls to the bounds of toRow's path, so the view follows the end of the range.
        _tree.scrollRectToVisible(_tree.getPathBounds(_tree.getPathForRow(toRow)));
    }

    /**
     * {@inheritDoc}
     */
    public int getRowHeight(int row) {
        // A fixed-height tree answers with a single height; otherwise the bounds of that row are
        // measured.
        return _tree.isFixedRowHeight() ? _tree.getRowHeight() : _tree.getRowBounds(row).height;
    }

    /**
     * {@inheritDoc}
     */
    public int positionToRow(int position) {
        int viewPosition = getViewPosition();
        // getClosestRowForLocation returns the nearest row even when y lies beyond the last row,
        // unlike an exact hit test.
        return _tree.getClosestRowForLocation(0, viewPosition + position);
    }

    /**
     * {@inheritDoc}
     */
    public int rowToPosition(int row) {
        Rectangle rect = _tree.getRowBounds(row);
        // getRowBounds returns null for a row that is not shown, and Integer.MIN_VALUE then marks
        // it as having no position.
        if (rect == null) {
            return Integer.MIN_VALUE;
        }
        else {
            int viewPosition = getViewPosition();
            // A row at y 300 with view position 260 gives offset 40.
            return rect.y - viewPosition;
        }
    }


    /**
     * Hooks tree expansion as well as model changes, because expanding or collapsing a node alters
     * the rows without touching the model.
     */
    public void installListeners(final RepaintCallback repaintCallback, final ModelChangedCallback modelChangedCallback) {
        super.installListeners(repaintCallback, modelChangedCallback);

        // Without a model callback, only the base class listeners are installed.
        if (modelChangedCallback != null) {
            if (_treeModelListener == null) {
                _treeModelListener = new TreeModelListener() {
                    public void treeNodesChanged(TreeModelEvent e) {
                        modelChangedCallback.modelChanged(e);
                    }

                    public void treeNodesInserted(TreeModelEvent e) {
                        modelChangedCallback.modelChanged(e);
                    }

                    public void treeNodesRemoved(TreeModelEvent e) {
                        modelChangedCallback.modelChanged(e);
                    }

                    public void treeStructureChanged(TreeModelEvent e) {
                        modelChangedCallback.modelChanged(e);
                    }
                };
            }

            if (_treeExpansionListener == null) {
                _treeExpansionListener = new TreeExpansionListener() {
                    public void treeExpanded(TreeExpansionEvent event) {
                        modelChangedCallback.modelChanged(event);
                    }

                    public void treeCollapsed(TreeExpansionEvent event) {
                        modelChangedCallback.modelChanged(event);
                    }
                };
            }

            if (_propertyChangeListener == null) {
                _propertyChangeListener = new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        Object oldValue = evt.getOldValue();
                        // On a model swap, the tree model listener moves from the old model to the
                        // new one before the swap is reported.
                        if (oldValue instanceof TreeModel) {
                            ((TreeModel) oldValue).removeTreeModelListener(_treeModelListener);
                        }
                        Object newValue = evt.getNewValue();
                        if (newValue instanceof TreeModel) {
                            ((TreeModel) newValue).addTreeModelListener(_treeModelListener);
                        }
                        modelChangedCallback.modelChanged(evt);
                    }
                };
            }

            _tree.addPropertyChangeListener("model", _propertyChangeListener);
            // The expansion listener goes on the tree, and the model listener goes on the current
            // model only; later models are picked up by the property listener.
            _tree.addTreeExpansionListener(_treeExpansionListener);
            _tree.getModel().addTreeModelListener(_treeModelListener);
        }

    }

    public void uninstallListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback) {
        if (_propertyChangeListener != null) {
            _tree.removePropertyChangeListener("model", _propertyChangeListener);
        }
        if (_treeExpansionListener != null) {
            _tree.removeTreeExpansionListener(_treeExpansionListener);
        }
        if (_treeModelListener != null) {
            // Removes the listener from the model the tree holds now, which is where the property
            // listener last moved it.
            _tree.getModel().removeTreeModelListener(_treeModelListener);
        }

        // The base class is uninstalled last, the reverse of installListeners.
        super.uninstallListeners(repaintCallback, modelChangedCallback);
    }
}
