/*
 * Fetches VPN session ratios by encryption type from the device, optionally narrowed to one tunnel
 * group, and shows them as name, type and value rows plus two session-count labels. execute resets
 * the selection to all groups and refills the drop-down. buildRequest forms the command text,
 * onResult runs a command string and parses its output into records, and doAction turns records
 * not yet in the table into rows. Choosing another group stores it and reruns the command.
 * selectedTunnelGroup is read or written only under the object's lock.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.AuthorizedCommand;
import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.dmcommon.util.MissTransformer;
import com.cisco.dmcommon.util.TranslationTable;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Collects all VPN session data and displays them by type and per group 
 *
 */
public class VpnSessionRatioPanel2 extends SelectionPreservingCommand implements ItemListener
{
    private static final String sessionRatioCommand = "show vpn-sessiondb ratio encryption";
    
    public static final String ALL_TUNNEL_GROUPS = "-- All Tunnel Groups --";
    
    /**
     * Pairs ALL_TUNNEL_GROUPS with an empty string; other names go through the transformer. In a
     * nonzero mode it prefixes "filter ", so "Sales" becomes "filter Sales". In mode 0 it drops
     * the first seven characters, so "filter Sales" becomes "Sales".
     */
    public static final TranslationTable tunnelGroupFilter = new TranslationTable( new String[][] {{ ALL_TUNNEL_GROUPS, "" } }, 
                                                                                   new MissTransformer()
                                                                                   {
                                                                                       public String transform( String in, int mode )
                                                                                       {
                                                                                           String out = "";
                                                                                           final String pre = "filter ";
                                                                                           if ( mode != 0 )
                                                                                               out = pre + in;
                                                                                           else
                                                                                           {
                                                                                               try
                                                                                               {
                                                                                                   out = in.substring( pre.length() );
                                                                                               }
                                                                                               catch ( StringIndexOutOfBoundsException e )
                                                                                               {
                                                                                                   // Input shorter than the seven-character prefix,
                                                                                                   // such as "abc", is returned unchanged.
                                                                                                   out = in;
                                                                                               }
                                                                                           }
                                                                                           return out;
                                                                                       }
                                                                                   } );
    
    /**
     * The UI
     */
    private EncryptionStatisticsPanel view;
    
    /**
     * The result set.
     */
    private Vector sessions = new Vector();
    
    
    /**
     * The group to show (ALL_TUNNEL_GROUPS by default)
     */
    private String selectedTunnelGroup = ALL_TUNNEL_GROUPS;
    
    /**
     * Constructor, doing set up
     */
    public VpnSessionRatioPanel2()
    {
        super( new EncryptionStatisticsPanel() );
        view = (EncryptionStatisticsPanel)super.view;
        // Registers this object for drop-down changes, so each selection calls itemStateChanged.
        view.showForField.addItemListener( this );
    }
    
    /**
     * Re-populate the set of tunnel groups in the list box, then continue on
     */
    public void execute()
    {
        // Reset under the lock because the synchronized buildRequest reads this field to form the
        // command.
        synchronized ( this ) { selectedTunnelGroup = ALL_TUNNEL_GROUPS; }
        // Clearing first means each run starts from an empty list instead of adding to the old
        // entries.
        view.showForField.removeAll();
        tunnelGroupFilter.populateChoice( view.showForField );
        if ( CliContext.getPrivilegeLevel() != 3 )
        {
            // the tunnel groups are listed only when the privilege level is not 3
            Iterator i = AppContext.getDevice().getSortedObjectKeys();
            while( i.hasNext() )
            {
                String sTunGroup = (String)i.next();
                view.showForField.add( sTunGroup );
            }
        }
        // The labels go back to bare captions so that old counts are not shown until onResult
        // finds the new totals.
        view.activeLabel.setText( "Total Active Sessions:" );
        view.cumulativeLabel.setText( "Cumulative Sessions:" );
        super.execute();
    }
    
