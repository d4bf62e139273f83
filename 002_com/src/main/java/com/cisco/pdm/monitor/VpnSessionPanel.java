/*
 * Sends a VPN session encryption-ratio command through the command executor, parses the reply into
 * name, type and value rows, and shows them in a table with total and cumulative labels. refresh
 * resets the selections and refills the profile and cluster-member combos; getTarget builds the
 * command from them; doWork runs it and fills the sessions vector; performAction copies rows not
 * yet in the table. With feature 385 on, the cluster-wide command is used and only the selected
 * unit's block is parsed; otherwise the profile-filtered reply is parsed line by line, with
 * retries. The selections are guarded by this panel's lock, and every combo change restarts the
 * lookup.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.options.OptionFormatter;
import com.cisco.common.util.OptionMap;
import com.cisco.gui.swing.panels.LookupPanel;
import com.cisco.gui.swing.panels.UiTasks;
import com.cisco.gui.swing.widgets.table.ColumnFormat;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;
import com.cisco.pdm.ui.StatusBar;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/** 
 * Shows VPN session encryption ratio statistics, per connection profile
 * or, on a cluster, per cluster member.
 */
public class VpnSessionPanel extends LookupPanel implements ItemListener {
   
    /**
     * Used when feature 385 is off; getTarget appends the profile filter argument to it.
     */
    private static final String SHOW_RATIO_COMMAND = "show vpn-sessiondb ratio encryption";
    /**
     * Used when feature 385 is on; its reply holds a block per unit, and doWork parses only the
     * selected unit's block.
     */
    private static final String CLUSTER_RATIO_COMMAND = "cluster exec show vpn-sessiondb ratio encryption";
    
    /**
     * Default profile selection
     */
    public static final String ALL_PROFILES = "-- All Connection Profiles --";
    /**
     * Prefixes for unit names in the cluster member combo; itemStateChanged takes the third
     * space-separated word back out.
     */
    static final String MASTER_LABEL = "MASTER";
    static final String SLAVE_LABEL = "SLAVE";
    
    /**
     * Maps the selected connection profile to the command's filter argument.
     * Profile names containing spaces are quoted.
     */
    public static final OptionMap profileFilter = new OptionMap(
    		new String[][] {{ALL_PROFILES, ""} },
            new OptionFormatter() {

                // Mode 0 strips the first seven characters, the length of "filter ", so "filter
                // Sales" becomes "Sales". Any other mode quotes names that contain spaces and
                // prefixes "filter ", so "My Group" becomes filter "My Group".
                @Override
                public String resolve(String selectedfilter, int mode) {
                	
                	String filter = "filter ";
                    String filterValue = mode == 0 ? selectedfilter : quoteIfSpaced(selectedfilter);
                    
                    if (mode == 0) {
                        // mode 0 removes the "filter " text
                        try {
                            // A value shorter than "filter " makes substring throw; the exception
                            // is caught and the value is returned unchanged.
                            filterValue =
                                    filterValue.substring(filter.length());
                        } catch (StringIndexOutOfBoundsException ex) {
                            // filterValue not long enough; do nothing
                        }
                    } else {
                        // add filter to query passed in
                        filterValue = filter + filterValue;
                    }
                    return filterValue;
                }
                
                // Returns null for null, otherwise the trimmed value, wrapped in double quotes
                // when a space remains inside it.
                private String quoteIfSpaced(String filterValue) {
                    if (filterValue == null)
                        return null;

                    filterValue = filterValue.trim();
                    if (filterValue.indexOf(' ') != -1) {
                        filterValue = '"' + filterValue + '"';
                    }
                    return filterValue;
                }
            } );
    
    
     
    private EncryptionStatsPanel form;

    /**
     * Rows parsed by doWork and copied into the table by performAction; it is cleared at the start
     * of each parse and on failure.
     */
    private Vector sessions = new Vector();
    
    /**
     * Both selections are written under this object's lock and read under it in doWork and
     * getTarget.
     */
    private String selectedProfile = ALL_PROFILES;
    /**
     * Name of the unit whose block doWork parses in cluster output; refresh sets it to the local
     * unit and itemStateChanged sets it from the member combo.
     */
    private String selectedMaster = "";
    
