package com.cisco.dmcommon.gui.widgets;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.cisco.dmcommon.util.BrowserLauncher;

/**
 * A dialog's Help button that carries the URL of the help page. Built to show the page itself, a
 * press opens the URL in the browser as long as it is known to be well formed; a dialog that
 * decides the URL when pressed (ConfirmDialog) builds it without that and sets the URL and its
 * validity from its own listener.
 */
public class HelpButton
    extends Button
{
    private String helpUrl;
    private boolean urlValid = false;

    /**
     * @param showOnPress true to open the help URL in the browser when the button is pressed
     */
    public HelpButton( String label, boolean showOnPress )
    {
        super( label );
        if ( showOnPress )
        {
            addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    if ( urlValid && helpUrl != null )
                        BrowserLauncher.openUrl( helpUrl );
                }
            } );
        }
    }

    public String getHelpUrl()
    {
        return helpUrl;
    }

    public void setHelpUrl( String url )
    {
        helpUrl = url;
    }

    public void setUrlValid( boolean valid )
    {
        urlValid = valid;
    }
}
