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
        // Scrolls to the union of the cells from startIndex to endIndex.
        final Rectangle r = _list.getCellBounds(startIndex, endIndex);
        _list.scrollRectToVisible(r);
        _list.requestFocus();
    }

    public int getRowHeight() {
        // Every row is taken to be as tall as row 0.
        return _list.getCellBounds(0, 0).height;
    }

    public int getRowCount() {
        return _list.getModel().getSize();
    }
}
