/*
 * Runs a list of capture commands as background work and shows the reply in the ingress or egress
 * pane of a CaptureResultsPanel. doWork sends the commands through CommandExecutor and keeps the
 * raw text. workFinished then filters that text line by line into the chosen pane and restores the
 * panel cursor unless the caller already handled it.
 */
package com.cisco.pdm.acl.rule;

import com.cisco.common.task.Activatable;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.ManagerApplet;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

class DisplayCaptureClusterWorker implements Activatable
{

    public DisplayCaptureClusterWorker( CaptureResultsPanel display, boolean flag,
        ManagerApplet configcontext )
    {
        this.response = "";
        this.isIngress = true;
        this.display = display;
        this.isIngress = flag;
        session = configcontext;
    }

    private void showResults()
    {
        if ( response != null ) {
            StringTokenizer stringtokenizer =
                new StringTokenizer( response, "\n" );
            ArrayList arraylist = new ArrayList();
            for ( ; stringtokenizer.hasMoreTokens(); ) {
                String s;
                // A line reporting that the capture does not exist ends parsing, so no later lines
                // are shown.
                if ( ( s = stringtokenizer.nextToken() ).indexOf("does not exist") != -1 ) {
                    break;
                }
                // Singular and plural forms need separate checks, since "packet captured" is not a
                // substring of "packets captured"; count lines are dropped and all other lines
                // kept.
                if ( s.indexOf( "packets captured" ) != -1 ) {
                    continue;
                }
                if ( s.indexOf( "packet captured" ) != -1 ) {
                    continue;
                }
                if ( s.indexOf( "packets shown" ) != -1 ) {
                    continue;
                }
                if ( s.indexOf( "packet shown" ) == -1 ) {
                    arraylist.add( s );
                }
            }

            // An empty reply, or one with only count lines, shows a fixed message instead of a
            // blank pane.
            if ( arraylist.size() == 0 ) {
                arraylist.add( "This capture buffer is empty." );
            }
            if ( isIngress ) {
                display.clearIngressOutput();
                display.showIngressOutput( arraylist );
            }
            else {
                display.clearEgressOutput();
                display.showEgressOutput( arraylist );
            }
        }
    }

    private void restoreCursor( boolean flag )
    {
        Log.debug( "DisplayCaptureClusterWorker:cleanUpCursor:isIngress" +
            isIngress );
        // The panel is reset to the default cursor only when the caller has not already restored
        // it.
        if ( !flag ) {
            display.setCursor( Cursor.getPredefinedCursor( 0 ) );
        }
    }

    @Override
    public void doWork( Object obj )
        throws Exception
    {
        // With no commands the response stays "", so workFinished shows the empty-buffer message.
        if ( ( (Vector) obj ).size() == 0 ) {
            return;
        }
        response =
            CommandExecutor.executeCommandList( (String) ( (Vector) obj ).get( 0 ),
                true, (Vector) obj, session );
        Log.debug( "CaptureWizClusterRunCtl:doWork:response:" + response );
    }

    @Override
    public void workFinished( boolean flag, boolean cursorHandled )
    {
        if ( response.length() == 0 ) {
            Log.debug( "CaptureWizClusterRunCtl:Ignored response:" + response );
            restoreCursor( cursorHandled );
        }
        showResults();
        restoreCursor( cursorHandled );
    }

    String response;

    private CaptureResultsPanel display;

    private boolean isIngress;

    private ManagerApplet session;
}