    /** Constructor
     * Setup the form and the table model
     */
    public VpnSessionPanel() {
        super(new EncryptionStatsPanel());
        // The form given to the base class is fetched back and cast so its concrete fields can be
        // used.
        form = (EncryptionStatsPanel)super.getForm();
        
        // Both combos share this listener, so a change in either one updates both selections and
        // restarts the lookup.
        form.selector.addItemListener(this);
        form.clusterMemberField.addItemListener(this);
        
        // tableModel is an instance field whose initializer runs right after the super call, so it
        // is already set here.
        form.table.setModel(tableModel);
        form.table.setShowGrid(true);
        tableModel.setColumnNames(form.columnNames);
        form.table.setColumnWidths(EncryptionStatsPanel.columnWidths);
        // Column 1 is formatted as text and column 2 as a number.
        tableModel.setColumnFormat(1, ColumnFormat.TEXT);
        tableModel.setColumnFormat(2, ColumnFormat.NUMERIC);
    }

    /** refresh the profile filter and clear some text
     */
    @Override
    public void refresh() {
        MainFrameController.getInstance2().showBusyCursor2(null);
        // reset filter fields
        synchronized (this) {
            // Each refresh resets the profile to all profiles; the master is reset to the local
            // unit only in cluster mode.
            selectedProfile = ALL_PROFILES;
            
           	if(AppState.getClusterMode()!=0)
           	{
            selectedMaster = AppState.getLocalUnitName();
            }
        }
               
        form.selector.removeAllItems();
        // The combo is rebuilt from the option map first, so the all-profiles entry comes before
        // the device's entries.
        profileFilter.fill(form.selector);
        
        // Entry names are added only when the UI mode is not 3; with feature 385 on, names
        // containing DefaultRA or DefaultWEBVPN are skipped.
        if (Log.getUiMode() != 3) {
        Iterator iter = MainFrameController.currentDevice().getSortedEntryNames();
        while(iter.hasNext()) {
        	String name = (String)iter.next();
        	if(MainFrameController.currentDevice().isFeatureEnabled(385)){        		
        		if((name.contains("DefaultRA") || name.contains("DefaultWEBVPN"))) continue;
        		form.selector.addChoice(name);
        	}else{
        		form.selector.addChoice(name);        		
        	}        
        }
        }
        // Every unit except the local one is listed as a slave. The local unit is listed first
        // as master, built from the current cluster state.
        if(MainFrameController.currentDevice().isFeatureEnabled(385) && AppState.getClusterMode()!=0){
        	form.clusterMemberField.removeAllItems();
        	// e.g. a local unit named unitA gives "MASTER ( unitA )", whose third word after
        	// splitting on spaces is unitA.
        	String master = MASTER_LABEL + " ( " +AppState.getLocalUnitName()+ " )";
        	form.clusterMemberField.addItem(master);
        	String[] names = AppState.getUnitNames();
        	for(String name : names) {
        		if(!name.equals(AppState.getLocalUnitName())){
        			form.clusterMemberField.addChoice(SLAVE_LABEL+ " ( " +name+ " )" );
        		}
        	}
        }        
        // The labels go back to their bare captions; doWork later fills them with the figures from
        // the reply.
        form.totalActiveLabel.setText("Total Active Sessions:");
        form.cumulativeLabel.setText("Cumulative Sessions:");

        super.refresh();
    }

