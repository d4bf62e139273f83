/*
 * Fetches the device's DNS host cache with one show command, parses the reply text into DnsHostRow
 * objects held in rows, and paints them into the panel's table. doWork rebuilds rows, and
 * performAction then replaces every table row from it, while the anonymous tableModel reads its
 * cells straight from the same rows vector. The Clear button is wired only when
 * MainFrameController.pollIntervalSeconds equals 15 and the configuration is not read-only; it
 * sends a cache-clear command before the inherited action handling runs.
 */
package com.cisco.pdm.monitor;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.TableCommand;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The bridge between the view and model for the dns cache panel
 *
 */
public class DnsHostsCtrl extends TableCommand implements ListSelectionListener {
    public static final String DNS_HOSTS_COMMAND = "show dns-hosts";
    
    private DnsCachePanel view;
    /**
     * Shared by doWork, which rebuilds it, and by performAction and tableModel.getValueAt, which
     * read it; it holds DnsHostRow objects.
     */
    private Vector rows = new Vector();
    

    public DnsHostsCtrl() {
        super(new DnsCachePanel());
        view = (DnsCachePanel) super.getDialog();
        // The Clear button stays visible and gets this listener only when both conditions hold;
        // otherwise it is hidden and can never send the clear command.
        if( MainFrameController.pollIntervalSeconds == 15 &&
                ! MainFrameController.getInstance2().getConfigModel().isReadOnly() ) {
            view.getClearButton().addActionListener(this);
        } else {
            view.getClearButton().setVisible(false);
        }
        // tableModel is set by a field initializer, and instance initializers run before the rest
        // of the constructor body, so it already exists here.
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(view.columnNames);
        view.table.setColumnWidths(DnsCachePanel.columnWidths);
                
        // column types of the address and yes/no columns
        tableModel.setColumnClass(1, VectorTableModel.ADDRESS_LIST_COLUMN);
        // Columns 2 and 4 hold the Yes/No strings set for temporary and reachable; column 3, the
        // age, keeps the default class.
        tableModel.setColumnClass(2, VectorTableModel.YES_NO_COLUMN);
        tableModel.setColumnClass(4, VectorTableModel.YES_NO_COLUMN);
    }
    
