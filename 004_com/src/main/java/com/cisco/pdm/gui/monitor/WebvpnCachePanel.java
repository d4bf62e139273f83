package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.event.ActionListener;

/*
 * WebVPN Cache Panel
 */

public class WebvpnCachePanel extends AuthorizedCommand implements ActionListener
{
    private CacheStatisticsPanel view;
    private final String webvpnCacheCommand = "show webvpn cache";
    
    // this is the result
    private String cacheText = "";

    public WebvpnCachePanel()
    {
        super( new CacheStatisticsPanel() );
        // The superclass holds the view passed to it, so this cast always succeeds on the
        // WebvpnCacheView created one line above.
        this.view = (CacheStatisticsPanel)super.view;
        setupView();
    }

    private void setupView()
    {
        view.statsArea.setEditable( false );
        view.statsArea.setFont( UiConstants.boldFont );
    }

    /**
     * Runs the given command and keeps its output, or an empty text when
     * the command is missing or not authorized.
     */
    public void onResult(Object result) throws Exception
    {
        // A null command skips the device call and leaves an empty text, which then still goes
        // through the authorization check.
        if ((String)result != null)
        {
        	cacheText = AppContext.getDevice().executeCommand( (String)result );
        }
        else
        {
        	cacheText = "";
        }
        // When authorization fails the output is blanked, so doAction never shows text from a
        // refused command.
        if (!checkAuthorization((String)result, cacheText))
        {
            cacheText = "";
        }
    }
    
    /**
     * Returns the command to run.
     */
    public Object buildRequest()
    {
        return webvpnCacheCommand;
    }

    /**
     * Shows the command output in the view.
     */
    public void doAction()
    {
    	// set the text in the view.
        view.statsArea.setText( cacheText );
        // Moves the caret to the start so the area shows the top of the output after the text is
        // replaced.
        view.statsArea.setCaretPosition( 0 );
    }
}
