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
 * Runs "show ospf database" and keeps only the rows of "Summary ASB Link States" sections. The
 * parsing state (processId, areaId, inAsbSection) lives in fields and carries over from one line
 * to the next. Lines must therefore be fed in output order.
 */
public final class OspfAsbLinkStates extends SelectionPreservingCommand {

    /** The asb link state entries from the parsed data */
    private Vector asbEntries = new Vector();

    /** The CLI command to run */
    private static final String SHOW_COMMAND =  "show ospf database";

    /** The text prefix for ASB area entries */
    public static final String SUMMARY_ASB_HEADER = "Summary ASB Link States";

    /** The current Process ID during parsing */
    private String processId = "";

    /**  The previous Area ID enountered during parsing */
    private String areaId = "";

    /** Flag set during parsing while inside a summary ASB link state section */
    boolean inAsbSection = false;

    /** 
    * Construct a new OSPF summary ASB link state command.
    */
    public OspfAsbLinkStates() {
        super( new OspfType4LsaPanel() );
    }

    public void doAction() {

        view.getTable().setUpdatesSuspended(true);

        // Writing starts at the current row count, so repeated refreshes during a parse only add
        // rows beyond those already shown. If the list is shorter than the table, nothing is
        // written.
        int first = view.getTable().getRowCount();
        int numRows = asbEntries.size();

        // The setCellValue order below fixes the column order. col is reset after each row.
        int col = 0;
        for ( int row = first; row < numRows; ++row ) {
            AsbLinkState entry = (AsbLinkState)asbEntries.elementAt( row );
            view.setCellValue( row, col++, entry.processId );
            view.setCellValue( row, col++, entry.area );
            view.setCellValue( row, col++, entry.linkId );
            view.setCellValue( row, col++, entry.advertisingRouter );
            view.setCellValue( row, col++, entry.age );
            view.setCellValue( row, col++, entry.sequence );
            view.setCellValue( row, col++, entry.checkSum );

            col = 0;
        }
        view.getTable().setUpdatesSuspended(false);
    }
 

    /**
     * Scan one line of CLI output as part of the callback parse operation.
     * 
     * @param    line The line of output to parse.
     * @return   null or an AsbLinkState object if the line is a line of data
     */
    public AsbLinkState parseLine( String line ) {

        AsbLinkState asbEntry = null;
        String trimLine = line.trim();

        // Ignore blank lines
        if ( trimLine.trim().length() == 0 )
            return null;

        // Takes the text between "Process ID" (10 characters) and the first ")". For example, "...
        // (Process ID 1)" gives "Process ID 1)", then " 1", then "1". A ")" must follow, or
        // substring throws.
        if ( trimLine.indexOf( "Process ID" ) != -1 ) {

            String processIdText = trimLine.substring( trimLine.indexOf( "Process ID" ) );
            processId = processIdText.substring( 10, processIdText.indexOf( ")" ) );
            processId = processId.trim();
            // A new process header always ends any open ASB section.
            inAsbSection = false;

            return null;

        } else if ( trimLine.startsWith( OspfAsbLinkStates.SUMMARY_ASB_HEADER ) ) {
            // Takes the text from the first "Area" on the line, skips its 4 characters and stops
            // at ")". For example, "Summary ASB Link States (Area 0)" gives "0".
            String areaIdText = trimLine.substring( trimLine.indexOf( "Area" ) );
            areaId = areaIdText.substring( 4, areaIdText.indexOf( ")" ) ).trim();
            inAsbSection = true;

            return null;

        } else if ( trimLine.startsWith( "Link ID" ) ) {
            return null;
        } else if ( inAsbSection && !Character.isDigit( trimLine.charAt( 0 ) ) ) {

            // Data rows start with a digit. The first other line, apart from the column header,
            // closes the section.
            inAsbSection = false;
            return null;

        } else if ( inAsbSection ) {

            // Tokens are split on whitespace. A data row needs at least five tokens (six when the
            // checksum is split), or nextToken throws NoSuchElementException.
            StringTokenizer lineTokenizer = new StringTokenizer( trimLine );

            asbEntry = new AsbLinkState();
            asbEntry.processId = processId;
            asbEntry.area = areaId;
            asbEntry.linkId = lineTokenizer.nextToken();
            asbEntry.advertisingRouter = lineTokenizer.nextToken();
            asbEntry.age = lineTokenizer.nextToken();
            asbEntry.sequence = lineTokenizer.nextToken();
            asbEntry.checkSum = lineTokenizer.nextToken();

            // The checksum may be split into two tokens
            if ( asbEntry.checkSum.equals( "0x" ) )
                asbEntry.checkSum += lineTokenizer.nextToken();
        }

        return asbEntry;
    }

