package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.SelectionPreservingCommand;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.StatusBar;
import com.cisco.pdm.gui.aaa.AaaServerGroupPanel;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Vector;

/**
 * The AAA Server command executes the command to fetch the
 * AAA server statistics and parses the resulting output
 * to present it to the end-user.
 * 
 */
public class AaaServerPanel extends SelectionPreservingCommand implements ItemListener {

    // Command to fetch the server statistics
    static final String SHOW_COMMAND  = "show aaa-server";
        
    /** Identifies data entries for individual servers */
    public static final String SERVER_GROUP_PREFIX = "Server Group:";

    /** The text prefix for server protocols */
    public static final String SERVER_PROTOCOL_PREFIX = "Server Protocol:";

    /** The text of the lead-in for the IP address of the servers */
    public static final String SERVER_ADDRESS_PREFIX = "Server Address:";
    
	private AaaServersPanel serversPanel;
        
    /** The server command detail entries parsed from the raw config data */
    private Vector serverEntries = new Vector();  
       
    public AaaServerPanel() {
        super( new AaaServersPanel() );
        // view is the AaaServersPanel passed to super, so this cast always holds.
        serversPanel = (AaaServersPanel) view;
        serversPanel.getTable().addItemListener( this );
        // This object handles the button. actionPerformed acts on it, then passes every event on
        // to super.
        serversPanel.clearStatsButton.addActionListener( this );
    }
    
    @Override
    public void runCommand() {
        // Clears the details of the previous selection before the table is reloaded.
        serversPanel.statsArea.setText( "" );
        super.runCommand();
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
        FirewallConfig device = AppContext.getDevice();
          String yield = device.executeCommand( SHOW_COMMAND );

        int count = 0;

        // Abort the parse if the output is empty or a URL
        if ( yield == null || yield.length() <= 0 || yield.startsWith( "https://" ) )
            return;

        // Detect a privilege change before the parsing
        // which might take a while, to avoid a spurious
        // failure during the parse
        if ( !checkAuthorization( (String)o, yield ) )
            return;
  
        StatusBar.advanceProgress(3);

        // Then split data into lines and parse the data
        BufferedReader dataLines = new BufferedReader( new StringReader( yield ) );
        // Parsing groups lines into one ConfigEntry per "Server Group:" line. Lines before the
        // first group are ignored.
        serverEntries.removeAllElements();
        String token = "";
        ConfigEntry serverEntry = null;

        token = dataLines.readLine();
        while ( !isCancelled() && token != null ) {

            // Periodically refresh the table if the number of entries is increasing steadily
            if ( (( serverEntries.size() % 30 ) == 0) ||
                  ( serverEntries.size() < 30 ) )
               runOnEventThread();

            // Retry while another session is busy
            if ( token.startsWith( "Another session " ) ) {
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
                // The retry runs the command passed in o, not SHOW_COMMAND. It then restarts
                // reading from the first line of the new output.
                yield = device.executeCommand( (String)o );
                dataLines = new BufferedReader( new StringReader( yield ) );
                token = dataLines.readLine();
                continue;
            }

            if ( token.length() <= 0 ) {
                token = dataLines.readLine();
                continue;
            } else if ( token.startsWith( SERVER_GROUP_PREFIX ) ) {
                // The previous group is complete only when the next one starts. The last group is
                // saved after the loop.
                if ( serverEntry != null )
                    serverEntries.add( serverEntry );

                serverEntry = new ConfigEntry();
                // For example, "Server Group: LOCAL" gives the key "LOCAL".
                serverEntry.key = token.substring( SERVER_GROUP_PREFIX.length() ).trim();
            } else if ( (serverEntry != null) && (serverEntry.key != null) ) {

                if ( (serverEntry.value == null) && token.startsWith( SERVER_PROTOCOL_PREFIX ) ) {
                    // Only the first protocol line of a group is used. Later ones fall through to
                    // suffix.
                    serverEntry.value = AaaServerGroupPanel.encodeSecret( token.substring( SERVER_PROTOCOL_PREFIX.length() ).trim() );
                } else if ( (serverEntry.label == null) &&
                            token.startsWith( SERVER_ADDRESS_PREFIX ) ) {
                    // Only the first address line is used as the label, which also becomes the
                    // clear command's host.
                    serverEntry.label = token.substring( SERVER_ADDRESS_PREFIX.length() ).trim();
                } else {
                    // Every other non-empty line becomes detail text shown in statsArea, one line
                    // per entry.
                    serverEntry.suffix = serverEntry.suffix + token + "\n";
                }
            }

            token = dataLines.readLine();
        }

        // Save off the last parsed entry, if one was found
        if ( serverEntry != null )
            serverEntries.add( serverEntry );
    }