    /** refresh the encryption table by issuing the filter command */
    @Override
    public void doWork(Object cmd) throws Exception {
        // A stopped lookup skips sending the command.
        if (isStopped()) {
            return;
        }
        
        String response;
        CommandExecutor ce = MainFrameController.getConfigHelper();
        // get sessions stats
        response = ce.handleWithTimeout((String)cmd);

        if (response == null || response.length() <= 0 || response.startsWith("https://"))
            return;
        
        // acceptResponse can reject the reply before any clearing or parsing happens.
        if (!acceptResponse((String)cmd, response)) {
            return;
        }

    	StatusBar.updateProgress(3);
        int retries = 0;
        // Old rows are discarded before parsing, so each run rebuilds the list from scratch.
        sessions.removeAllElements();
        BufferedReader reader = null;
        try {
            if(MainFrameController.currentDevice().isFeatureEnabled(385)){
            	
            	// Cluster path: the whole reply is split into lines and scanned for the header of
            	// the selected unit's block.
            	String[] lines = response.split("\n");
            	String master;
            	// The name is copied once under the lock, so the whole scan uses a single unit
            	// name.
            	synchronized (this) {
            		master = selectedMaster;
            	}
            	
            	for(int i=0; i<lines.length; i++) {
            		String line = lines[i];
            		// The header matches either master(LOCAL):*** or master:***; parsing starts on
            		// the line after it.
            		if(line.contains(master + "(LOCAL):***") || line.contains(master + ":***")){
            			i++;
                        while(i < lines.length) {
                        	line = lines[i];
                    		// A line containing ***** ends this unit's block and the run.
                    		if(line.contains("*****"))
                    			return;
                        	if (line.length() > 0 && !line.startsWith("Encryption") &&
                                    !line.startsWith("Filter Group")) {
                                // e.g. "Total Active Sessions  : 4" becomes "Total Active
                                // Sessions: 4", since the pattern drops any spaces before each
                                // colon.
                                if (line.startsWith("Total Active ")) {
                                    new UiTasks.LabelSetter(
                                                 form.totalActiveLabel, 
                                                 line.replaceAll(" *:", ":"))
                                         .apply(false);
                                } else if (line.startsWith("Cumulative ")) {
                                    new UiTasks.LabelSetter(
                                                 form.cumulativeLabel, 
                                                 line.replaceAll(" *:", ":"))
                                         .apply(false);
                                } else {
                                    // a data row: name, type, value
                                    StringTokenizer st = new StringTokenizer(line, " ");
                                    // A row needs at least three space-separated tokens to be
                                    // added; a line with fewer is dropped, and tokens after the
                                    // third are ignored.
                                    SessionRow row = new SessionRow();
                                    if (st.hasMoreElements()) {
                                        row.name = st.nextToken();
                                    }
                                    if (st.hasMoreElements()) {
                                        row.type = st.nextToken();
                                    }
                                    if (st.hasMoreElements()) {
                                        row.value = st.nextToken();
                                        sessions.add(row);
                                    }
                                }
                            }
                        	i++;                        	
                        }
                        // Running out of lines after the header also ends the run, so only the
                        // first matching block is read.
                        return;
            		} else{
            			// Lines before the header leave the list empty.
            			sessions.removeAllElements();
            		}
            	}
            	
            }else{
            	// Single-device path: the reply is read line by line until it ends or the lookup
            	// is stopped.
            	reader = new BufferedReader(new StringReader(response));

            	String line = reader.readLine();
            	// Each pass checks the row count for a repaint before handling its line; e.g. 45
            	// rows skip the repaint and 60 rows trigger it.
            	while(!isStopped() && line != null) {
            		// repaint while there are fewer than 30 rows, then at every multiple of 30
            		if (sessions.size() % 30 == 0 ||
            				sessions.size() < 30)
            			repaintTable();

            		// other side is not ready to provide the stats ...
            		// back off and try again
            		if (line.startsWith("Another session ")) {
            			// The first three busy replies each wait and resend the command; a fourth
            			// shows a message to the user and ends the run.
            			if (retries >= 3) {
            				String s = AsdmDeviceUtils.getProductName() + " is temporarily unable to contact the firewall.";
            				MessageDialogs.showMessage(Log.getParentFrame(), s, 3);
            				return;
            			}

            			// wait 3 seconds before retrying
            			Thread.sleep( 3000 );
            			retries++;

            			// The resent reply replaces the reader, and parsing restarts from its
            			// first line.
            			response = ce.handleWithTimeout((String)cmd);

            			if (!acceptResponse((String)cmd, response)) {
            				return;
            			}

            			reader = new BufferedReader(new StringReader(response));
            			line = reader.readLine();
            			continue;
            		} 

            		// Blank lines and lines starting with Encryption or Filter Group are skipped.
            		if (line.length() > 0 && !line.startsWith("Encryption") &&
            				!line.startsWith("Filter Group")) {
            			if (line.startsWith("Total Active ")) {
            				new UiTasks.LabelSetter(
            						form.totalActiveLabel, 
            						line.replaceAll(" *:", ":"))
            				.apply(false);
            			} else if (line.startsWith("Cumulative ")) {
            				new UiTasks.LabelSetter(
            						form.cumulativeLabel, 
            						line.replaceAll(" *:", ":"))
            				.apply(false);
            			} else {
            				// a data row: name, type, value
            				StringTokenizer st = new StringTokenizer(line, " ");
            				SessionRow row = new SessionRow();
            				if (st.hasMoreElements()) {
            					row.name = st.nextToken();
            				}
            				if (st.hasMoreElements()) {
            					row.type = st.nextToken();
            				}
            				if (st.hasMoreElements()) {
            					row.value = st.nextToken();
            					sessions.add(row);
            				}
            			}
            		} 

            		line = reader.readLine();
            	} 
            }
        } catch (Exception e) {
            // Any failure is printed, the partial rows are dropped and the failure is rethrown;
            // an interrupted sleep restores the interrupt flag. The
            // finally block still closes the reader when one was opened.
            e.printStackTrace();                     
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            sessions.removeAllElements();
            throw e;
        } finally {
        	if(reader !=null)
        	reader.close(); 	
        }
    }

