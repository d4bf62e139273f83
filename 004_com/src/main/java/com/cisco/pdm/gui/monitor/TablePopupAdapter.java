/*
 * Mouse listener that, on a popup gesture over a DMTable, selects the row under the pointer and
 * shows the given menu at the click point.
 */
package com.cisco.pdm.gui.monitor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

import com.cisco.dmcommon.gui.widgets.table.DMTable;

  class TablePopupAdapter extends MouseAdapter
  {
    JPopupMenu popupMenu;

    TablePopupAdapter(JPopupMenu popupMenu)
    {
      super();
      this.popupMenu = popupMenu;
    }

    /**
     * Both press and release are checked because the popup trigger comes with different events on
     * different platforms.
     */
    public void mousePressed(MouseEvent e)
    {
      showPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
      showPopup(e);
    }

    // Selects the row under the pointer before showing the popup
    private void showPopup(MouseEvent e)
    {
      if( e.isPopupTrigger())
      {
        // The event source must be a DMTable, or the cast throws ClassCastException.
        DMTable table = (DMTable)e.getComponent();
        int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
  
        table.selectRow(row);
        popupMenu.show(e.getComponent(),e.getX(),e.getY());
      }
    }
  }
