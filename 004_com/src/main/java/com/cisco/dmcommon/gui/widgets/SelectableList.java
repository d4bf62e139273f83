package com.cisco.dmcommon.gui.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

import symantec.itools.graphics.ColorShades;
import symantec.itools.widgets.ListBox;

class SelectableList extends ListBox
{

    /**
     * Set on the first paint where the scroll condition holds, so paint scrolls at most once.
     */
    private boolean initialScrollDone = false;

    public SelectableList( String labelVal, int visibleRowsVal, boolean multipleSelections )
    {
        super( labelVal, visibleRowsVal, multipleSelections );
    }

    public SelectableList( String labelVal )
    {
        super( labelVal );
    }

    protected void updateColors( Color backgroundColor )
    {
        darkBorder = ColorShades.highlightForContrast( backgroundColor );
        lightBorder = ColorShades.shadowForContrast( backgroundColor );
        darkBorderSoft = ColorShades.darken( darkBorder, 0.5 );
        lightBorderSoft = ColorShades.darken( lightBorder, 0.5 );
    }

    public synchronized String getSelectedItem()
    {
        if ( isValidIndex( selectedIndex ) )
            return getListItem( selectedIndex );
        else
            return null;
    }

    /**
     * Returns -1 whenever isValidIndex rejects selectedIndex.
     */
    public synchronized int getSelectedIndex()
    {
        if ( isValidIndex( selectedIndex ) )
            return selectedIndex;
        else
            return -1;
    }

    /**
     * With topRow=10 and visibleRows=5, index 15 reaches 10+5 and calls scrollRows(15-6, true),
     * that is scrollRows(9, true).
     */
    public synchronized void setVisibleIndex( int index )
        throws PropertyVetoException
    {
        // Keep the value from before the superclass updates it
        int oldTopIndex = topRow;

        super.setVisibleIndex( index );

        // Scroll further when the index lies beyond the earlier range
        if ( index >= oldTopIndex + visibleRows )
        {
            scrollRows(
                index - (visibleRows + 1), true );
        }
    }

    /**
     * With getItemCount()=20 and visibleRows=5, the first qualifying paint calls
     * scrollRows(15, true).
     */
    public synchronized void paint( Graphics g )
    {
        super.paint( g );
        if ( ( !initialScrollDone )
            && ( topRow + visibleRows > getItemCount() ) )
        {
            initialScrollDone = true;
            scrollRows( getItemCount() - visibleRows, true );
        }
    }

}