    /** update the table with any new sessions */
    @Override
    public void performAction() {
        
        // Only rows past the table's current row count are copied, so earlier rows are not
        // rewritten; e.g. with 10 table rows and 25 sessions, entries 10 to 24 are set.
        int row = form.table.getRowCount();
        int sessionCount = sessions.size();
        for(int i=row; i < sessionCount; ++i) {
            SessionRow srow = (SessionRow)sessions.elementAt(i);
            form.table.getSortableModel().setEntry(i, srow);
        }
    }

    /** session data */
    static class SessionRow {
        public String name;
        public String type;
        public String value;
    }
    
    /** Table model for displaying encryption stats */
    EntryTableModel tableModel = new EntryTableModel() {
        // Column 0 shows the name, 1 the type and 2 the value; any other column shows an empty
        // string.
        public Object getValueAt(int row, int column) {
            SessionRow srow = (SessionRow) rows.get(row);
            switch (column) {
                case 0 :
                    return srow.name;
                case 1 :
                    return srow.type;
                case 2 :
                    return srow.value;
                default :
                    return "";
            }
        }
    };

    /** Returns the command that fetches the data */
    @Override
    public synchronized Object getTarget() {
    	
    	// With feature 385 on, the cluster command goes out unfiltered; otherwise the selected
    	// profile's filter argument from profileFilter follows a space.
    	if(MainFrameController.currentDevice().isFeatureEnabled(385))        	
    		return CLUSTER_RATIO_COMMAND;
    	else return SHOW_RATIO_COMMAND + " " + profileFilter.getValue(selectedProfile);
    }

    /** Called when the profile or cluster member combo is changed, use the selected item */
    public void itemStateChanged(ItemEvent e) {
        synchronized (this) {
            // A null selection leaves the previous value in place.
            if (form.selector.getSelectedItem() != null ) {
                selectedProfile = form.selector.getSelectedItem().toString();
            }
            
            if (form.clusterMemberField.getSelectedItem() != null ) {
            	// An entry such as "SLAVE ( unitB )" splits on spaces into SLAVE, (, unitB and ),
            	// so the third word is the unit name.
            	String[] str = ((String) form.clusterMemberField.getSelectedItem()).split(" ");
            	if(str != null)
            		if(str.length >1) 
                		selectedMaster = str[2].trim();
            }
            
        }
        // Runs after every change from either combo, outside the lock, so the next fetch uses the
        // new selections.
        restartLookup();
    }
}