    /**
     * Get the table data from the firewall and save it.
     */
    public void onResult( Object oCommand ) throws Exception
    {
        if( isCancelled() )
            return;
        FirewallConfig fc = AppContext.getDevice();
        String text = fc.executeCommand( (String)oCommand );
        int tries = 0;    
        if ( text == null || text.length() <= 0 || text.startsWith( "https://" ) )
            return;
        if ( !checkAuthorization((String)oCommand, text) )
            return;               
        StatusBar.advanceProgress(3);
        
        sessions.removeAllElements();
        BufferedReader br = new BufferedReader( new StringReader(text) );
            
        // Each line is matched in order. A busy reply is handled first. Blank lines and lines
        // starting with Encryption or Filter Group are then skipped. Next, the two total lines are
        // copied into labels with spaces before the colon removed, so "Total Active Sessions   :
        // 5" becomes "Total Active Sessions: 5". Any other line is parsed as a record.
        String line = br.readLine();
        while ( !isCancelled() && line != null )
        {
            // The UI update runs on every line while there are fewer than 30 records, then only
            // while the count is a multiple of 30: at 29 or 60 it runs, at 31 it does not.
            if ( ( ( sessions.size() % 30 ) == 0 ) || ( sessions.size() < 30 ) )
                runOnEventThread();
            
            // A busy reply waits 3 seconds and reruns the command, up to three times; tries goes
            // from 0 to 1, 1 to 2 and 2 to 3. A fourth busy reply then shows the message and stops
            // the run.
            if ( line.startsWith( "Another session " ) ) 
            {
                if ( tries >= 3 )
                {
                    PromptDialog.displayMessage( CliContext.getApplet(), 
                                       "" + FirewallUtils.getProductName() + 
                                       " is temporarily unable to contact the firewall.", 
                                       3 );
                    return;
                }
                Thread.sleep(3000);
                tries++;
                text = fc.executeCommand( (String)oCommand );   
                // The retried output is checked for authorization just like the first output
                // before it replaces the reader.
                if ( !checkAuthorization((String)oCommand, text) )
                    return;               
                br = new BufferedReader( new StringReader(text) );     
            }
            else if ( line.length() <= 0 || line.startsWith( "Encryption" )
                    || line.startsWith( "Filter Group" ) )
            ;
            else if ( line.startsWith( "Total Active Sessions" )  )
                new AuthorizedCommand.LabelUpdater( view.activeLabel, line.replaceAll(" *:" , ":") ).runSync( false );
            else if ( line.startsWith( "Cumulative Sessions" ) )
                new AuthorizedCommand.LabelUpdater( view.cumulativeLabel, line.replaceAll(" *:" , ":") ).runSync( false );
            else
            {
                // Splits the line on spaces. The first three tokens become name, type and value,
                // and any further tokens are ignored. A line with fewer than three tokens adds no
                // record.
                StringTokenizer st = new StringTokenizer( line, " " );
                SessionRecord sessRec = new SessionRecord();
                if (st.hasMoreElements())
                    sessRec.name = st.nextToken();
                if (st.hasMoreElements())
                    sessRec.type = st.nextToken();
                if (st.hasMoreElements())
                {
                    sessRec.value = st.nextToken();
                    sessions.add(sessRec);
                }
            }
            // Reading at the end of the loop also picks up the first line of retried output,
            // because br was replaced above.
            line = br.readLine();
        }
    }
    
    /**
     * Fills the table rows that are not shown yet.
     */
    public void doAction()
    {
        view.getTable().setUpdatesSuspended( true );

        // Starting at the current row count writes only records that are not shown yet: with 2
        // rows shown and 5 records, rows 2 to 4 are written.
        int startRow = view.getTable().rowCount();
        int endRow = sessions.size();
        int column = 0;
        
        for( int i = startRow; i < endRow; i++ )
        {
            SessionRecord sess = (SessionRecord)sessions.elementAt(i);
            view.setCellValue( i, column++, sess.name );
            view.setCellValue( i, column++, sess.type );
            view.setCellValue( i, column++, sess.value );
            column=0;
        }
        view.getTable().setUpdatesSuspended( false );
    }
    
    /**
     * Returns the command for the selected tunnel group.
     */
    public synchronized Object buildRequest()
    {
        // Joins the ratio command and the translated group name with a space; it is synchronized
        // to match the code that writes selectedTunnelGroup.
        return "" + sessionRatioCommand + ' ' + tunnelGroupFilter.translateToValue( selectedTunnelGroup );
    }
    
    /**
     * Running command after drop down selection change 
     */
    public void itemStateChanged( ItemEvent ie )
    {
        // The choice is stored under the lock and the command is then rerun, so buildRequest picks
        // up the new group.
        synchronized( this ) { selectedTunnelGroup = view.showForField.getSelectedItem(); }
        runCommand();
    }

    
    /**
     * Holder for a session type 
     */
    class SessionRecord
    {
        /**
         * These fields stay null when tokens are missing, but onResult adds a record only after
         * value has been set.
         */
        public String name, type, value;
    }

}
