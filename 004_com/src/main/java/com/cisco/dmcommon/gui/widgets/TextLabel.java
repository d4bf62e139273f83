/*
 * Swing label that displays the HtmlText.toHtml form of its text, top-aligned with a 20-pixel gap
 * after any icon, and keeps the unconverted text for getLabelText.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import com.cisco.dmcommon.gui.HtmlText;

public class TextLabel
    extends JLabel
{
    protected String labelText;

    public TextLabel()
    {
        this( "" );
    }

    public TextLabel( String text )
    {
        this( text, null );
    }

    public TextLabel( String text, Icon icon )
    {
        super( text, icon, SwingConstants.LEFT );
        this.labelText = text;
        setIconTextGap( 20 );
        setVerticalAlignment( SwingConstants.TOP );
    }

    public void setText( String text )
    {
        super.setText( HtmlText.toHtml( text ) );
 
        labelText = text;
    }

    /**
     * Only swaps the foreground between windowText and controlShadow; super.setEnabled is not
     * called, so the enabled property itself keeps its value.
     */
    public void setEnabled( boolean enabled )
    {
        setForeground(
            enabled ?
                SystemColor.windowText :
                SystemColor.controlShadow );
    }
    
    public String getLabelText()
    {
    	return labelText;
    }
}
