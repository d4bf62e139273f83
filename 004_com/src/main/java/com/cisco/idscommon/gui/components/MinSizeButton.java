/*
 * A button whose preferred size is raised, dimension by dimension, to at least a minimum of 70×26
 * unless another is given. While its action is disabled, action events are dropped and an optional
 * message dialog is shown instead.
 */
package com.cisco.idscommon.gui.components;

import com.cisco.dmcommon.gui.widgets.MessageDialog;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

/**
 * Button with a minimum size. Its action can be disabled, in which case
 * an optional message is shown instead.
 */
public class MinSizeButton extends java.awt.Button 
{
	//////////////////////////////  Properties ////////////////////
		private Dimension minimumSize = new Dimension( 70, 26 );
	
//////////////////////////  Standard property Methods ////////////////////
	public Dimension getPreferredSize()
	{ 
		Dimension sz = super.getPreferredSize();
		// Each dimension is raised on its own, so a natural size of 50×30 becomes 70×30.
		if (sz.width < minimumSize.width)
			sz.width = minimumSize.width;
		if (sz.height < minimumSize.height)
			sz.height = minimumSize.height;
		return sz;
	}
	
	/**
	 * Returns the stored Dimension itself, so a caller that changes it also changes the button's
	 * minimum.
	 */
	public Dimension getMinimumSize() { return minimumSize; }
	
///////////////////////////// Constructors ////////////////////

	public MinSizeButton( String str, Dimension d ) 
	{
		this( str );
		// Replaces the default minimum after the one-argument constructor has run.
		minimumSize = d;
	}

	public MinSizeButton( String str ) 
	{
		super( str );
	}

	public MinSizeButton() 
	{
		super();
	}
    private String message;
    private boolean actionEnabled = true;

    public void setMessage( String message )
    {
        this.message = message;
    }
    
    public void setActionEnabled( boolean state )
    {
        actionEnabled = state;
    }
    
    protected void processActionEvent( ActionEvent e )
    {
        if( !actionEnabled )
        {
            // When the button is disabled the event never reaches super, so its action listeners
            // are not notified.
            if( message != null )
            {
                MessageDialog.displayMessage( getParent(), message, 2 ); 
            }
            return;
        }
        super.processActionEvent( e );
    }
}
