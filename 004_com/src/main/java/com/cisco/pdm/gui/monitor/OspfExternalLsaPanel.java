package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * OspfExternalLsaPanel queries the firewall for the OSPF database and displays
 * the type 5 external links.
 *
 */
public final class OspfExternalLsaPanel extends SelectionPreservingCommand
{
    /**
     * One row of the type-5 table. Fields default to "" so a column never shows null.
     */
    class ExternalLsaEntry
    {
        public String processId = "";
        public String linkId = "";
        public String advertisingRouter = "";
        public String age = "";
        public String sequence = "";
        public String checksum = "";
        public String tag = "";
        
        public String toString()
        {
            return processId + " link id " + linkId + " advertising router " + 
                advertisingRouter + " age " + age + " sequence " + sequence +
                " check sum " + checksum + " tag " + tag;
        }
    }
        
    /**
     * The entries in the result set.
     */
    private Vector entries = new Vector();
    
    /**
     * The command to send to the firewall to gather the info for the 
     * table.
     */
    private final static String showOspfDatabaseCommand = "show ospf database";
    
    public final static String EXTERNAL_LINKS_HEADER = "Type-5 AS External Link States";
    
    private String processId = "";
    /**
     * Parser state kept between parseLine calls. Lines must be fed in output order, since a row
     * takes the process ID and section seen before it.
     */
    private boolean inExternalSection = false;
    
    public OspfExternalLsaPanel()
    {
        // The view's columns must follow the order doAction writes: process, link id, router, age,
        // sequence, checksum, tag.
        super( new OspfType5Panel() );
    }
    
    /**
     * Fills the table rows that are not shown yet.
     */
    public void doAction()
    {
        view.getTable().setUpdatesSuspended( true );

        // Only rows past those already in the table are written, so repeated calls during parsing
        // append just the new entries.
        int startRow = view.getTable().rowCount();
        int endRow = entries.size();
        int column = 0;
        
        for( int i = startRow; i < endRow; i++ )
        {
            // Go through our data and use the view to set the table values.
            ExternalLsaEntry entry =  (ExternalLsaEntry)entries.elementAt( i );
            view.setCellValue( i, column++, entry.processId );
            view.setCellValue( i, column++, entry.linkId );
            view.setCellValue( i, column++, entry.advertisingRouter );
            view.setCellValue( i, column++, entry.age );
            view.setCellValue( i, column++, entry.sequence );
            view.setCellValue( i, column++, entry.checksum );
            view.setCellValue( i, column++, entry.tag );
            // Restart at the first column for the next row.
            column = 0;
        }

        // Updates stay suspended while the rows are filled, so the table redraws once.
        view.getTable().setUpdatesSuspended( false );
    }

    /**
     * Parses a single line of text returning an ExternalLsaEntry object populated with
     * the parsed data.
     */
    public ExternalLsaEntry parseLine( String line )
    {
        line = line.trim();
        ExternalLsaEntry entry = null;
        
        if ( line.length() == 0 )
            return null;
            
            
        if ( line.indexOf( "Process ID" ) != -1 )
        {  
            line = line.substring( line.indexOf( "Process ID" ) );
            // Skips the 10 characters of "Process ID" and stops at the first ")". For "...
            // (Process ID 5)" this yields " 5", trimmed to "5". A new process header also ends any
            // type-5 section.
            processId = line.substring( 10, line.indexOf( ")" ) );
            processId = processId.trim();
            inExternalSection = false;
            return null;
        }
        else if ( line.startsWith( EXTERNAL_LINKS_HEADER ) )
        {
            // start to collect type-5 as external link states
            inExternalSection = true;
            return null;
        }
        else if ( line.startsWith( "Link ID" ) )
            // ignore column header
            return null;
        else if ( inExternalSection && !Character.isDigit(line.charAt(0)) )
        {
            // entered a different section
            inExternalSection = false;
            // Inside the type-5 section, any line not starting with a digit ends the section. Rows
            // are taken to begin with a numeric link ID.
            return null;
        }
        else if ( inExternalSection )
        {
            // A row needs at least six tokens, or seven when the checksum is split. A shorter row
            // makes nextToken throw NoSuchElementException out of parseLine.
            StringTokenizer stok = new StringTokenizer( line );

            entry = new ExternalLsaEntry();
            entry.processId = processId;
            entry.linkId = stok.nextToken();
            entry.advertisingRouter = stok.nextToken();
            entry.age = stok.nextToken();
            entry.sequence = stok.nextToken();
            entry.checksum = stok.nextToken();
            // When the leading digit in the checksum is a 0 the 
            // show command returns 0x and the rest of the digits.
            // The code handles this by appending the nextToken which  
            // would be the remainder of the checksum.
            if ( entry.checksum.equals( "0x" ) )
                entry.checksum = entry.checksum + stok.nextToken();
            entry.tag = stok.nextToken();
        }
        // Null for every line that is not a type-5 row.
        return entry;
    }

    /**
     * Loads the entries with the type 5 external link states from the
     * "show ospf database" output.
     */
    public void onResult( Object oCommand ) throws Exception
    {
        FirewallConfig fc = FirewallConfig.getCurrentFirewall();
        String text = fc.executeCommand( showOspfDatabaseCommand );
        String line = null;
        StringTokenizer stok = null;
        if ( text.startsWith( "https://" ) )
            return;
        if ( !checkAuthorization((String)oCommand, text) )
            return;        
        StatusBar.advanceProgress(3);
        
        stok = new StringTokenizer( text, "\n" );
        
        // Entries are cleared only after the checks pass, so a rejected result keeps the old rows.
        entries.removeAllElements();
        
        int tries = 0;    
        while ( !isCancelled() && stok.hasMoreTokens() )
        {
            // Partial results go to the view on every line until 30 entries exist. After that they
            // go only while the count is a multiple of 30 (30, 60, ...).
            if ( ( entries.size() % 30 ) == 0 || entries.size() < 30 )
                runOnEventThread();
            line = stok.nextToken();
            // A busy reply is retried after 3 seconds, up to 3 times. The fourth busy reply shows
            // a message and stops parsing.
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
                
                text = fc.executeCommand( showOspfDatabaseCommand );
                // Parsing restarts from the top of the new output.
                stok = new StringTokenizer( text, "\n" );
            }
            else
            {
                line = line.trim();
                // Lines starting with "PDM" are dropped before parsing.
                if ( line.startsWith( "PDM" ) )
                    continue;
                ExternalLsaEntry entry = parseLine( line );
                if ( entry != null )
                    entries.addElement( entry );
            }
        }
    }
    
    /**
     * Returns the command to run.
     */
    public Object buildRequest()
    {
        return showOspfDatabaseCommand;
    }
}
