/*
 * Lets the user move graphs from the current graph source's available list into a selected list of
 * at most four, then hands them to GraphWindowManager to show in the window named by the title
 * combo. The selected list shows full names made of device name, separator and graph name, while
 * the selectedGraphs vector holds the matching GraphData objects. Add, remove, title changes and
 * showGraphs update both together and rebuild the available list without the graphs already
 * selected. selectedDevice decides which names are prefixed and which graphs are offered. The
 * panel registers itself with the shared manager when it is built.
 */
package com.cisco.pdm.monitor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.cisco.gui.toolkit.controller.BaseController;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.gui.toolkit.layout.RowStyles;
import com.cisco.gui.toolkit.widgets.HelpTextPanel;
import com.cisco.pdm.data.GraphDataSource;
import com.cisco.pdm.data.GraphDefinition;
import com.cisco.pdm.data.GraphScheduler;
import com.cisco.pdm.data.GraphSource;
import com.cisco.pdm.data.GraphSourceFactory;
import com.cisco.pdm.data.MonitoredDevice;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AppContext;
import com.cisco.pdm.widgets.ClearButton;
import com.cisco.pdm.ui.db.EditableComboBox;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.util.ClusterInfo;
import com.cisco.pdm.filesystem.Log;

public class GraphSelectionPanel extends JPanel implements ActionListener, ListSelectionListener, ItemListener{
	private static final String windowTitlePrefix = AsdmDeviceUtils.getShortName(); 
	private static final String graphWord = "Graph"; 

	// Graphs chosen for the next graph window.
	private Vector selectedGraphs;
    /**
     * Source whose graphs fill the available list and whose name prefixes appended graphs; it
     * changes only through setDevice, which addSelectedGraphs also uses for the cluster-member
     * switch.
     */
    private GraphSource selectedDevice;
    private String defaultTitle;
    /**
     * Title last picked in the combo; showGraphs compares it with the typed title to decide
     * whether to rename that window.
     */
    private String previousTitle;
    /**
     * Number placed in the next default title; buildDefaultTitle increments it and showGraphs
     * steps it back when a default title went unused.
     */
    private int windowCounter = 1;
    public static boolean customGraphsAllowed = false;
    
    JList availableGraphList = new JList(new DefaultListModel());
	JScrollPane availableScroll = new JScrollPane(availableGraphList);
    JList selectedGraphList = new JList(new DefaultListModel());
    JScrollPane selectedScroll = new JScrollPane(selectedGraphList);
    JButton removeButton = new JButton("<< Remove");
    ClearButton showGraphsButton = new ClearButton("Show Graphs...");
    JButton addButton = new JButton("Add >>");
    HelpTextPanel graphHelpPanel = new HelpTextPanel(GraphSelectionPanel.helpText);
    EditableComboBox windowTitleCombo = new EditableComboBox(true,false);
    EditableComboBox clusterMemberCombo = new EditableComboBox(false,false); 
    JLabel selectedGraphsLabel = new JLabel("Selected Graphs:");
    JLabel clusterMemberLabel = new JLabel("Cluster Member:");
    private GraphWindowManager graphWindowManager;
    /**
     * Joins device and graph names in full graph names; graphNameOf and deviceOf split on its
     * first occurrence.
     */
    private static final String nameSeparator = ", ";
    private static String helpText = "Select one or more of the available graphs for the "
        + "current graph type and add them to the selected graph list on the right.  "
        + "To display graphs for more than one graph type, select another graph type "
        + "in the tree on the far left and continue adding graphs to the selected graph list.\n\n"
        + "Up to four graphs can be displayed in one window.  To use an already existing "
		+ "graph window, select the window title from the drop-down list below.  To display "
		+ "graphs in a new window, type in a new window title.";    
	public GraphSelectionPanel(){
	    selectedGraphs = new Vector();
	    try{
			buildLayout();
	    }
	    catch (Exception e){
	    }
		// Registers with the shared manager before the first default title is built and selected.
		connectManager();
		defaultTitle = buildDefaultTitle();
		windowTitleCombo.addEntry(defaultTitle);
		windowTitleCombo.setSelectedItem(defaultTitle);
		if (AppContext.getFeatures().isClusterSupported() && ClusterInfo.isClustered()){
			String[] peerSerials = ClusterInfo.getMemberIds();		
			// Each member is listed as CONTROL ( id ) or DATA ( id ), the format that
			// addSelectedGraphs splits on spaces to recover the id.
			for(String peer: peerSerials){
				if (peer.equals(ClusterInfo.getControlMemberId())){
					clusterMemberCombo.addEntry("CONTROL ( "+peer+" )");
				} else clusterMemberCombo.addEntry("DATA ( "+peer+" )");
			}
		}
	}
	

