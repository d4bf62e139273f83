package com.cisco.pdm.wizard.control;

import com.jidesoft.swing.AutoResizingTextArea;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Scroll pane around an auto-resizing text area that grows or shrinks
 * the window height when the row count or the horizontal scroll bar
 * visibility changes.
 */

public class ResizingScrollPane extends JScrollPane
{
    public static final int DEFAULT_ROWS = 2;
    public static final int DEFAULT_COLUMNS = 10;
    ResizingTextArea textArea;
    /**
     * Found on the first fitWindowHeight call and never looked up again, even if the pane moves to
     * another window.
     */
    Window window;

    public ResizingScrollPane()
    {
        this( DEFAULT_ROWS, DEFAULT_COLUMNS );
    }

    public ResizingScrollPane( int rows )
    {
        this( rows, DEFAULT_COLUMNS );
    }

    public ResizingScrollPane( int rows, int columns )
    {
        // A negative fixedColumns leaves the column count as given.
        this( rows, columns, -1 );
    }

    /**
     * @param rows initial rows of the text area
     * @param columns initial columns of the text area
     * @param fixedColumns  if positive, a fixed column count for the text area.
     */
    public ResizingScrollPane( int rows, int columns, int fixedColumns )
    {
        textArea = new ResizingTextArea( rows, columns );
        if ( fixedColumns > 0 )
        {
            textArea.setColumns( fixedColumns );
        }
        setViewportView( textArea );

        // Turned on only after setup, so row changes during construction never call
        // fitWindowHeight.
        textArea.autoResize = true;
        // Both bars start hidden; getPreferredSize still adds room for each hidden bar.
        getVerticalScrollBar().setVisible( false );
        getHorizontalScrollBar().setVisible( false );
    }

    public void setText( String text )
    {
        textArea.setText( text );
    }

    /**
     * @return the text area contents
     */
    public String getText()
    {
        return textArea.getText();
    }

    public Dimension getMinimumSize()
    {
        // Layouts cannot shrink the pane below its preferred size.
        return getPreferredSize();
    }

    /**
     * Adjust the window size to compensate for vertical change.
     * 
     */
    public void fitWindowHeight()
    {
        if ( window == null )
            window = (Window)SwingUtilities.getAncestorOfClass( Window.class, this );

        // With no window, or one not yet shown, there is nothing to resize.
        if ( window == null || !window.isVisible() )
            return;

        Dimension s = getSize();
        int temp = getPreferredSize().height;

        // For example, a preferred height of 60 and a current height of 40 grow the window by 20.
        // A shorter preferred height gives a negative delta and shrinks it.
        int deltaHeight = temp - s.height;
        if ( deltaHeight != 0 )
        {
            Rectangle bounds = window.getBounds();

            bounds.height += deltaHeight;
            // Invalidated before setBounds so validate lays the text area out again.
            textArea.invalidate();
            window.setBounds( bounds );
            window.validate();
        }
    }

    public JScrollBar createHorizontalScrollBar()
    {
        // JScrollPane calls this from its own constructor, before textArea exists. fitWindowHeight
        // then returns early because no window is found.
        return new ResizingScrollBar();
    }

    public JTextArea getTextArea()
    {
        return textArea;
    }

    /**
     * Compute the preferred size including the width and height of
     * the scrollbars that are not visible.
     */
    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        if ( !getVerticalScrollBar().isVisible() )
        {
            d.width += getVerticalScrollBar().getPreferredSize().width;
        }
        if ( !getHorizontalScrollBar().isVisible() )
        {
            d.height += getHorizontalScrollBar().getPreferredSize().height;
        }
        return d;
    }

    class ResizingTextArea extends AutoResizingTextArea
    {
        boolean autoResize = false;

        public ResizingTextArea( int rows, int columns )
        {
            super( rows, columns );
        }

        @Override
        protected void numberOfRowsUpdated( int oldv, int newv )
        {
            // Only an actual row count change resizes the window.
            if ( autoResize && oldv != newv )
                fitWindowHeight();
        }

    }

    class ResizingScrollBar extends JScrollPane.ScrollBar
    {
        public ResizingScrollBar()
        {
            super( JScrollBar.HORIZONTAL );
        }

        public void setVisible( boolean visible )
        {
            // Compared before super so only a real visibility flip triggers fitWindowHeight, since
            // the preferred height depends on this bar's visibility.
            boolean changed = ( isVisible() != visible );

            super.setVisible( visible );

            if ( changed )
            {
                fitWindowHeight();
            }
        }
    }

}