    /**
     * Handle change of state for the server list to show the selected
     * server details.
     */
    public void itemStateChanged( ItemEvent e ) {
        showSelectedServerDetails();
    }
    
    public void actionPerformed( ActionEvent ea ) {

        if ( ea.getSource() == serversPanel.clearStatsButton )
            onClearStatistics();

        // Runs for every action, including the clear button.
        super.actionPerformed( ea );
    }

    /**
     * Clears the statistics of the selected server group, for its
     * host unless it is the LOCAL group.
     */
    protected void onClearStatistics() {

        int selectedRow = serversPanel.getTable().getSelectedRow();
        ConfigEntry selectedEntry = null;

        if ( selectedRow >= 0 ) {
            selectedEntry = (ConfigEntry)serversPanel.getTable().cellValue( selectedRow, 0 );

            // LOCAL is cleared by group name alone. Any other group also gets "host " plus the
            // parsed Server Address. With no row selected, nothing is sent.
            String clearCommand = "clear aaa-server statistics " + selectedEntry.key;
            if ( !selectedEntry.key.equals( "LOCAL" ) )
                clearCommand += " host " + selectedEntry.label;

            FirewallConfig device = AppContext.getDevice();
            String yield = device.executeCommand( clearCommand );
            // Only the authorization outcome of the result is checked. The command output itself
            // is not shown.
            checkAuthorization( clearCommand, yield );
        }
    }

    /**
     * Display the server details to the text area from the loaded
     * suffix details.
     */
    public void showSelectedServerDetails() {

        int selectedRow = serversPanel.getTable().getSelectedRow();
        ConfigEntry selectedEntry = null;

        if ( selectedRow >= 0 ) {
            selectedEntry = (ConfigEntry)serversPanel.getTable().cellValue( selectedRow, 0 );
            if ( selectedEntry != null && selectedEntry.suffix != null )
                serversPanel.statsArea.setText( selectedEntry.suffix );
            // The caret is reset even when no entry data was found.
            serversPanel.statsArea.moveCaretPosition( 0 );
        }
    }

    /**
     * This method updates the table with the parsed data.
     */
    public void doAction() {
        // Load the server details
        serversPanel.getTable().setUpdatesSuspended( true );

        // Like the OSPF table, only rows beyond the current row count are written.
        int first = serversPanel.getTable().getRowCount();
        int numRows = serverEntries.size();

        int col = 0;
        for ( int row = first; row < numRows; ++row ) {

            ConfigEntry thisRow = (ConfigEntry)serverEntries.elementAt( row );
            // The ConfigEntry is stored as the cell data of column 0. showSelectedServerDetails
            // and onClearStatistics read it back from there.
            serversPanel.getTable().setCell( row, col++, thisRow.key, thisRow );
            serversPanel.setCellValue( row, col++, thisRow.value );
            // Concatenation shows "null" when the group had no address line.
            serversPanel.setCellValue( row, col++, "" + thisRow.label );
            col = 0;
        }

        serversPanel.getTable().setUpdatesSuspended( false );

        // Re-shows the selected row's details, which runCommand cleared.
        showSelectedServerDetails();
    }

	public Object buildRequest() { return SHOW_COMMAND; }
    
}
