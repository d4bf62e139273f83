package com.cisco.pdm.monitor;

import com.cisco.applet.support.PropertyResolver;
import com.cisco.applet.support.StringTranslationTable;
import com.cisco.ui.swing.table.dnd.ColumnClasses;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.help.TableCommand;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The bridge between the view and model for the vpn session ratio panel
 *
 */
public class VpnSessionRatioCtrl extends TableCommand implements ItemListener 
{
    
    private static final String RATIO_COMMAND = "show vpn-sessiondb ratio protocol";    
   
   
    
    /**
     * This is a formatter that can convert between the
     * display and cli argument forms of a connection profile.
     */
    public static final StringTranslationTable profileFormatter = 
        new StringTranslationTable( 
            //list of special values
            // display value, CLI arg
            new String[][]{
                        {"-- All Connection Profiles --", "" ,
                         }, 
            }, 
             
            //resolves values not in the static list above
            new PropertyResolver(){
                // mode 0 strips the "filter " prefix for display,
                // any other mode prepends it for the CLI
                @Override
                public String resolve( String name, int mode ) {
                    // Mode 0 drops the first seven characters whether or not they are "filter ",
                    // so "filter sales" becomes "sales". A value shorter than the prefix throws,
                    // and the catch returns it unchanged. Any other mode turns "my group" into
                    // filter "my group".
                    String STR_PREFIX = "filter ";
                    String fixedName = normalize(name);
                    String ret  ;
                    if( mode == 0 ) {
                        try {
                            ret = name.trim().substring( STR_PREFIX.length() ).trim() ;
                            if( ret.length() > 1 && ret.startsWith( "\"" ) && ret.endsWith( "\"" ) ) {
                                ret = ret.substring( 1, ret.length() - 1 );
                            }
                        } catch( StringIndexOutOfBoundsException e ) {
                            ret = fixedName;
                        } 
                    } else { // build the CLI argument form
                        ret = STR_PREFIX + fixedName; 
                    }
                    return ret;
                }
                
                // Trims the value and wraps it in double quotes if it contains a space, so the CLI
                // reads it as one argument.
                private String normalize( String value ) {
                    if( value == null ) {
                        return null;
                    }
                    value = value.trim(); 
                    if( value.indexOf( ' ' ) != -1 ) {
                        value = '"' + value + '"';
                    }
                    return value;
                }
            }
    );
    
    private Vector<SessionRatioRow> rows = new Vector<SessionRatioRow>();
    private ProtocolStatisticsPanel view;
    /**
     * Starts on the all-profiles entry, which the formatter maps to an empty CLI argument.
     */
    private String selectedProfile = ALL_PROFILES;
    public static final String ALL_PROFILES = "-- All Connection Profiles --" ;
    
    /**
     * Builds the panel first, because getDialog() must return it before the combo box and table
     * can be wired.
     */
    public VpnSessionRatioCtrl() 
    {
        super( new ProtocolStatisticsPanel() );
        view = (ProtocolStatisticsPanel) super.getDialog();
        view.statisticsSelector.addItemListener(this);
        view.table.setModel(tableModel);
        view.table.setShowGrid(true);
        tableModel.setColumnNames(view.columnNames);
        view.table.setColumnWidths(ProtocolStatisticsPanel.columnWidths);
        //set the column types of the sessions and ratio columns
        tableModel.setColumnClass( 1, ColumnClasses.NUMBER_COLUMN );
        // Column 1 holds the session count and column 2 the ratio. These indices must match the
        // order in getValueAt.
        tableModel.setColumnClass( 2, ColumnClasses.RATIO_COLUMN );
    }
   
    /**ItemListener: Called when a selection changes in the combo box
     */
    @Override
    public void itemStateChanged( ItemEvent evt ) {
        // Written under the same lock that getTarget holds, so a command is never built from a
        // half-changed selection.
        synchronized ( this ) {
            selectedProfile = (String) view.statisticsSelector.getSelectedItem();
        }
        execute();
    }
    
    /**
     * Start4 overrides the base method to provide special processing
     * that is needed for the vpn session ratio panel.
     */
    @Override
    public void start() {
        // Shows the busy cursor while the combo box is rebuilt and the first query starts.
        MainFrameController.getInstance2().showBusyCursor2( null ) ;
        
        synchronized ( this ) {
            // Every start queries all profiles, whatever was selected before.
            selectedProfile = ALL_PROFILES ;
        }
        view.statisticsSelector.removeAllItems() ;
        
        profileFormatter.populateComboBox(view.statisticsSelector);
        
        // The device's profile names are added only when the privilege level is not 3. Otherwise
        // the list keeps just the all-profiles entry.
        if( DeviceContext.getPrivilegeLevel() != 3 ) {
            //monitor only users cannot use this feature and client
            //only shows the all tunnel-groups option
            Iterator itr = MainFrameController.getCurrentDevice().getSortedEntryNames();
            //now add the rest of the names from the device
            while ( itr.hasNext() )
            {
                String profile = (String) itr.next();
                view.statisticsSelector.addEntry( profile );
            }
        }
        
        view.totalActiveSessionsLabel.setText("Total Active Sessions:");
        view.cumulativeSessionsLabel.setText("Cumulative Sessions:");
        
        super.start();
    }
    
