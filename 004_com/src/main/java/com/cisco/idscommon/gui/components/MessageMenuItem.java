/*
 * While its action is disabled, the item swallows action events and shows the set message, if any,
 * in a dialog over its parent; otherwise the event is processed normally.
 */
package com.cisco.idscommon.gui.components;

import com.cisco.dmcommon.gui.widgets.MessageDialog;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;

/**
 * Menu item whose action can be disabled, in which case an optional
 * message is shown instead.
 */
public class MessageMenuItem extends MenuItem 
{
	public MessageMenuItem( String str ) 
	{
		super( str );		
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
            // With no message set, a disabled item ignores the click silently.
            if( message != null )
            {
                MessageDialog.displayMessage( getParent(), message, 2 ); 
            }
            return;
        }
        // Only enabled items reach the superclass, which notifies the registered action listeners.
        super.processActionEvent( e );
    }
}
