/*
 * Runs a cluster-wide packet-tracer show command and turns its output into rows of a three-column
 * summary table for the unit named when the panel is built. The base monitor cycle calls refresh,
 * which runs doWork with getCommand's text. When feature 385 is enabled, doWork hands the output
 * to parseClusterOutput, which fills the shared tracerEntries map. Otherwise the output is read
 * into a SessionCounts value. updateView then reloads the table model from tracerEntries. The
 * selected tab lives in the static selectedIndex, and showTab keeps the combo, card layout,
 * listeners and an immediate update in step.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.util.OptionMap;
import com.cisco.common.ui.panel.MonitorActionPanel;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.CommandExecutor;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Panel showing packet tracer statistics for a cluster unit.
 */

public class ClusterPacketTracerPanel extends MonitorActionPanel
implements ItemListener  {
	/**
	 * Index of the only tab that getTracerPanel maps to a panel; any other index yields null.
	 */
	public static int packetTracerIndex = 0;

	/**
	 * Options for the tab selector combo; it holds a single entry, so the combo has one item at
	 * index 0.
	 */
	public OptionMap selectionHelper = new OptionMap();
    public OptionMap tableHelper = new OptionMap();
    /**
     * Static, so every instance shares one selected tab; each constructor overwrites it with its
     * index argument.
     */
    public static int selectedIndex = 0;
    protected PacketTracerView panelView;
    protected PacketTraceFilterPanel tracerPanel;
    /** Session counts. */
    private SessionCounts sessionCounts;
    
    /** Command used to get packet tracer stats. */
    public static final String PACKET_TRACER_COMMAND =
        "cluster exec show packet-tracer";
    protected boolean autoRefresh;

    /** Read only flag. */
    protected boolean readOnly;

    /** table model for packet tracer summary display */    
    protected EntryTableModel tableModel;

    /**
     * Top-level entries in insertion order, so the table lists them in parse order; a repeated
     * name replaces the value but keeps its first position.
     */
    private LinkedHashMap <String, TracerEntry> tracerEntries = new LinkedHashMap <String, TracerEntry>();
    
    /**
     * Unit name matched against AppState's device list and against unit header lines in cluster
     * output.
     */
    private String deviceName;
    /**
     * Constructor.
     */
    public ClusterPacketTracerPanel(int index, String name) {
        // The view has to go to the super constructor, so it is read back and cast before any of
        // its widgets are used.
        super(new PacketTracerView(index));
        panelView = (PacketTracerView) super.getView();
        
        selectedIndex = index;
        deviceName = name;
        MainFrameController.currentDevice();
       	// Built before setUpTable, because setUpTable calls refreshTab, which needs getTracerPanel
       	// to return this panel.
       	tracerPanel = new PacketTraceFilterPanel(this, panelView.tracerContainer, name);

        selectionHelper.setOptions(
                new String[][] {
                        {"Tracer Packet ID","Tracer Packet ID"},
                    });


        // Runs after the options are set, since it fills the combo from selectionHelper.
        setUpTable();
    }

    /**
     * True when the current device supports IKEv2; decides whether the summary table model is
     * created.
     */
    private static boolean isIkev2Enabled() {
        return TunnelGroup.supportsFeature((MainFrameController.currentDevice()),
            TunnelGroup.Feature.IKEV2);
    }
    
    private static boolean isTracerAvailable() {
        return MainFrameController.currentDevice().isFeatureEnabled(269);
    }    
    
    protected void setUpTable(){
    	// The listener is attached before populate, so filling the combo can already fire
    	// itemStateChanged.
    	panelView.tabCombo.addItemListener(this);
    	
        selectionHelper.populate(panelView.tabCombo);
        refreshTab(selectedIndex);
        
        // Without IKEv2 support tableModel stays null, and updateView then returns without
        // touching the table.
        if (isIkev2Enabled()) {        
            // set the table model, which is invariant
            tableModel = new SummaryTableModel();
            panelView.summaryTable.setModel(tableModel);
            panelView.summaryTable.setVisibleRows(5);
        }

        panelView.summaryTable.setShowGrid(false);
        panelView.summaryTable.setSortingEnabled(false);
        panelView.summaryTable.setRowSelectionAllowed(false);

        panelView.validate();    	
    }
    
    public int getSelectedIndex(){
    	return selectedIndex;
    }
    
    /**
     * Only index 0 (packetTracerIndex) yields the filter panel. refresh uses the result directly,
     * so it relies on selectedIndex being 0.
     */
    public PacketTracerBase getTracerPanel(int index){
    	if (index == packetTracerIndex) {
    		return tracerPanel;
    	}
    	return null;
    }

    /**
     * selectedIndex is set first, then the combo, so the card layout can show the card named by
     * the chosen combo item. Listeners are rebound next, then a synthetic update-button event
     * starts a data refresh.
     */
    public void showTab(int newSelection) {
    	selectedIndex = newSelection;
    	panelView.tabCombo.setSelectedIndex(selectedIndex);
    	((CardLayout)panelView.cardPanel.getLayout()).show(panelView.cardPanel, (String)panelView.tabCombo.getSelectedItem());
    	refreshTab(selectedIndex);
    	panelView.cardPanel.validate();
    	// Sends the same event a click on the update button would, through this panel's
    	// actionPerformed.
    	actionPerformed(new ActionEvent(panelView.updateButton,ActionEvent.ACTION_PERFORMED,
    			panelView.updateButton.getActionCommand()));
    }
    
    @Override
    public void onShow() {

    	// Static field, so the last panel shown sets the context name that every PacketTracerBase
    	// user sees.
    	PacketTracerBase.contextName = deviceName;
        showTab(selectedIndex);
        super.onShow();
    }

    /**
     * Synchronized so refreshes on one panel run one at a time. Exceptions from doWork are printed
     * and swallowed, so finishUpdate is always reached.
     */
    @Override
    public synchronized void refresh() {

        getTracerPanel(selectedIndex).refresh();
        
        try {
			doWork(getCommand());
		} catch (Exception e) {
			e.printStackTrace();
		}

        // stop updating
        finishUpdate(false, false);
    }
    
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Stops re-entry: showTab sets the combo, which fires this listener again, but by then the
		// indices already match.
		if( selectedIndex != panelView.tabCombo.getSelectedIndex()){
			cancelUpdate();
			showTab(panelView.tabCombo.getSelectedIndex());
		}
	}

	/**
	 * Rebinds listeners on the tab's panel, or on the panel at index 0 when the index has none.
	 */
	void refreshTab(int index){
		if( getTracerPanel(index) != null ){
			getTracerPanel(index).rebindListeners();
		}else{ // fall back to the first tracer panel
			getTracerPanel(0).rebindListeners();
		}		
	}


    /**
     * Update the table model, with fresh data.
     */

    @SuppressWarnings("unchecked")
    @Override
    public void updateView() {
        // invariant table model
    	if (tableModel == null) {
    		// No model exists without IKEv2 support, so there is nothing to reload.
    		return;
    	}
    	// Cleared first, then refilled with each parent followed by its children.
    	tableModel.clearEntries();
    	((SummaryTableModel)tableModel).loadEntries(tracerEntries);
    }
    	

    /**
     * One counter line: a name with allocated and freed counts, plus child entries that are listed
     * right after it.
     */
    private static class TracerEntry {
        String name; 
        int allocated;
        int freed;

        LinkedHashMap<String, TracerEntry> children = new LinkedHashMap<String, TracerEntry>();

        /**
         * Expects "name a/f" with exactly one space before the counts. For example, " blocks 12/10
         * " gives name blocks, allocated 12 and freed 10. A name of error gives zeros, and a
         * single word gives null. Counts without a slash or that are not numeric throw.
         */
        static TracerEntry parse(String entry, boolean isChild) {
            TracerEntry tracer = new TracerEntry();
            String [] split = entry.trim().split(" ");
            if(split.length > 1) {
                tracer.name = split[0].trim();
                if (split[0].trim().equals("error")) {
                	tracer.allocated = 0;
                	tracer.freed = 0;
                    return tracer;
                }
                split = split[1].split("/");
                tracer.allocated = Integer.parseInt(split[0].trim());
                tracer.freed = Integer.parseInt(split[1].trim());
                return tracer;
            }
            else {
                return null;
            }
        }
    }    
    
    @SuppressWarnings("unchecked")
	private static class SummaryTableModel extends EntryTableModel<TracerEntry> {
        final String [] columnNames = new String [] {
                "Type",
                "Allocated",
                "Freed"
        };

        static final int COL_TYPE = 0;
        static final int COL_ALLOCATED = 1;
        static final int COL_FREED = 2;       

        boolean extendedStats = 
            MainFrameController.currentDevice().isFeatureEnabled(385);

        /**
         * Constructor.
         */ 
        SummaryTableModel() {
            setColumnNames(columnNames);
        }
        
        void loadEntries(Map<String, TracerEntry> m) {
            setEntries(
                flattenEntries(m));
        }
        
        /**
         * Flattens one level only, keeping insertion order. For example, {a:[a1,a2], b:[]} gives
         * the rows a, a1, a2, b.
         */
        private static Vector<TracerEntry> flattenEntries(Map<String, TracerEntry> m) {
            Vector<TracerEntry> flatList = new Vector<TracerEntry>();
             
            for(Map.Entry<String, TracerEntry> entry : m.entrySet()) {
                flatList.add(entry.getValue());
                TracerEntry tEntry = entry.getValue();
            for(Map.Entry<String, TracerEntry> childEntry : tEntry.children.entrySet()) {
                    flatList.add(childEntry.getValue()); 
                }
            }

            return flatList;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
        	// Column index follows the COL_ constants; any other index yields null. Counts are
        	// returned as boxed Integers.
        	TracerEntry entry = getEntry(rowIndex);
            switch(columnIndex) {
	            case COL_TYPE: 
	            	return entry.name;
	            case COL_ALLOCATED: 
	            	return entry.allocated;
	            case COL_FREED: 
	            	return entry.freed;               
            }
            return null;
        }
    }

	@Override
	public Object getCommand() {
		return PACKET_TRACER_COMMAND;
	}


	@Override
	public void doWork(Object arg) throws Exception {
        // Returns before sending the command if the polling thread is already interrupted.
        if (isThreadInterrupted()) {
            return;
        }
        CommandExecutor cli = MainFrameController.getConfigHelper();
        String text = cli.handleWithTimeout((String)arg);
        if (!checkAuth((String)arg, text)) {
        	return;
        }
        
        if (text == null || text.length() <= 0 || text.startsWith("https://")) {
        	return;
        }
         
        // With feature 385 enabled the output is read as per-unit cluster blocks, and the
        // session-count parse below is skipped.
        if (Firewall.getInstance()
        .isFeatureEnabled(385)) {
              parseClusterOutput(text);
              return;
        }
         
        // Each count starts as "0". sessionCounts is replaced only after the whole text is read
        // without an exception.
        SessionCounts counts = new SessionCounts();

        String line = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new StringReader(text));

            // Reads the first line. The loop below then skips blank lines and any line containing
            // Active or Session until data starts.
            line = reader.readLine();
            if (line != null) {
                line = line.trim();
            }

            // skip leading stuff to where the data starts
            while (line != null && (line.length() <=0 || line.indexOf("Active") != -1 ||
                   line.indexOf("Session") != -1)) {
                line = reader.readLine();
                if (line != null) {
                    line = line.trim();
                }
            }

            // parse the data unless there are no sessions running
            if (line != null && !line.equals("No sessions to display")) {
                // Reads "label : value" lines until a blank line, the end of text, an interrupt or
                // a Totals line. A line without a colon gets value 0. For example, "IPsec
                // LAN-to-LAN : 3" sets ipsecLanToLan to 3, and "Totals : 5 : 7" sets totals to 5
                // and totalsExtra to 7.
                while (!isThreadInterrupted() && line != null && (line.length() != 0)) {
                     StringTokenizer st = new StringTokenizer(line, ":");
                     String data = st.nextToken().trim();
                     String value;

                     try {
                         value = st.nextToken().trim();
                     }
                     catch(NoSuchElementException e) {
                         value = "0";
                     }

                     if (data.equals("IPsec LAN-to-LAN")) {
                         counts.ipsecLanToLan = value;
                     } else if (data.equals("VPN Load Balancing")) {
                         counts.vpnLoadBalancing = value;
                     } else if (data.startsWith("Totals")) {
                         counts.totals = value;
                         counts.totalsExtra = st.hasMoreTokens() ? st.nextToken().trim() : "0";
                         break;
                     }

                     line = reader.readLine();
                     if (line != null) {
                         line = line.trim();
                     }
                }

                // Skip over extraneous stuff at the end
                line = reader.readLine();
                if (line != null) {
                    line = line.trim();
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }

        sessionCounts = counts;

    }
	
	/**
	 * Runs only when deviceName is in AppState's device list; a name listed twice parses again and
	 * just overwrites equal keys. Each line containing "name(LOCAL):***" or "name:***" is a unit
	 * header. The line right after it is split on commas, and each item becomes an entry. Scanning
	 * stops at a next line starting with **** or at a header on the last line.
	 */
	public void parseClusterOutput(String data) {
	    
	    // Cleared first, so the map is empty when deviceName is not a known device or no header
	    // matches.
	    tracerEntries.clear();
	    String [] split = data.split("\n");
	    for (String current:AppState.getDeviceNames()) {
	        //-- if this is the same device in the same context
	        //-- proceed with the parsing
            if (current.equals(deviceName)) {
	            String contextLine;
	            String capLine;
	    
	            for (int i = 0; i < split.length; i++) {
	    
	                contextLine = split[i];
	                if (contextLine.equals(" ")) { continue; }
	                if (contextLine.contains(deviceName+"(LOCAL):***")
	                || contextLine.contains(deviceName+":***")) {
	                    // Keeps split[i+1] in range when a header is the final line.
	                    if (i + 1 >= split.length)
	                        break;
	                    capLine = split[i+1];

	                    //-- mark of the end of data 
	                    if(capLine.startsWith("****"))
	                        break;

	                    //-- need to split by comma, too
	                    String [] capSplit = capLine.split(",");
	    
	                    //-- store each feature for displaying in the table
	                    for(int j = 0; j < capSplit.length; j++) {
	                        // Single-word items yield null and are dropped; a later item with the
	                        // same name replaces the earlier one.
	                        TracerEntry t = TracerEntry.parse(capSplit[j], false);
	                        if(t != null)
	                            tracerEntries.put(t.name, t);
	                    }
	                }
	            }
	        } 
	    }
	}
	
	
	/**
     * Returns an section of the input text between the given heading
     * and the next section heading. Found sections are of the form:
     * 
     * ---------------------------...
     * <section heading>
     * ---------------------------...
     * 
     * <section text>
     * 
     * ---------------...
     * 
     * @param heading the heading of the section to find.
     * @param input the text to get the section of.
     * @return the found section.
     */
    public static String extractSection(String heading, String input) {
        // The heading goes into the regex unquoted, so any metacharacters in it act as pattern
        // syntax. With MULTILINE, ^ matches at each line start. Group 1 is a run of non-empty
        // lines right after the second dashed line, extended greedily to the last line starting
        // with -- that can be reached without a blank line. No match returns null.
        String sectionText = null;
        
        Pattern endOfSection = Pattern.compile(
            "^----.*\n"
            + heading + "\\s*"
            + "^----.*\n"
            + "((.+\n)+)"
            + "^--",
            Pattern.MULTILINE);
        
        Matcher matcher = endOfSection.matcher(input);
        if(matcher.find())
            sectionText = matcher.group(1);
        
        return sectionText;        
    }
    
    /** Structure to hold session counts. */
    private static class SessionCounts {
        /**
         * All counts start as the string 0, so labels missing from the output read as zero.
         */
        public String ipsecLanToLan = "0";
        public String totals = "0";
        public String vpnLoadBalancing = "0";
        public String totalsExtra = "0";
    }


 }
