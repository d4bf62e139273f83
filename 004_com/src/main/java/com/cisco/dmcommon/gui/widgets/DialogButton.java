package com.cisco.dmcommon.gui.widgets;

import java.awt.Button;
import java.awt.event.ActionEvent;

import tea.set.TooltipManager;

/**
 * A dialog's push button whose action can be denied to the user's role: while access is
 * not allowed, pressing it shows the denied message and its action listeners are not told.
 */
public class DialogButton
    extends Button
{
    private boolean accessAllowed = true;
    private String deniedMessage;

    public DialogButton()
    {
        super();
    }

    public DialogButton( String label )
    {
        super( label );
    }

    public void setAccessAllowed( boolean allowed )
    {
        accessAllowed = allowed;
    }

    public boolean isAccessAllowed()
    {
        return accessAllowed;
    }

    public void setDeniedMessage( String message )
    {
        deniedMessage = message;
    }

    public String getDeniedMessage()
    {
        return deniedMessage;
    }

    /**
     * The tip is shown by the shared TooltipManager while the pointer rests on the button.
     */
    public void setToolTipText( String tip )
    {
        TooltipManager.getInstance().register( this, tip );
    }

    protected void processActionEvent( ActionEvent e )
    {
        // A denied action is consumed here; the message is shown only if one is set.
        if( !accessAllowed )
        {
            if( deniedMessage != null )
            {
                MessageDialog.displayMessage( getParent(), deniedMessage, MessageDialog.ERROR );
            }
            return;
        }
        super.processActionEvent( e );
    }
}