    /**
     * This implementation of doWork goes through the processing necessary
     * to get the protocol statistics information from the device and add
     * the collected data to a vector to be painted by performAction().
     */
    @Override
    public void doWork( Object arg ) throws Exception {
        // Returns before sending the command if the thread was already interrupted.
        if( isThreadInterrupted() ) {
            // Thread was interrupted before we got going.
            return;
        }
        
        //breakout the intervals into smaller increments and
        //intermittently update the table to keep the ui responsive
        
        CommandExecutor ch = MainFrameController.getConfigHelper() ;
        String line = ch.handleWithTimeout( (String) arg );
        
        if( line != null && line.length() > 0 && ! line.startsWith( "https://" )) {
        	if (!checkAuth((String)arg, line)) {
        		return;  // not authorized
        	}
            StatusBar.updateProgress( 3 );
            
            //read through the command response line by line
            rows.removeAllElements();
            BufferedReader br = null;
            try {
            	// number of retries so far
            	int count = 0;
            	br = new BufferedReader( new StringReader( line ) );
                line = br.readLine();
                
                while (! isThreadInterrupted() && line != null) {
                	// Refreshes the table on every line until 30 rows exist, then only while the
                	// row count is a multiple of 30. performAction appends only the new rows, so
                	// each refresh is cheap.
                	if ( (rows.size() % 30) == 0 || (rows.size() < 30 ) ) {
                            runOnEdt();
                    } 

                    // check for a retry message
                    if (line.startsWith("Another session ")) {
                    	// three seconds between retries, at most three retries
                    	if (count >= 3) {
                    		StandardDialog2.showMessage(DeviceContext.getParentFrame(), 
                				    AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.",
                				    3);
                    		return;
                    	} else {
                    		Thread.sleep(3000);
                        	line = ch.handleWithTimeout( (String) arg );
                        	if (!checkAuth((String)arg, line)) {
                        		return;  // not authorized
                        	}
                        	br = new BufferedReader (new StringReader( line ) );
                            line = br.readLine();
                        	count++;
                        	continue;                    		
                    	}
                    }

                    // Blank lines and the two header lines are skipped, but reading still
                    // advances.
                    if (line.length() > 0 && !line.startsWith("Protocol") && !line.startsWith("Filter Group")) {
                    	if (line.startsWith("Total Active ")) {
                            // Removes the spaces before a colon, so "Total Active Sessions   : 5"
                            // becomes "Total Active Sessions: 5".
                            new AuthorizedCommand.LabelUpdater(view.totalActiveSessionsLabel, line.replaceAll(" *:", ":")).post(false);
                        } else if (line.startsWith("Cumulative ")) {
                            new AuthorizedCommand.LabelUpdater(view.cumulativeSessionsLabel, line.replaceAll(" *:", ":")).post(false);
                        } else {
                            // A row is kept only when it has at least three space-separated
                            // tokens: protocol, sessions and ratio. Any extra tokens are ignored.
                            StringTokenizer stk = new StringTokenizer(line, " ");
                            SessionRatioRow row = new SessionRatioRow();
                            if (stk.hasMoreElements()) {
                                row.protocol = stk.nextToken();
                            }
                            if (stk.hasMoreElements()) {
                                row.sessions = stk.nextToken();
                            }
                            if (stk.hasMoreElements()) {
                                row.ratio = stk.nextToken();
                                rows.add(row);
                            }
                        }
                        line = br.readLine();
                    } else {
                    	line = br.readLine();
                    }                    
                }
            }
            catch( Exception e ) {
            	e.printStackTrace();
            }
            finally {
            	br.close();
            }
        }
    }
    
    /* Append any new rows that have been read since
     * we were last called to the table.
     */
    @Override
    public void performAction() {
    	// Appends only rows at or beyond the table's current row count. Repeated calls during
    	// parsing therefore add each row once.
    	int rowCount = view.table.getRowCount();
    	int stop = rows.size();
        for (int i = rowCount; i < stop; i++) {
            SessionRatioRow row = rows.elementAt(i);
			view.table.getSortableModel().setRow( i, row );
        }
    }
    
    /** TableModel definition
     */
    VectorTableModel tableModel = new VectorTableModel(){
        @Override
        public Object getValueAt(int row, int col) {
            // Reads straight from the rows vector that doWork fills, indexed by table row.
            SessionRatioRow r=(SessionRatioRow)rows.get(row);
            switch(col){
                case 0: return r.protocol;
                case 1: return r.sessions;
                case 2: return r.ratio;
                default: return "";
            }
        }
    };    
    
    /**
     * TableCommand implementation method - returns the full command line
     * necessary to get the data to fill the rows with.
     */
    @Override
    public synchronized Object getTarget() {
        // For example, the all-profiles entry yields the bare command with a trailing space. A
        // named profile is appended in the formatter's CLI form.
        return RATIO_COMMAND + " " + profileFormatter.lookup( selectedProfile );
    }
    
    /**
     * Holds the tokens exactly as the device printed them, with no numeric parsing.
     */
    static class SessionRatioRow {
        public String protocol;
        public String sessions;
        public String ratio;
    }
}
