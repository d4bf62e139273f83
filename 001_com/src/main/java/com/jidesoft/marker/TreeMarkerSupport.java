/*
 * Adapts a JTree to the row-based marker support, using visible tree rows as marker indices.
 * scrollTo adds rows to the existing selection without clearing it, and scrolls only when both end
 * rows have bounds.
 */
package com.jidesoft.marker;

import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * A MarkerSupport for JTree. The model index doesn't matter in this implementation since this is row based.
 */
public class TreeMarkerSupport extends AbstractRowMarkerSupport {
    private JTree _tree;

    public TreeMarkerSupport(JTree tree) {
        _tree = tree;
    }

    public void scrollTo(int startIndex, int endIndex, boolean select) {
        if (select) {
            // One path per row from startIndex to endIndex inclusive; rows 2 to 4 give three
            // entries.
            TreePath[] treePaths = new TreePath[endIndex - startIndex + 1];
            for (int i = 0; i < treePaths.length; i++) {
                treePaths[i] = _tree.getPathForRow(startIndex + i);
            }
            _tree.getSelectionModel().addSelectionPaths(treePaths);
        }
        Rectangle startCellRect = _tree.getRowBounds(startIndex);
        Rectangle endCellRect = _tree.getRowBounds(endIndex);
        if (startCellRect != null && endCellRect != null) {
            startCellRect = startCellRect.union(endCellRect);
            _tree.scrollRectToVisible(startCellRect);
            _tree.requestFocus();
        }
    }

    @Override
    public int getRowHeight() {
        if (_tree.isFixedRowHeight()) {
            return _tree.getRowHeight();
        }
        // With variable row heights, the first row's height serves as the estimate, falling back
        // to the font height when no row can be measured.
        Rectangle firstRowBounds = _tree.getRowBounds(0);
        return firstRowBounds != null ? firstRowBounds.height : _tree.getFontMetrics(_tree.getFont()).getHeight();
    }

    @Override
    public int getRowCount() {
        return _tree.getRowCount();
    }
}