    /**
     * Runs the command to parse the output of the contents of for display
     * as a series of tables - this ignores several of the known warning and
     * error messages and returns the output of just the table data.
     *
     * @param o the command string
     */
    public void onResult( Object o ) throws Exception {

        // First, run the command to fetch the latest data
        FirewallConfig device = FirewallConfig.getCurrentFirewall();
        String yield = device.executeCommand( SHOW_COMMAND );

        int count = 0;

        // Abort the parse if the output is a URL
        if ( yield.startsWith( "https://" ) ) return;
 
        // Detect a privilege change before the parsing
        // which might take a while, to avoid a spurious
        // failure during the parse
        if ( !checkAuthorization( (String)o, yield ) )
            return;

        StatusBar.advanceProgress(3);

        // Then split data into lines and parse the data
        StringTokenizer dataLines = new StringTokenizer( yield, "\n" );
        // The list is rebuilt from empty on every run.
        asbEntries.removeAllElements();

        while ( !isCancelled() && dataLines.hasMoreTokens() ) {

            // Periodically refresh the table if the number of entries is increasing steadily
            if ( (( asbEntries.size() % 30 ) == 0) ||
                  ( asbEntries.size() < 30 ) )
               runOnEventThread();

            // Retry while another session is busy
            String line = dataLines.nextToken();
            // Up to three retries with 3 seconds of sleep each. The fourth "Another session" line
            // shows the message and stops. Each retry restarts from the first line of fresh
            // output. The parsed entries and parsing fields are reset.
            if ( line.startsWith( "Another session " ) ) {
                if ( count >= 3 ) {
                    PromptDialog.displayMessage(
                            CliContext.getFrame(),
                            FirewallUtils.getProductName() +
                            " is temporarily unable to contact the firewall.",
                            3 );
                    return;
                }
                Thread.sleep( 3000 );
                count++;
                yield = device.executeCommand( SHOW_COMMAND );
                dataLines = new StringTokenizer( yield, "\n" );
                asbEntries.removeAllElements();
                processId = "";
                areaId = "";
                inAsbSection = false;
                continue;
            }

            // Skip PDM log messages
            if ( line.trim().startsWith( "PDM" ) )
                continue;

            // Save the parsed data
            AsbLinkState asbEntry = parseLine( line.trim() );
            if ( asbEntry != null )
                asbEntries.addElement( asbEntry );
         }
    }

    public Object buildRequest() { return SHOW_COMMAND; }

    /** 
    * This is a basic utility class that holds the entries from a
    * parsed output; its data members are accessed directly.
    */
    class AsbLinkState {

        /** The number of the process */
       public String processId                = "";
        /** The ID of the area of the network that the process is communicating in */
       public String area                              = "";
        /** The number/address of the link being advertised */
       public String linkId                            = "";
        /** The router that is advertising the link to the network */
       public String advertisingRouter        = "";
        /** The age of the advertisement */
       public String age                               = "";
        /** The sequence number */
       public String sequence                  = "";
        /** The checksum */
       public String checkSum                  = "";

       public String toString() {
          return processId + " " + area + " link id " + linkId
                  + " advertising router " + advertisingRouter
                  + " age " + age + " sequence " + sequence
                  + " check sum " + checkSum;
       }
    }
}
