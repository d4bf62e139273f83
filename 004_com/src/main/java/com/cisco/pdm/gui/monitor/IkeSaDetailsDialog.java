package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.HelpableCommand;
import com.cisco.pdm.gui.AppContext;

import java.io.BufferedReader;
import java.io.StringReader;

/** Simple command dialog that displays formatted "show crypto isakmp sa detail" output for
 * the given IPSec peer.
 */
public class IkeSaDetailsDialog extends HelpableCommand
{
    protected final String showIsakmpCommand = "show crypto isakmp sa detail";
    /**
     * Matched exactly against the trimmed text after the first colon of an "IKE Peer:" line.
     */
    protected String peerAddress;
    
    private static final String activeSaMarker = "Active SA:";
    private static final String rekeySaMarker = "Rekey SA:";
    private static final String totalIkeSaMarker = "Total IKE SA:";
    private static final String ikePeerMarker = "IKE Peer:";
    private static final String colonMarker = ":";
    
    /**
     * The main constructor.
     */
    public IkeSaDetailsDialog( String peer, String helpURL )
    {
        super( "IKE SA Details", 
                "Details for all internal IKE SAs matching the " + peer + " peer address:",
                helpURL );
                
        peerAddress = peer;
    }
    
    /**
     * Collects the output lines of the sections that belong to the peer, 1 line at a time.
     */
    public void onResult( Object oCommand ) throws Exception
    {
        // Nothing is run if the dialog was cancelled before the command.
        if( isCancelled() )
            return;
            
        String text = AppContext.getDevice().executeCommand( (String)oCommand );
        if ( !checkAuthorization((String)oCommand, text) )
            return;               
        BufferedReader br = new BufferedReader( new StringReader(text) );
        
        String line = null;
        boolean started = false;
        boolean isActive = false;
        int activeCount = 0;
        int rekeyCount = 0;

        while( !isCancelled() && (line = br.readLine()) != null )
        {            
            // Blank lines are kept only inside a matching section. The three summary lines are
            // always dropped.
            if ( ((line.length() <= 0) && !started)             // <- skip blanks unless we're in a section
                            || (line.indexOf(activeSaMarker) >= 0)     // Skip summary lines
                            || (line.indexOf(rekeySaMarker) >= 0) 
                            || (line.indexOf(totalIkeSaMarker) >= 0) )
                continue;

            int index = line.indexOf( ikePeerMarker );    // Look for the start of a section
            // isActive changes only on peer lines, so it holds for every line up to the next peer
            // line.
            if ( index >= 0 )
            {
                line = line.substring( index );            
                if ( line.substring( line.indexOf(colonMarker) + 1 ).trim().equals( peerAddress ) )
                    isActive = true;        // This might be a matching active / rekey section
                else
                    isActive = false;
            }
            
            // Searching zone
            if ( !started )
            {
                // Starting a new section only when we've found the right peer
                if ( isActive )
                {
                    helpLines.add( new StringBuffer().append(line).append("\n").toString() );
                    started = true;
                }
                // While searching, every line is consumed here. Once started, lines are kept until
                // a peer line for another address. That line is dropped and searching resumes, so
                // every matching section is collected.
                continue;
            }
            
            // Inside a matching section: keep lines until a section of another peer starts.
            if ( started && isActive )
                helpLines.add( new StringBuffer().append(line).append("\n").toString() );
            else if ( started && !isActive )
                started = false;
        }
    }
        
    /**
     * Returns the command to run.
     */
    public Object buildRequest()
    {
        return showIsakmpCommand;
    }
}
