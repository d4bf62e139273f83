package com.cisco.dmcommon.gui.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.p;

class SelectableList extends p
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

    protected void a( Color backgroundColor )
    {
        K = symantec.itools.c.a.b.if__3( backgroundColor );
        Y = symantec.itools.c.a.b.a( backgroundColor );
        u = symantec.itools.c.a.b.a( K, 0.5 );
        S = symantec.itools.c.a.b.a( Y, 0.5 );
    }

    public synchronized String try__2()
    {
        if ( else__2( U ) )
            return null__2( U );
        else
            return null;
    }

    /**
     * Returns -1 whenever else__2 rejects U.
     */
    public synchronized int h()
    {
        if ( else__2( U ) )
            return U;
        else
            return -1;
    }

    /**
     * With c=10 and I=5, index 15 reaches 10+5 and calls try__4(15-6, true), that is try__4(9,
     * true).
     */
    public synchronized void n( int index )
        throws PropertyVetoException
    {
        // Keep the value from before the superclass updates it
        int oldTopIndex = c;

        super.n( index );

        // Scroll further when the index lies beyond the earlier range
        if ( index >= oldTopIndex + I )
        {
            try__4(
                index - (I + 1), true );
        }
    }

    /**
     * With goto_()=20 and I=5, the first qualifying paint calls try__4(15, true).
     */
    public synchronized void paint( Graphics g )
    {
        super.paint( g );
        if ( ( !initialScrollDone )
            && ( p + I > goto_() ) )
        {
            initialScrollDone = true;
            try__4( goto_() - I, true );
        }
    }

}
