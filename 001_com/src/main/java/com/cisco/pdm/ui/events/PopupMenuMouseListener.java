/*
 * Shows a given popup menu at the mouse position over an EnhancedTable, scrolling to the row under
 * the pointer first.
 */
package com.cisco.pdm.ui.events;

import com.cisco.dnd.EnhancedTable;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupMenuMouseListener extends MouseAdapter {
	
	JPopupMenu popupMenu;
	
	PopupMenuMouseListener( JPopupMenu popupMenu ) {
		this.popupMenu = popupMenu;	
	}
	
	/**
	 * Both press and release are checked because platforms differ on which of them is the popup
	 * trigger.
	 */
	public void mousePressed(MouseEvent evt) {
	    showPopupIfTriggered(evt);
	}

	public void mouseReleased(MouseEvent evt) {
	    showPopupIfTriggered(evt);
	}

	private void showPopupIfTriggered(MouseEvent evt)
	{
	    if ( evt.isPopupTrigger() ) {
	        // This cast requires the listener to be added only to EnhancedTable components.
	        EnhancedTable table = (EnhancedTable)evt.getComponent();
	        int row = table.rowAtPoint( new Point(evt.getX(), evt.getY()) );
	        table.scrollToRow(row);
	        popupMenu.show(evt.getComponent(), evt.getX(), evt.getY() );
	    }
	}
}
