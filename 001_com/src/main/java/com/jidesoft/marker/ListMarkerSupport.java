/*
 * Adapts a JList to the row-based marker mapping, taking the row count from the list model and the
 * row height from the first cell, and scrolling to marked rows.
 */
package com.jidesoft.marker;

import java.awt.Rectangle;

import javax.swing.JList;

public class ListMarkerSupport extends AbstractRowMarkerSupport {
    private JList _list;

    public ListMarkerSupport(JList list) {
        _list = list;
    }

    public void scrollTo(int startIndex, int endIndex, boolean select) {
        if (select)
            _list.getSelectionModel().setSelectionInterval(startIndex, endIndex);
        final Rectangle r = _list.getCellBounds(startIndex, endIndex);
        if (r != null)
            _list.scrollRectToVisible(r);
        _list.requestFocus();
    }

    public int getRowHeight() {
        Rectangle bounds = _list.getCellBounds(0, 0);
        // When cell 0 has no bounds, such as in an empty list, this falls back to the fixed cell
        // height, or else to the font's line height.
        if (bounds == null) {
            return _list.getFixedCellHeight() > 0 ? _list.getFixedCellHeight() : _list.getFontMetrics(_list.getFont()).getHeight();
        }
        return bounds.height;
    }

    public int getRowCount() {
        return _list.getModel().getSize();
    }
}