    /**
     * This implementation of doWork goes through the processing
     * necessary to get the dns cache information from the 
     * device.
     */
    @Override
    public void doWork( Object arg ) throws Exception 
    {   
        CommandExecutor ch = MainFrameController.getConfigHelper();
        String line = ch.handleWithTimeout( DNS_HOSTS_COMMAND );
        // An empty reply returns before rows is touched, so the table keeps its previous contents.
        if( line.length() <= 0 ) {
        	return;
        }
        
        if (!checkAuth((String)arg, line)) {
        	return;  // not authorized
        }
        
        StatusBar.updateProgress( 3 );
        DnsHostRow row = null;
        StringTokenizer stk = new StringTokenizer(line, "\n");        
        // Rows are cleared before the busy-retry loop, so giving up after the retries leaves an
        // empty table.
        rows.removeAllElements();
        if( stk.hasMoreTokens() ) {
        	// The first line of every reply is consumed here and is never parsed as a host; only
        	// the lines after it reach the loop below.
        	String secondFirstLine = stk.nextToken() ;
        	int count = 0;
        	// A busy reply is fetched again after 3 s; once count reaches 3, three retries have
        	// been made, so the message is shown and doWork returns.
        	while (secondFirstLine.startsWith("Another session ")) {
            	// three seconds between retries, at most three retries
            	if (count >= 3) {
            		StandardDialog2.showMessage(DeviceContext.getParentFrame(), 
            				AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
            				3);
            		return;
            	} else {
                	Thread.sleep(3000);
                	count++;
                	line = ch.handleWithTimeout( DNS_HOSTS_COMMAND );
                    stk = new StringTokenizer(line, "\n");
                    if( stk.hasMoreTokens() ) {
                    	secondFirstLine = stk.nextToken() ;
                    }  
            	}
        	}        	
        }      
        String addrs = "";
        String addresses = "";
        while( stk.hasMoreTokens() )
        {
            line = stk.nextToken();
            StringTokenizer link = new StringTokenizer( line );
                        
            if( link.hasMoreTokens() ) {
                addrs = link.nextToken().trim();
                if( IpAddress.isValidAddress( addrs ) )
                {
                    // Address lines that come before any host line have no row to attach to and
                    // are skipped.
                    if( row == null ) {
                        continue;
                    }
                    addresses = addresses.equals("") ? addrs : addresses + "; " + addrs;
                }
                else 
                {                    
                    addresses = "";
                    row = new DnsHostRow();
                    row.hostName = addrs;
                    // A row is added to rows only once all five leading tokens are present; a
                    // shorter host line leaves a row that is never shown, yet the address lines
                    // after it still go to that row.
                    if ( ! link.hasMoreTokens() ) {
                        continue;
                    }
                    String isTemp = link.nextToken();
                    if( isTemp.indexOf( "temp" ) != -1 ) {                        
                        row.temporary = "No";
                    } else {
                        row.temporary = "Yes";
                    }
                    if ( ! link.hasMoreTokens() ) {
                        continue;
                    }
                    String reachableStr = link.nextToken();
                    if( reachableStr.indexOf( "OK" ) != -1 ) {
                        row.reachable = "Yes";
                    } else {
                        row.reachable = "No";
                    }
                    if( ! link.hasMoreTokens() ) {
                        continue;
                    }
                    String ageStr = link.nextToken().trim();
                    try {
                        // The parse only checks that the age is an integer; the original string is
                        // kept and suffixed, and a non-integer age shows as "-".
                        Integer.parseInt( ageStr );
                        row.ageHours = ageStr + " hours" ;
                    } catch( NumberFormatException e ) {
                        row.ageHours = "-";
                    }
                    if( ! link.hasMoreTokens() ) {
                        continue;
                    }
                    link.nextToken(); //discard the timer
                    rows.addElement( row );
                }
                // Tokens after the timer on a host line, or after the first address on a
                // continuation line, are appended to the same semicolon-separated list.
                while ( link.hasMoreTokens() ) {
                    if ( addresses.equals("") ) {
                        addresses = link.nextToken().trim();
                    } else {
                        addresses = addresses + "; " + link.nextToken().trim();
                    }
                }
                // row is non-null here, because address lines with no row continued above and
                // every other line has just created one.
                row.addresses = addresses;
            }
        }
    }
    
    @Override
    public void performAction() {
        // Clears the table model and rewrites every row, so after each refresh the table mirrors
        // rows exactly.
        view.table.getSortableModel().clearRows() ;
        int stop = rows.size();
        for (int i = 0; i < stop; i++) {
            DnsHostRow s = (DnsHostRow) rows.elementAt(i);
            view.table.getSortableModel().setRow( i, s );
        }
    }
        
    /**
     * Send the command to clear the dns cache in the device
     */
    public void clearCache() {
        String clearCmd = "clear dns-hosts cache";
        CommandExecutor ch = MainFrameController.getConfigHelper();
        // Unlike doWork, this uses handle with no timeout; the result only goes through checkAuth,
        // and the cache is not re-read here.
        String resultStr = ch.handle(clearCmd);
        checkAuth(clearCmd, resultStr);
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Events from other sources skip the clear but still reach the superclass handler.
        if (evt.getSource() == view.getClearButton()) {
            clearCache();
        }
        super.actionPerformed(evt);
    }

    @Override
    public Object getTarget() {
        return DNS_HOSTS_COMMAND;
    }
    
    /**
     * Reads cells from the outer rows vector by index: 0 host, 1 addresses, 2 temporary, 3 age, 4
     * reachable; any other column is blank.
     */
    VectorTableModel tableModel = new VectorTableModel(){
        @Override
        public Object getValueAt(int row, int col) {
            DnsHostRow r=(DnsHostRow)rows.get(row);
            switch( col ) {
                case 0: return r.hostName;
                case 1: return r.addresses;
                case 2: return r.temporary;
                case 3: return r.ageHours;
                case 4: return r.reachable;
                default: return "";
            }
        }
    };
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Adjusting events return early, and settled selections fall through with no action
        // either.
        if (e.getValueIsAdjusting()) {
            return;
        }
        
    }
    
    /**
     * Every field starts as an empty string, so a token missing from a device line shows as a
     * blank cell.
     */
    class DnsHostRow {
        public String hostName      = "";
        public String temporary     = "";
        public String reachable     = "";
        public String ageHours      = "";
        public String addresses     = ""; 

        public DnsHostRow() {}
    }
    
}
