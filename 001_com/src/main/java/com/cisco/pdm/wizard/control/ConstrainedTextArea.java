/*
 * Extends the auto-resizing text area so its background color is taken from the look-and-feel
 * defaults whenever its editable or enabled state changes; the constructors only forward to the
 * superclass or to one another.
 */
package com.cisco.pdm.wizard.control;

import com.jidesoft.swing.AutoResizingTextArea;

import javax.swing.UIManager;
import javax.swing.text.Document;

/**
 * An auto-resizing text area whose background follows its editable and enabled state
 */
public class ConstrainedTextArea extends AutoResizingTextArea
{

    public ConstrainedTextArea()
    {
    }

    public ConstrainedTextArea( int maxRows )
    {
        super( maxRows );
    }

    public ConstrainedTextArea( int rows, int columns )
    {
        super( rows, columns );
    }

    public ConstrainedTextArea( String text )
    {
        super( text );
    }

    public ConstrainedTextArea( int rows, int columns, int maxRows )
    {
        super( rows, columns, maxRows );
    }

    public ConstrainedTextArea( String text, int rows, int columns, int maxRows )
    {
        // The area is built with rows, columns and row limit first and the text set afterwards,
        // since the delegated constructor takes no text.
        this( rows, columns, maxRows );
        setText( text );
    }

    public ConstrainedTextArea( Document document )
    {
        this();
        // The given document replaces whatever document the no-argument constructor created.
        setDocument( document );
    }

    public ConstrainedTextArea( Document document, String text, int rows, int columns, int maxRows )
    {
        super( document, text, rows, columns, maxRows );
    }

    @Override
    public void setEditable( boolean editable )
    {
        super.setEditable( editable );
        // apply background color for editable/readonly fields
        if ( editable )
        {
            setBackground( UIManager.getColor( "TextArea.background" ) );
        }
        else
        {
            setBackground( UIManager.getColor( "TextField.inactiveBackground" ) );
        }
    }

    @Override
    public void setEnabled( boolean enable )
    {
        super.setEnabled( enable );
        // apply background color for enabled/disabled fields
        if ( enable )
        {
            setBackground( UIManager.getColor( "TextArea.background" ) );
        }
        else
        {
            setBackground( UIManager.getColor( "TextField.disabledBackground" ) );
        }
    }
}