	private void buildLayout() throws Exception {
		availableScroll.setPreferredSize(new Dimension(210, 200));    		
        selectedScroll.setPreferredSize(new Dimension(210, 200));    		
		windowTitleCombo.setPreferredSize(new Dimension(50, 20));    		
		windowTitleCombo.addItemListener(this);
		clusterMemberCombo.setPreferredSize(new Dimension(150, 20));    		
		clusterMemberCombo.addItemListener(this);
        // Selection listeners.
        availableGraphList.addListSelectionListener(this);
        selectedGraphList.addListSelectionListener(this);
        
        // Selection modes.
        availableGraphList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectedGraphList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // Action listeners.
        showGraphsButton.addActionListener(this);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);

        // Mouse adapters redirect double-click events to the corresponding button handler.
        MouseAdapter mouseListener = new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent me){
                if (me.getClickCount() == 2){
                    actionPerformed(new ActionEvent(me.getSource(), 0, "mouse click redirect"));
                }
            }
        };
        // A double click forwards an action event whose source is the clicked list, so
        // actionPerformed adds from the available list or removes from the selected list.
        availableGraphList.addMouseListener(mouseListener);
        selectedGraphList.addMouseListener(mouseListener);
    		
		FormBuilder titleBuilder = new FormBuilder("pref, lgap, pref, filler", false);
		titleBuilder.appendLabeled("Graph Window Title:", windowTitleCombo, 2);

		// The cluster member selector is laid out only when feature 385 is enabled, the same check
		// that guards the cluster and context handling in the rest of this class.
		if (AppContext.getFeatures().isFeatureEnabled(385)){
			titleBuilder.appendPair(clusterMemberLabel,clusterMemberCombo);
		}

		FormBuilder buttonBuilder = new FormBuilder("pref:grow", false);
		buttonBuilder.appendComponent(addButton);
		buttonBuilder.appendComponent(removeButton);
        
		FormBuilder mainBuilder = new FormBuilder("pref, rgap, pref, rgap, pref, filler", this, true);
	    mainBuilder.appendSpanning(graphHelpPanel, 6);
	    mainBuilder.appendGap();
	    mainBuilder.appendSpanning(titleBuilder.getPanel(), 5);
	    mainBuilder.appendSeparator("Graph Selection");
	    mainBuilder.appendTitleRow("Available Graphs:", new JLabel(), selectedGraphsLabel);        
	    mainBuilder.append(availableScroll, buttonBuilder.getPanel(), selectedScroll);
	    mainBuilder.setRowStyle(RowStyles.GROW);
	    mainBuilder.nextLine();
	    mainBuilder.appendCenteredRow(new JLabel(), showGraphsButton, new JLabel());
	}
	
	public void connectManager(){
		graphWindowManager = GraphWindowManager.getInstance();
		graphWindowManager.setSelectionPanel(this);
	}
	
	public JButton getAddButton() {
		return addButton;
	}

	/**
	 * Releases the manager and clears the reference, so a second call does nothing.
	 */
	public void detachFromManager(){
		if (graphWindowManager != null){
			graphWindowManager.release();
			graphWindowManager = null;
		} 
	}
	
	/**
	 * A window exists exactly when the manager reports its name as not available.
	 */
	public boolean hasWindow(String windowName){
		return !graphWindowManager.isNameAvailable(windowName);
	}
	
	/**
	 * Shows the selected graphs in the window named in the window title combo box.
	 */
	public void showGraphs(){
		// Complain if no graphs are selected for display.
		if (selectedGraphs.size() > 0){
		    GraphScheduler.getInstance().reset();
		    
			String windowTitle = windowTitleCombo.getText().trim();
			if (windowTitle.length() == 0){
				showError("Please enter a Graph Window name.");
				return;
			}

			// update titles on window to new one
			if (previousTitle != null && !previousTitle.equals(windowTitle)){
				// A rename requires the new title to be free; otherwise the error is shown and
				// nothing is displayed.
				if (! graphWindowManager.isNameAvailable(windowTitle)){
					showError("The Graph Window name, " + windowTitle + ", already exists.");
					return;
				}
				windowTitleCombo.addEntry(windowTitle);
				graphWindowManager.renameWindow(previousTitle, windowTitle);
			}
				
			// Try to display the specified graphs.
			if (AppContext.getFeatures().isFeatureEnabled(385) && AppContext.getDeviceContext()!= null 
					&& AppContext.getDeviceContext().getContextName()!= null && !previousTitle.equals(windowTitleCombo.getText().trim())){			
				// With feature 385 and a named device context, a changed title is shown as Context
				// : name, title, for example Context : c1, My Graphs.
				windowTitle = "Context : "+ AppContext.getDeviceContext().getContextName()+", "+ windowTitleCombo.getText().trim();
				graphWindowManager.showGraphs(windowTitle, selectedGraphs);
			}
			else graphWindowManager.showGraphs(windowTitle, selectedGraphs);

			// Reset the panel.
			if (graphWindowManager.isNameAvailable(defaultTitle))
			{
				// When no window took the default title, it is dropped and the counter stepped
				// back so the next default reuses its number: after showing in the window titled
				// with (1) the next default gets (2), otherwise (1) again.
				windowTitleCombo.removeItem(defaultTitle);
				windowCounter--;
			}
			defaultTitle = buildDefaultTitle();
			try{
				windowTitleCombo.addEntry(defaultTitle);
				windowTitleCombo.setSelectedItem(defaultTitle);
			}
			catch (Exception ex){}
			// After display the selection is emptied and Show Graphs stays disabled until graphs
			// are added again.
			selectedGraphs.removeAllElements();
			((DefaultListModel)selectedGraphList.getModel()).removeAllElements();
			showGraphsButton.setEnabled(false);
		}
		else {
			showError("No graph selected!  Please select a graph to display.");
		}
	}
	
	/**
	 * Locate the list of graphic data information associated with the named graph
	 * window.
	 * @param wn the graph window name.
	 * @return the list of graph data items for the window.
	 */
	public GraphPanel[] getGraphsForWindow(String wn){
		// Scan the window array to find the one with the specified name.
		Vector ws = graphWindowManager.getWindows();
		// Windows are matched by exact title; the first match wins, and null is returned when no
		// window has the title.
		GraphFrame cw = null;
		for (Enumeration e = ws.elements(); e.hasMoreElements();){
			GraphFrame w = (GraphFrame)e.nextElement();
			if (w.getTitle().equals(wn)){
			   cw = w;
			   break;
			}
		}
		// Return the graph data list if found.
		if (cw != null){
			return cw.getGraphPanels(); 
		}
		return null;
	}
	
	// Append selected graphs to graph selection list; reposition available graph list.
	private void addSelectedGraphs(){
		// This local array of chosen names shadows the selectedGraphs field within this method.
		Object[] selectedGraphs = availableGraphList.getSelectedValues();		
		// The cluster branch applies only when feature 385 is enabled, a window title is typed and
		// the first chosen name contains CPU or Memory.
		if (AppContext.getFeatures().isFeatureEnabled(385) && clusterMemberCombo.getText() != null && !windowTitleCombo.getText().trim().equals("") && selectedGraphs.length > 0
				&& (((String) selectedGraphs[0]).contains("CPU") || ((String) selectedGraphs[0]).contains("Memory"))){
			String device ="";
			String memberId= "";
			String clusterMemberName = "";
			// For the member entry CONTROL ( abc ), splitting on spaces gives CONTROL, (, abc and
			// ), so index 2 is the id and the source becomes Cluster Member abc CPU or Cluster
			// Member abc Memory.
			String clusterMember[] = clusterMemberCombo.getText().trim().split(" ");
			if (clusterMember != null && clusterMember.length>1){
				memberId = clusterMember[2].trim();				
			}
			if (((String) selectedGraphs[0]).contains(" CPU".trim())){
				clusterMemberName = "Cluster Member "+ memberId +" CPU";
			} else { 
				clusterMemberName = "Cluster Member "+ memberId +" Memory";
			}
			// Switch to the graph source of the chosen cluster member unless a chassis is selected.
			if(selectedDevice != null && !selectedDevice.name.contains("Chassis")) {			
				setDevice(GraphSourceFactory.create(clusterMemberName, true));
			}
		}
		
		// Check the size against the max displayable.
		if (selectedGraphList.getModel().getSize() + selectedGraphs.length > 4){
			// The whole add is rejected when the total would pass four: with 3 selected, adding 2
			// gives 5 and nothing is added.
			showError("A maximum of 4 graphs can be displayed in one frame.");
			return;
		}
		// Append each graph to the selection graph list and clear the graph available list.
		appendGraphs(selectedGraphs);
		// Rebuilding the available list drops the graphs just added, which may leave it empty.
		refreshAvailableGraphs();
		refreshRemoveButton(selectedDevice);
		
		// Disable the add graphs button if the available graph list is empty.
		if (availableGraphList.getModel().getSize() == 0){
			addButton.setEnabled(false);
		}
		
		// Enable the show graphs button.
		showGraphsButton.setEnabled(true);
	}

	// Remove selected graph from selection list; reposition lists.
	private void removeSelectedGraphs(){
		DefaultListModel selectedModel = (DefaultListModel) selectedGraphList.getModel();	
		Object[] graphsToDelete = selectedGraphList.getSelectedValues();		
		try{
			// Each selected name is removed both from selectedGraphs and from the list model so
			// the two stay matched.
			for(int i=0; i< graphsToDelete.length; ++i){
				String graphName = (String) graphsToDelete[i];
				removeGraph(graphName);
				selectedModel.removeElement(graphName);
			}
		}
		catch (Exception ex){
			MessageDialogs.showMessage(this, "Internal error: Graph could not be deselected.", 2);
		}

		// Removed graphs of the current source reappear in the available list, and
		// reselectAvailable then selects the first of them.
		refreshAvailableGraphs();
		refreshRemoveButton(selectedDevice);
		reselectAvailable(graphsToDelete);
		
		// Enable the show graphs button only while the selected graph list is not empty.
		showGraphsButton.setEnabled(selectedModel.getSize() > 0);
	}

	private void updateButtonState(JList list, JButton button) {
		button.setEnabled(!list.isSelectionEmpty());
	}


	private void refreshRemoveButton(GraphSource tb){
		Object[] selected = selectedGraphList.getSelectedValues();
		updateButtonState(selectedGraphList, removeButton);
		// The label reads Delete only when something is selected, a source is set and no selected
		// name belongs to that source: with source A and selection B, CPU the label is Delete.
		removeButton.setText(selected.length == 0 || tb == null || containsDevice(tb, selected)? "<< Remove" : "Delete");
	}

	private void showError(String errorString){
	    MessageDialogs.showMessage(this, errorString, 3);
	}
	
	/**
	 * Reset graph selection panel graph lists to reflect assignment made to a window.
	 */
	private boolean loadWindowGraphs(String wn){
		// Both selected structures are emptied first, so a title with no window leaves them empty
		// and the method returns false.
		Vector ws = graphWindowManager.getWindows();
		DefaultListModel selectedModel = ((DefaultListModel) selectedGraphList.getModel());
		selectedModel.removeAllElements();
		selectedGraphs.removeAllElements();
		
    	for (int i = 0; i < ws.size(); ++i){
    		GraphFrame gw = (GraphFrame) ws.elementAt(i);
    		if (gw.getTitle().compareTo(wn) == 0){
    			// Fill the selected graphs lists with name of devices and graphs in the window.
    			Vector graphs = gw.getGraphItems();
    			for(int inner = 0; inner < graphs.size(); ++inner){
    				GraphData item = (GraphData) graphs.elementAt(inner);
    				// The list shows each item's full name while selectedGraphs keeps its
    				// GraphData in the same order.
    				selectedModel.addElement(item.getFullName());
    				selectedGraphs.addElement(item);
    			}
    			return true;
    		}
    	}
    	return false;
	}
	
	/**
	 * Prefixes each name with selectedDevice's name, and its third argument, true, selects the
	 * first appended name in the selected list.
	 */
	public boolean appendGraphs(Object[] graphNames){
		// Prefix each name with the current device and select the first appended graph.
		return appendGraphsInternal(graphNames, false, true);
	}
	
	/**
	 * Appends the given graphs, whose names already carry the device name, to the selection list.
	 * @param graphNames the list of selected graphs.
	 * @return always true.
	 */
	public boolean appendGraphsFiltered(Object[] graphNames, boolean subsetMode){
		// In subset mode the names are used as given, and the graph lookup applies graphNameOf to
		// them.
		return appendGraphsInternal(graphNames, subsetMode, false);
	}

	public boolean appendGraphsInternal(Object[] graphNames, boolean subsetMode, boolean pruneLast){
		String[] extGraphNames = new String[graphNames.length];
		for(int i = 0; i < graphNames.length; ++i){ 
			if (subsetMode){
				extGraphNames[i] = (String) graphNames[i];
			}
			else {
				extGraphNames[i] = selectedDevice.name + nameSeparator + graphNames[i];
			}
		}
		// New GraphData ids continue from the current count: with 2 graphs already selected, two
		// added graphs get ids 3 and 4.
		int gid = selectedGraphs.size();
		boolean firstGraph = false;
		for (int j = 0; j < extGraphNames.length; ++j){
			int idx = ++gid;
			GraphDefinition nextGraph = null;
			
			Vector temp = selectedDevice.getGraphs();
			for (int ti = 0; ti < temp.size(); ++ti){
				GraphDefinition graph = (GraphDefinition)temp.elementAt(ti);
				String graphName = "";
				if (subsetMode){
					graphName = graphNameOf((String) graphNames[j]);
				}
				else {
					graphName = (String) graphNames[j];
				}
				// Graphs are looked up by exact name among selectedDevice's graphs; when none
				// matches, an error line is printed and no GraphData is added.
				if (graph.getName().equals(graphName)){
					nextGraph = graph;
					break;
				}
			}
			if (nextGraph != null){
				GraphData gd = new GraphData(extGraphNames[j], nextGraph, nextGraph.getName(), idx);
				selectedGraphs.addElement(gd);
			}
			else {
				// Log an error if there is no object for the specified graph name.
				System.err.println("No such graph for " + graphNames[j] + ".");
			}
			
			((DefaultListModel)selectedGraphList.getModel()).addElement(extGraphNames[j]);
			
			// The name went into the list model whether or not a GraphData was found; when
			// selection is requested, only the first appended entry, then the last in the list, is
			// selected.
			if (pruneLast && !firstGraph){
				selectedGraphList.setSelectedIndex(selectedGraphList.getModel().getSize() - 1);
				firstGraph = true;
			}
		}
		return true;
	}
	
	
	
	/**
	 * Extract the graph name portion of the full graph name passed in.
	 * @param fullName the partial name devName + nameSeparator + graphName.
	 * @return the graph name if found, otherwise empty String.
	 */
	private static String graphNameOf(String fullName){
		// Return empty string for null or empty string input.
		if (fullName == null || fullName.length() <= 0){
			return "";
		}
		// Parse the string for device name and separator.
		int pos = fullName.indexOf(nameSeparator);
		// The separator must follow at least one character: for ASA, CPU Usage its position is 3,
		// and the substring from 4, trimmed, gives CPU Usage.
		if (pos <= 0){
			return "";
		}
		// Return the graph name as found in partial name.
		return fullName.substring(pos + 1, fullName.length()).trim();
	}
	
	private static String deviceOf(String fullName){
		// Return empty string for null or empty string input.
		if (fullName == null || fullName.length() <= 0){
			return "";
		}
		// Parse the string for device name and separator.
		int pos = fullName.indexOf(nameSeparator);
		// For ASA, CPU Usage this returns ASA; a name that starts with the separator or lacks it
		// yields an empty string.
		if (pos <= 0){
			return "";
		}
		// Return the device name as found in partial name.
		return fullName.substring(0, pos).trim();
	}

	private boolean removeGraph(String graphName){
		GraphData gd;
		// Only the first GraphData with an equal full name is removed, and the return value tells
		// whether one was found.
		for (int i = 0; i < selectedGraphs.size(); ++i){
			gd = (GraphData)selectedGraphs.elementAt(i);
			if (gd.getFullName().compareTo(graphName) == 0){
				selectedGraphs.removeElementAt(i);
				return true;
			}
		}
		return false;
	}
	
	public void setDevice(GraphSource tb){
		selectedDevice = tb;
	}
	
	public GraphSource getDevice() {
		return selectedDevice;
	}

	public void loadDeviceGraphs(GraphSource tb) {
		if(null != tb){
			// Pending BaseController work is cancelled before a non-null source is loaded.
			BaseController.cancelAll();
		}
		// The panel is hidden while the lists are rebuilt and shown again at the end.
		setVisible(false);
		clearAvailableSelection();
		
        DefaultListModel availableModel = ((DefaultListModel)availableGraphList.getModel());
		if (tb != null){
			Vector v = tb.getGraphs();
			// The available list is cleared only when the source and its graph list are non-null;
			// otherwise the old names stay, with their selection cleared.
			if (v != null){
				availableModel.clear();
				for (int i = 0, sz = v.size(); i < sz; ++i){
					GraphDefinition nextGraph = (GraphDefinition) v.elementAt(i);
					// A graph already in the selected list under this source's name is not offered
					// again.
					if (! listContains(selectedGraphList, tb.name + GraphSelectionPanel.nameSeparator + nextGraph.getName())){
							availableModel.addElement(nextGraph.getName());
					}
				}
				if(availableGraphList.getModel().getSize() != 0) {
					availableGraphList.setSelectedIndex(0);
					addButton.setEnabled(true);
				}
			}
		}
		
		refreshRemoveButton(tb);
		setVisible(true);
	}

	private void refreshAvailableGraphs() {
		if (selectedDevice == null){
			return;
		}
		setVisible(false);
		DefaultListModel availableModel = ((DefaultListModel)availableGraphList.getModel());
		availableModel.clear();
		Vector v = selectedDevice.getGraphs();
		for (int i = 0, sz = v.size(); i < sz; ++i){
			GraphDefinition nextGraph = (GraphDefinition) v.elementAt(i);
			String temp = selectedDevice.name + GraphSelectionPanel.nameSeparator + nextGraph.getName();
			if (! listContains(selectedGraphList, temp)){
				availableModel.addElement(nextGraph.getName());
			}
		}
		// getVisibleRowCount is the list's preferred number of visible rows, not its item count.
		if (availableGraphList.getVisibleRowCount() > 0){
			availableGraphList.setSelectedIndex(0);
		}
		setVisible(true);
	}

	// Reselect the removed graph in the available list if it belongs to the currently selected device.
	private void reselectAvailable(Object[] selectedItems){
		for (int i = 0, sz = selectedItems.length; i < sz; ++i){
			// Only items whose device part equals the current source's name count, and the first
			// one found in the available list is selected.
			if (deviceOf((String)selectedItems[i]).equals(selectedDevice.name) &&
				listContains(availableGraphList, graphNameOf((String)selectedItems[i]))){
				selectMatching(availableGraphList, graphNameOf((String)selectedItems[i]));
				break;
			}
		}
		// The add button follows whether anything in the available list is now selected.
		addButton.setEnabled(availableGraphList.getSelectedIndices().length > 0);
	}
	
	private static boolean containsDevice(GraphSource tb, Object[] selected){
		for (int i = 0; i < selected.length; ++i){
			String temp = (String)selected[i];
			// True as soon as one selected full name has a device part equal to the source name.
			if (deviceOf(temp).equals(tb.name)){
				return true;
			}
		}
		return false;
	}
	
	private static boolean listContains(JList lb, String temp){
		ListModel lm = lb.getModel();
		for (int i = 0, sz = lm.getSize(); i < sz; ++i){
			// Elements are compared with equals, so names must match exactly, including case and
			// spacing.
			if (lm.getElementAt(i).equals(temp)){
				return true;
			}
		}
		return false;
	}
	
	private static void selectMatching(JList lb, String temp){
		for(int i = 0; i < lb.getModel().getSize(); ++i){
			if (lb.getModel().getElementAt(i).equals(temp)){
				lb.setSelectedIndex(i);
				break;
			}
		}
	}
	
	// Set up graph panel to display graphs for monitored device.
	public void loadMonitor(MonitoredDevice mb){	
		loadDeviceGraphs(mb);
		// An unavailable device loses the available graph names just loaded before onUnavailable
		// is called.
		if (mb.isAvailable()){
			mb.onAvailable();
		}
		else {
			((DefaultListModel)availableGraphList.getModel()).removeAllElements();
			mb.onUnavailable();
		}
	}
	
	public void loadSource(GraphDataSource s) {
		loadDeviceGraphs(s);
		// Availability here comes from the static GraphDataSource.available flag, which is shared
		// by all sources, not from the given source.
		if (GraphDataSource.available){
			s.onAvailable();
		}
		else {
			((DefaultListModel)availableGraphList.getModel()).removeAllElements();
			s.onUnavailable();
		}
	}

	private String buildDefaultTitle(){
	    // With device name fw1 and counter 1 the title is the short name followed by - fw1 - Graph
	    // (1), and the counter becomes 2; with no device name the fw1 - part is left out.
	    String ps = (Log.getDeviceName().length() > 0)?Log.getDeviceName() + " - " : "";
        String temp = windowTitlePrefix + " - " + ps + graphWord + " (" + windowCounter + ")";
        ++windowCounter;
		// With feature 385 and a named device context, the title gets the prefix Context : name
		// followed by a comma.
		if (AppContext.getFeatures().isFeatureEnabled(385) && AppContext.getDeviceContext()!= null 
				&& AppContext.getDeviceContext().getContextName()!= null ){
			temp = "Context : "+ AppContext.getDeviceContext().getContextName()+", "+ temp;
		}        
        return temp;
	}
	
	/**
	 * Clear the selected value from the available list.
	 */
	private void clearAvailableSelection(){
		availableGraphList.clearSelection();
	}
	
	public void removeWindowTitle(String windowTitle) {
		String selected = windowTitleCombo.getText().trim();
		windowTitleCombo.removeItem(windowTitle);
		
		// Only when the removed title was the current one does the panel return to the default
		// title and empty its selected lists.
		if (selected.equals(windowTitle)){
			windowTitleCombo.setSelectedItem(defaultTitle);
			selectedGraphs.removeAllElements();
			((DefaultListModel)selectedGraphList.getModel()).removeAllElements();
			showGraphsButton.setEnabled(false);
		}
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if (source == availableGraphList){
			addSelectedGraphs();
		}
		else if (source == selectedGraphList){
			removeSelectedGraphs();
		}
		else if (source == addButton){
			addSelectedGraphs();
		}
		else if (source == removeButton){
			removeSelectedGraphs();
		}
		else if (source == showGraphsButton){
			showGraphs();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == windowTitleCombo){
			if (windowTitleCombo.getSelectedIndex() != -1){
				// Picking a combo entry records it as previousTitle and loads that window's
				// graphs; Show Graphs is enabled only if a window with that title exists.
				previousTitle = windowTitleCombo.getText();
				showGraphsButton.setEnabled(loadWindowGraphs(previousTitle));
				refreshAvailableGraphs();
				refreshRemoveButton(selectedDevice);
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (e.getSource() == availableGraphList){
			// The add button is enabled only while something in the available list is selected.
			updateButtonState(availableGraphList, addButton);
		}
		else if (e.getSource() == selectedGraphList){
			refreshRemoveButton(selectedDevice);
		}
	}
}
