/*
 * Lets the user put up to four graphs of one graph type into a named graph window, then open or
 * reopen that window through the shared GraphWindowManager. The left list shows the graph names
 * available for selectedGraphType. Add moves chosen names, prefixed as "type, name", into the
 * selected list and adds a GraphSeries for each to selectedGraphs, the vector handed to
 * openWindow. Choosing an existing window name reloads that window's series. Show opens the
 * window, generates a fresh default name and clears the selection. The two lists stay disjoint
 * because the available list is rebuilt after every add or remove and skips any key already
 * selected.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.graph.GraphFolder;
import com.cisco.pdm.graph.GraphFrame;
import com.cisco.pdm.graph.GraphMonitor;
import com.cisco.pdm.graph.GraphSeries;
import com.cisco.pdm.graph.GraphWindowManager;
import com.cisco.pdm.graph.GraphableInterface;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.gui.widgets.ChoicePanel;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

public class GraphChooser extends symantec.itools.widgets.BorderedPanel implements ItemListener, ActionListener
{
	/**
	 * Kept in step with selectedGraphList; removeGraph matches series by title against the list
	 * text, so a removal touches both.
	 */
	private Vector selectedGraphs = new Vector(); // contains GraphSeries
	private GraphWindowManager graphStore;
	/**
	 * Set only through setSelectedGraphType; the add, refresh and reselect logic all read it, so
	 * it must be set before graphs are added.
	 */
	private SampleHistoryBase selectedGraphType;
	/**
	 * The generated default name for the next new window, kept as an entry in the name field.
	 */
	private String currentWindowName;

	private static final String defaultNamePrefix = FirewallUtils.getTitle();
	private static final String GRAPH_SUFFIX = "Graph";

	/**
	 * When true, onWindowNameChanged returns at once, so changes to the name field do not reload
	 * the selection.
	 */
	public static boolean suppressEvents = false;

	Panel contentPanel = new Panel();

	symantec.itools.widgets.BorderedPanel selectedPanel = new symantec.itools.widgets.BorderedPanel();
	List graphTypeList = new List();
	List selectedGraphList = new List(4);
	Button removeButton = new Button();
	Button showButton = new Button();
	symantec.itools.widgets.AlignedLabel descriptionText = new symantec.itools.widgets.AlignedLabel();
	ChoicePanel windowNameField = new ChoicePanel(true, false);
	Label windowNameLabel = new Label();
	public Button addButton = new Button();
	symantec.itools.widgets.BorderedPanel titlePanel = new symantec.itools.widgets.BorderedPanel();
	
	private static final String NAME_SEPARATOR = ", ";

	private static String HELP_TEXT = "You can display a new Graph Window, or modify an existing Graph Window."
			+ " Click a graph type in the tree on the far left, and then select one or more of the graphs in the Available Graphs list."
			+ " To select these graphs, click Add.  To display the selected graphs, click \"Show Graphs...\".";
	
	private static final String AVAILABLE_LABEL = "Available Graphs for:";
	
	private Label availableLabel = new Label(AVAILABLE_LABEL);

	/**
	 * Uses null layouts with fixed bounds throughout; PropertyVetoExceptions from the bean setters
	 * are ignored.
	 */
	public GraphChooser()
	{
		super();

		setLayout(null);

		try
		{
			titlePanel.setTitle("Graphs");
		}
		catch(java.beans.PropertyVetoException e)
		{
		}

		try
		{
			titlePanel.setOption(0);
		}
		catch(java.beans.PropertyVetoException e)
		{
		}

		contentPanel.setLayout(null);
		contentPanel.setBounds(0, 0, 575, 430);

		contentPanel.add(windowNameField);

		graphTypeList.setMultipleMode(false);
		graphTypeList.addItemListener(this);
		graphTypeList.addActionListener(this);
		contentPanel.add(graphTypeList);
		graphTypeList.setBounds(10, 50, 195, 270);

		contentPanel.add(availableLabel);
		availableLabel.setFont(UiConstants.labelFont);
		availableLabel.setBounds(10, 0, 160, 25);

		try
		{
			selectedPanel.setTitle("Selected Graph(s)");
		}
		catch(java.beans.PropertyVetoException e)
		{
		}

		try
		{
			selectedPanel.setOption(0);
		}
		catch(java.beans.PropertyVetoException e)
		{
		}

		selectedPanel.setLayout(null);
		contentPanel.add(selectedPanel);
		selectedPanel.setBounds(290, 170, 260, 240);

		selectedGraphList.addItemListener(this);
		selectedGraphList.addActionListener(this);
		selectedPanel.add(selectedGraphList);
		selectedGraphList.setBounds(4, 12, 230, 105);
		selectedGraphList.setMultipleMode(false);

		showButton.setLabel("Show Graphs...");
		showButton.addActionListener(this);
		showButton.setBounds(75, 130, 100, 28);
		showButton.setEnabled(false);
		selectedPanel.add(showButton);

		addButton.setLabel("Add >>");
		addButton.addActionListener(this);
		addButton.setBounds(212, 220, 78, 28);
		addButton.setEnabled(false);
		contentPanel.add(addButton);

		removeButton.setLabel("<< Remove");
		removeButton.addActionListener(this);
		removeButton.setBounds(212, 260, 78, 28);
		removeButton.setEnabled(false);
		contentPanel.add(removeButton);

		try
		{
			descriptionText.setText(HELP_TEXT);
		}
		catch(java.beans.PropertyVetoException e)
		{
		}

		contentPanel.add(descriptionText);
		descriptionText.setBounds(240, 10, 290, 100);

		windowNameField.addActionListener(this);
		windowNameField.setBounds(240, 147, 310, 30);

		windowNameLabel.setText("Graph Window:");
		windowNameLabel.setAlignment(Label.LEFT);
		windowNameLabel.setBounds(240, 115, 100, 32);
		contentPanel.add(windowNameLabel);

		add(contentPanel);
		setBounds(0, 0, 575, 420);

		// Must run before generateWindowName, which asks graphStore which titles are free.
		subscribeGraphStore();

		// Seeds the name field with a free default name and selects it; any exception from the
		// field is swallowed.
		currentWindowName = generateWindowName();
		try
		{
			windowNameField.addItem(currentWindowName);
			windowNameField.selectItem(currentWindowName);
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Binds to the singleton window manager and registers this chooser as its callback.
	 */
	public void subscribeGraphStore()
	{
		graphStore = GraphWindowManager.getInstance();
		graphStore.setCallback(this);
	}

	/**
	 * Closes every open graph window and drops the store; methods that use graphStore need
	 * subscribeGraphStore to run again afterwards.
	 */
	public void unsubscribeGraphStore()
	{
		if(graphStore != null)
		{
			graphStore.closeAllWindows();
			graphStore = null;
		}
	}

	/**
	 * Routes action events by source: activating an entry in the available list adds it,
	 * activating an entry in the selected list removes it, and the buttons and name field go to
	 * their own handlers.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object eventTarget = e.getSource();

		if(eventTarget == graphTypeList)
		{
			onGraphTypeActivated(e);
		}
		else if(eventTarget == selectedGraphList)
		{
			onSelectedGraphActivated(e);
		}
		else if(eventTarget == addButton)
		{
			addSelectedGraphs(e);
		}
		else if(eventTarget == windowNameField)
		{
			onWindowNameChanged(e);
		}
		else if(eventTarget == removeButton)
		{
			removeSelectedGraphs(e);
		}
		else if(eventTarget == showButton)
		{
			showGraphs(e);
		}
	}

	public boolean windowExists(String newName)
	{
		return graphStore.isTitleAvailable(newName);
	}

	/**
	 * Opens the selected series under the name in the field, then resets the chooser for a new
	 * window; with nothing selected it only reports an error.
	 */
	public void showGraphs(ActionEvent e)
	{
		if(selectedGraphs.size() > 0)
		{
			String newName = windowNameField.getSelectedText().trim();
			if(newName.length() == 0)
			{
				showError("Please enter a Graph Window name.");
				return;
			}

			String oldName = windowNameField.getSelectedText();

			// The rename branch runs only when the raw field text differs from its trimmed form.
			// The trimmed name must then be free; the entry is replaced at the same index and
			// reselected before the store renames the window.
			if(oldName != null && !oldName.equals(newName))
			{
				if(!graphStore.isTitleAvailable(newName))
				{
					showError("The Graph Window name, " + newName + ", already exists.");
					return;
				}
				
				int renamedIndex = windowNameField.getSelectedIndex();
				windowNameField.removeItemAt(renamedIndex);
				windowNameField.insertItemAt(newName, renamedIndex);
				windowNameField.setSelectedIndex(renamedIndex);
				graphStore.renameWindow(oldName, newName);
			}
			try
			{
				// On MonitorException the method returns before clearing, so the selection is kept
				// for another attempt.
				graphStore.openWindow(newName, selectedGraphs);
			}
			catch(com.cisco.pdm.graph.MonitorException t)
			{
				showError("Internal error: Graph could not be created.");
				return;
			}

			// Reselects the previous default entry when no window has taken that title.
			if(graphStore.isTitleAvailable(currentWindowName))
			{
				windowNameField.selectEntry(currentWindowName);
			}


			// The new default is generated after openWindow, so the title just used already counts
			// as taken.
			currentWindowName = generateWindowName();
			try
			{
				windowNameField.addItem(currentWindowName);
				windowNameField.selectItem(currentWindowName);
			}
			catch(Exception ex)
			{
			}
			
			// Clears the series vector and its list together so the next window starts empty; Show
			// stays disabled until graphs are added.
			selectedGraphs.removeAllElements();
			selectedGraphList.removeAll();
			
			showButton.setEnabled(false);
		}
		else
			showError("No graph selected!  Please select a graph to display.");
	}

	/**
	 * Returns the panels of the first window whose title equals windowTitle exactly, or null when
	 * none matches.
	 */
	public GraphFolder[] getWindowGraphs(String windowTitle)
	{
		Vector allWindows = graphStore.getWindows();
		GraphFrame ourWindow = null;
		Enumeration enumAllWindows = allWindows.elements();
		while(enumAllWindows.hasMoreElements())
		{
			GraphFrame nextWindow = (GraphFrame)enumAllWindows.nextElement();
			if(nextWindow.getTitle().equals(windowTitle))
			{
				ourWindow = nextWindow;
				break;
			}
		}

		if(ourWindow != null)
		{
			GraphFolder[] panels = ourWindow.getGraphPanels();

			return panels;
		}
		else
		{
			return null;
		}
	}

	
	public void removeSelectedGraphs(ActionEvent e)
	{
		removeGraphsFromList();
	}
	
	/**
	 * Loads the chosen window's series into the selection; Show is enabled only if a window with
	 * that title exists. The available list is then rebuilt, which filters out the loaded graphs.
	 */
	public void onWindowNameChanged(ActionEvent e)
	{
		if (suppressEvents) return;
		
		if(loadGraphsForType(windowNameField.getSelectedText())) {
			showButton.setEnabled(true);
		}
		else showButton.setEnabled(false);
			
		refreshGraphTypes();
		updateRemoveButton(selectedGraphType);
	}

	public void addSelectedGraphs(ActionEvent e)
	{
		addGraphsFromList();
	}
	
	public void onGraphTypeActivated(ActionEvent e)
	{	
		addGraphsFromList();
	}

	public void onSelectedGraphActivated(ActionEvent e)
	{
		removeGraphsFromList();
	}

	/**
	 * Checks the four-graph cap before adding anything: with 3 already selected and 2 chosen, 3 +
	 * 2 = 5 is over 4, so nothing is added. Add is disabled afterwards because the added graphs
	 * drop out of the rebuilt available list.
	 */
	private void addGraphsFromList()
	{
		String[] selected = graphTypeList.getSelectedItems();
		
		// Ensure not exceeding limit.
		if(selectedGraphList.getItemCount() + selected.length > 4) {
			showError("A maximum of 4 graphs can be displayed in one frame.");
			return;
		}
		
		addGraphsSelected(selected);
		
		refreshGraphTypes();
		updateRemoveButton(selectedGraphType);
		addButton.setEnabled(false);
		showButton.setEnabled(true);
	}
	
	/**
	 * Removes each selected entry from the list and its series from selectedGraphs. An exception
	 * ends the loop, but the refresh below still runs: removed names return to the available list,
	 * and one of the current type is reselected.
	 */
	private void removeGraphsFromList()
	{
		String[] selectedGraphNames = selectedGraphList.getSelectedItems();
		
		try {
			for(int i = 0; i < selectedGraphNames.length; ++i) {
				selectedGraphList.remove(selectedGraphNames[i]);
				removeGraph(selectedGraphNames[i]);
			}
		}
		catch(Exception ex) {}
		
		refreshGraphTypes();
		updateRemoveButton(selectedGraphType);
		selectGraphTypeFor(selectedGraphNames);

		showButton.setEnabled(selectedGraphList.getItemCount() > 0);
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		
		if(source == graphTypeList)
		{
			onGraphTypeSelected(e);
		}
		else if(source == selectedGraphList)
		{
			onSelectedGraphChanged(e);
		}
	}
	
	/**
	 * Add follows whether anything is selected in the available list.
	 */
	void onGraphTypeSelected(ItemEvent ie) 
	{
		List list = (List)ie.getSource();
		updateButtonState(list, addButton);
	}
	
	void onSelectedGraphChanged(ItemEvent ie) 
	{
		updateRemoveButton(selectedGraphType);
	}
	
	private void updateButtonState(List list, Button button)
	{
		button.setEnabled(list.getSelectedItems().length > 0);
	}

	/**
	 * Enables Remove when anything is selected. The label reads "Delete" only when a type is
	 * given, entries are selected and none of them carries that type's prefix; otherwise it reads
	 * "<< Remove".
	 */
	private void updateRemoveButton(SampleHistoryBase selectedType)
	{
		String[] selectedNames = selectedGraphList.getSelectedItems();

		updateButtonState(selectedGraphList, removeButton);
		removeButton.setLabel(selectedNames.length == 0 || selectedType == null || containsType(selectedType, selectedNames) ? "<< Remove" : "Delete");
	}
	
	private void showError(String s)
	{
		PromptDialog.displayMessage(this, s, 3);
	}

	/**
	 * Takes a window title. It clears the selection even when no window matches, then copies the
	 * series of the first window with an equal title into both the list and selectedGraphs.
	 * Returns whether such a window was found.
	 */
	private boolean loadGraphsForType(String windowName)
	{
		Vector allWindows = graphStore.getWindows();
		selectedGraphList.removeAll();
		selectedGraphs.removeAllElements();
		for(int i = 0; i < allWindows.size(); i++)
		{
			GraphFrame gf = (GraphFrame)allWindows.elementAt(i);
			if(gf.getTitle().compareTo(windowName) == 0)
			{
				Vector graphsList = gf.getMetricList();

				for(int j = 0; j < graphsList.size(); j++)
				{
					GraphSeries nextGraph = (GraphSeries)(graphsList.elementAt(j));
					selectedGraphList.add(nextGraph.getTitle());

					selectedGraphs.addElement(nextGraph);
				}
					
				return true;
			}
		}
		return false;
	}
	
	private boolean isUnnamedWindow()
	{
		if(windowNameField.getSelectedText().trim().equals(defaultNamePrefix + "Unnamed")) {
			return true;
		}
		return false;
	}
	
	/**
	 * For bare names from the available list: they are prefixed with the type, and the first added
	 * entry is selected.
	 */
	public boolean addGraphsSelected(String[] selectedGraphNames)
	{
		return addGraphsInternal(selectedGraphNames, false, true);
	}
	
	/**
	 * With prefix true the names already read "type, name"; no entry gets selected.
	 */
	public boolean addGraphs(String[] selectedGraphNames, boolean prefix)
	{
		return addGraphsInternal(selectedGraphNames, prefix, false);
	}


	/**
	 * The graph lookup reads selectedGraphType on every pass, so it must be set whenever names are
	 * passed. Always returns true.
	 */
	public boolean addGraphsInternal(String[] selectedGraphNames, boolean prefix, boolean selectRenamed)
	{
		// Display names: the name as given when prefix is true, otherwise the type's description,
		// the separator and the name, e.g. "Conn, Rate".
		String[] tmp = new String[selectedGraphNames.length];
		// Prefix with the graph type unless the names already carry it
		for(int j = 0; j < selectedGraphNames.length; j++) {
			if(prefix) {
				tmp[j] = selectedGraphNames[j];
			}
			else {
				tmp[j] = selectedGraphType.description + NAME_SEPARATOR + selectedGraphNames[j];
			}
		}

		// Series indexes continue from the current count and are incremented before use: with 2
		// series present, two new graphs get 3 and 4.
		int seriesIndex = selectedGraphs.size();
		boolean selectedFirst = false;
		for(int i = 0; i < selectedGraphNames.length; i++)
		{	
			seriesIndex++;
			com.cisco.pdm.graph.Graph graph = null;
			Vector graphs = selectedGraphType.getGraphs();
			int size = graphs.size();
			String actualGraphName ="";
			for(int j = 0; j < size; j++) 
			{
				 com.cisco.pdm.graph.Graph graphEntry = (com.cisco.pdm.graph.Graph)graphs.elementAt(j);
				if (prefix) {
					actualGraphName = extractGraphName(selectedGraphNames[i]);
				}
				else {
					actualGraphName = selectedGraphNames[i];
				}
				if (graphEntry.getName().equals(actualGraphName)) {
					graph  = graphEntry;
					break;
				}
			}
			// An unmatched name is reported on standard error but is still added to the list, with
			// no series behind it.
			if(graph != null) {
				GraphSeries series = new GraphSeries(tmp[i], graph, graph.getName(), seriesIndex);
				selectedGraphs.addElement(series);
			}
			else {
				System.err.println("No such graph for " + selectedGraphNames[i] + ".");
			}
			selectedGraphList.add(tmp[i]);
			// Only the first entry added in this call is selected.
			if(selectRenamed && !selectedFirst) {
				selectedGraphList.select(selectedGraphList.countItems() - 1);
				selectedFirst = true;
			}
		}
		return true;
	}
	
	/**
	 * Removes only the first series whose title equals graphName; returns false when none matches.
	 */
	private boolean removeGraph(String graphName)
	{
		for(int i = 0; i < selectedGraphs.size(); i++)
		{
			if(((GraphSeries)selectedGraphs.elementAt(i)).getTitle().compareTo(graphName) == 0)
			{
				selectedGraphs.removeElementAt(i);
				return true;
			}
		}
		return false;
	}
	
	public void setSelectedGraphType(SampleHistoryBase type)
	{
		selectedGraphType = type;
	}
	
	public SampleHistoryBase getSelectedGraphType()
	{
		return selectedGraphType;
	}
	
	/**
	 * Rebuilds the available list for type, leaving out graphs whose "description, name" key is
	 * already selected, then selects the first remaining entry and enables Add. A non-null type
	 * also cancels the pending AuthorizedCommand task; a null type just empties the list. It does
	 * not change selectedGraphType, which callers set separately.
	 */
	public void showGraphType(SampleHistoryBase type)
	{
		if (null != type)
			com.cisco.dmcommon.gui.refresh.AuthorizedCommand.cancelTask();
		setVisible(false);
		
		// Deselection comes before the rebuild, so when the type has no graph vector the old list
		// stays with nothing selected.
		deselectAllTypes();
 
		if(type != null) 
		{
			Vector graphs = type.getGraphs();
			if(graphs != null) 
			{
				graphTypeList.removeAll();
				for(int i = 0, gSize = graphs.size(); i < gSize; i++) 
				{
					 com.cisco.pdm.graph.Graph newEntry = (com.cisco.pdm.graph.Graph)graphs.elementAt(i);
					
					String key = type.description + NAME_SEPARATOR + newEntry.getName();
					
					if(!containsItem(selectedGraphList, key)) {
						graphTypeList.addItem(newEntry.getName());
					}
				}
				
				if (graphTypeList.countItems() != 0)
				{
					graphTypeList.select(0);
					addButton.setEnabled(true);
				}
			}
		}
		else 
		{
			graphTypeList.removeAll();
		}
		updateRemoveButton(type);
		setVisible(true);
	}

	/**
	 * Filters the same way as showGraphType but for selectedGraphType and selects nothing; does
	 * nothing while no type is set.
	 */
	private void refreshGraphTypes()
	{
		if(selectedGraphType == null) return;
		
		setVisible(false);
		graphTypeList.removeAll();
		
		Vector graphs = selectedGraphType.getGraphs();
		for(int i = 0; i < graphs.size(); ++i) {
			 com.cisco.pdm.graph.Graph newEntry = (com.cisco.pdm.graph.Graph)graphs.elementAt(i);
	
			String key = selectedGraphType.description + NAME_SEPARATOR + newEntry.getName();
			if(!containsItem(selectedGraphList, key)) {
				graphTypeList.addItem(newEntry.getName());
			}
		}
		setVisible(true);
	}
	
	/**
	 * Selects the first given name that belongs to the current type and is back in the available
	 * list; Add then follows whether anything is selected.
	 */
	private void selectGraphTypeFor(String[] graphNames)
	{
		boolean found = false;
		for(int i = 0; i < graphNames.length && !found; ++i) {
			if(extractTypeName(graphNames[i]).equals(selectedGraphType.description) && containsItem(graphTypeList, extractGraphName(graphNames[i]))) {
				selectItem(graphTypeList, extractGraphName(graphNames[i]));
				found = true;
			}
		}
		addButton.setEnabled(graphTypeList.getSelectedIndexes().length > 0);		
	}
		
	/**
	 * Returns the text after the first ", ", trimmed: for "Conn, Rate" the separator is at 4,
	 * substring(5) gives " Rate" and trim gives "Rate". A missing separator, or one at position 0,
	 * gives "".
	 */
	private static String extractGraphName(String listEntry)
	{
		if(listEntry != null && listEntry.length() > 0) {
			int sepOffset = listEntry.indexOf(NAME_SEPARATOR);
			if(sepOffset <= 0) return "";
			return listEntry.substring(sepOffset+1, listEntry.length()).trim();
		}
		return "";
	}
	
	/**
	 * Returns the text before the first ", ", trimmed, so "Conn, Rate" gives "Conn"; a missing
	 * separator, or one at the start, gives "".
	 */
	private static String extractTypeName(String listEntry)
	{
		if(listEntry != null && listEntry.length() > 0) {
			int sepOffset = listEntry.indexOf(NAME_SEPARATOR);
			if(sepOffset <= 0) return "";
			return listEntry.substring(0, sepOffset).trim();
		}
		return "";
	}
	
	/**
	 * True if the type part of any entry equals the type's description.
	 */
	private static boolean containsType(SampleHistoryBase type, String[] newGraphNames)
	{
		for(int i = 0; i < newGraphNames.length; ++i) {
			if(extractTypeName(newGraphNames[i]).equals(type.description)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Exact, case-sensitive match against each item.
	 */
	private static boolean containsItem(List list, String name)
	{
		for(int i = 0; i < list.countItems(); ++i) {
			if(list.getItem(i).equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Selects the first exact match; does nothing if the name is absent.
	 */
	private static void selectItem(List list, String name)
	{
		for(int i = 0; i < list.countItems(); ++i) {
			if(list.getItem(i).equals(name)) {
				list.select(i);
				break;
			}
		}
	}
	
	/**
	 * Shows the graphs of the given type. When the type is not visible, the list
	 * of available graphs is cleared and its graphs are disabled.
	 */
	public void onGraphWindowLoaded(GraphableInterface graphStore)
	{
		// The parameter shadows the graphStore field, so these calls go to the loaded object, not
		// to the window manager.
		showGraphType(graphStore);
		if(!graphStore.isVisible()) {
			graphTypeList.removeAll();
			graphStore.disableGraphs();
		}
		else graphStore.enableGraphs();
	}
	
	/**
	 * When the static graphsEnabled flag is off, the list that showGraphType just filled is
	 * emptied and the monitor is switched to slow polling; otherwise it polls fast.
	 */
	public void onGraphTypeLoaded(GraphMonitor wrapper)
	{
		showGraphType(wrapper);
		if(!GraphMonitor.graphsEnabled) {
			graphTypeList.removeAll();
			wrapper.setSlowPolling();
		}
		else {
			wrapper.setFastPolling();
		}
	}
	
	/**
	 * Generates a unique name for this window based on incrementing a counter.
	 */
	private String generateWindowName()
	{
		int i = 1;
		String host = CliContext.getHost2();
		String commonCore = " - " + host + " - ";
		// Candidates are the title prefix, " - host - " and "Graph", then the same with " (2)", "
		// (3)" and so on, because ++i first yields 2. The loop ends at the first title the store
		// reports as available.
		String candidate = defaultNamePrefix + commonCore + GRAPH_SUFFIX;
		String prefix = candidate;

		while(!graphStore.isTitleAvailable(candidate))
		{
			candidate = prefix + " (" + ++i + ")";
		}
		return candidate;
	}
	
	private void deselectAllTypes()
	{
		int count = graphTypeList.getItemCount();
		for(int i = 0; i < count; ++i) {
			graphTypeList.deselect(i);
		}
	}
	
	/**
	 * Passes the given title to the window name field; if it was the current
	 * window's name, the field goes back to the new window name and the
	 * selected graphs are cleared.
	 * 
	 * @param newTitle
	 */
	public void renameWindow(String newTitle)
	{
		// The trimmed text is read before the field changes, so the check compares the title shown
		// before with newTitle.
		String oldTitle = windowNameField.getSelectedText().trim();
		windowNameField.selectEntry(newTitle);
		if(oldTitle.equals(newTitle)) {
			windowNameField.selectEntry(currentWindowName);

			// Prepare to start a new window
			selectedGraphs.removeAllElements();
			selectedGraphList.removeAll();
			showButton.setEnabled(false);

		}
	}
	
	public String getChooserName()
	{
		return chooserName();
	}
	
	public String chooserName()
	{
		return new String("GraphChooser");
	}
}
