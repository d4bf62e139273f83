/*
 * Wraps a table's mouse input listener so that shouldIgnore reports true for points over cells
 * that a NavigableTable marks as not navigable. For any table that is not a NavigableTable, it
 * reports true for every point. All painting comes from the parent delegate.
 */
package com.jidesoft.plaf.basic;

import com.jidesoft.grid.NavigableTable;
import com.jidesoft.swing.DelegateMouseInputListener;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.JTable;
import javax.swing.event.MouseInputListener;

/**
 * Table UI delegate that ignores mouse events on cells which are not navigable.
 *
 */
public class BasicNavigableTableUIDelegate extends BasicJideTableUIDelegate {

    public BasicNavigableTableUIDelegate(JTable table, CellRendererPane rendererPane) {
        super(table, rendererPane);
    }

    /**
     * Each call returns a new wrapper, which reads the table field at event time.
     */
    public MouseInputListener createMouseInputListener(MouseInputListener listener) {
          return new NavigableMouseInputListener(listener);
      }

    private class NavigableMouseInputListener extends DelegateMouseInputListener {

          public NavigableMouseInputListener(MouseInputListener listener) {
              super(listener);
          }

          protected boolean shouldIgnore(MouseEvent e) {
              Point p = e.getPoint();
              // Points outside the rows or columns give -1, and those indexes are passed to
              // isCellNavigable unchanged.
              int row = table.rowAtPoint(p);
              int column = table.columnAtPoint(p);
              if (table instanceof NavigableTable) {
                  return !((NavigableTable) table).isCellNavigable(row, column);
              }
              return true;
          }
      }
}
