/*
 * Swing check box whose setText displays the HtmlText.toHtml form of a string while keeping the
 * caller's original text for getRawText.
 */
package com.cisco.dmcommon.gui.widgets;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

import com.cisco.dmcommon.gui.HtmlText;

public class TextCheckBox
    extends JCheckBox
{
    protected String rawText;

    public TextCheckBox()
    {
        this( "" );
    }

    public TextCheckBox( String text )
    {
        this( text, false );
        // Stored after delegation, so getRawText returns the constructor's text as given.
        rawText = text;
    }

    public TextCheckBox( String text, boolean selected )
    {
        super( text, selected );

        setVerticalAlignment( SwingConstants.TOP );
    }

    public void setText( String text )
    {
        super.setText( HtmlText.toHtml( text ) );

        rawText = text;
    }

    /**
     * Routes the older label setter through setText so it gets the same conversion.
     */
    public void setLabel( String text )
    {
        setText( text );
    }

    public String getRawText()
    {
        return rawText;
    }
}
