/*
 * Lets the user pick up to four graphs from the current category and send them to a named graph
 * window. The left list holds the category's graphs not yet chosen, and add and remove move
 * entries between it and the right list. The right list's "Type, Graph" display strings are paired
 * with SelectedGraph records kept in selectedGraphs. Choosing an existing title in the combo
 * reloads that window's graphs from the shared GraphWindowManager; the show action renames the
 * window if needed, hands the records to the manager and prepares a fresh default title.
 * graphType, set through setGraphType, must be non-null before graphs are added, because display
 * names and lookups read it.
 */
package com.cisco.graph.ui;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.core.data.Category;
import com.cisco.core.data.ConnectionMonitor;
import com.cisco.core.data.MonitorGroup;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.widgets.DMChoice;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.ui.widgets.MessageDialog;
import com.cisco.ui.widgets.WrappingLabel;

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

public class GraphSelectionPanel extends JPanel implements ActionListener,
		ListSelectionListener, ItemListener {
	private static final String PRODUCT_NAME = "ASDM";

	private static final String GRAPH_LABEL = "Graph";

	/**
	 * SelectedGraph records kept alongside the display strings in selectedList's model; a record
	 * is found again by its display name when the entry is removed.
	 */
	private Vector selectedGraphs = new Vector();

	// control containers
	private GraphWindowManager manager;

	private Category graphType;

	private String defaultTitle;

	/**
	 * Title last chosen in the combo; showSelectedGraphs compares it with the typed title to
	 * decide whether an existing window is being renamed.
	 */
	private String previousTitle;

	/**
	 * Number placed in the next generated default title; createWindowTitle increments it after
	 * each use, and showSelectedGraphs steps it back when an unused default is dropped.
	 */
	private int titleCounter = 1;

	// available graphs
	JList availableList = new JList(new DefaultListModel());

	JScrollPane availableScroll = new JScrollPane(availableList);

	// selected graphs
	JList selectedList = new JList(new DefaultListModel());

	JScrollPane selectedScroll = new JScrollPane(selectedList);

	// control buttons
	JButton addButton = new JButton("Add >>");

	JButton removeButton = new JButton("<< Remove");

	EnterKeyButton showButton = new EnterKeyButton("Show Graphs...");

	// window name combo
	DMChoice titleCombo = new DMChoice(true, false);

	// labels
	private static String HELP_TEXT = "Select one or more of the available graphs for the current graph type and add them to the selected graph list on the right.  To display graphs for more than one graph type, select another graph type in the tree on the far left and continue adding graphs to the selected graph list.\n\n"
			+ "Up to four graphs can be displayed in one window.  To use an already existing graph window, select the window title from the drop-down list below.  To display graphs in a new window, type in a new window title.";

	JLabel selectedLabel = new JLabel("Selected Graphs:");

	WrappingLabel helpLabel = new WrappingLabel(HELP_TEXT);

	/**
	 * Joins category name and graph name in display strings, so category "Type" and graph "Graph"
	 * give "Type, Graph".
	 */
	private static final String SEPARATOR = ", ";

	// interfaces
	ConnectionMonitor currentWindow;

	public GraphSelectionPanel() {
		super();
		// Layout failures are swallowed so the panel is still created, possibly without its
		// controls.
		try {
			buildLayout();
		} catch (Exception e) {
		}
		// The manager is connected before the default title is selected, because the combo's item
		// handler reads the manager's frames.
		connectManager();

		defaultTitle = createWindowTitle();
		titleCombo.addEntry(defaultTitle);
		titleCombo.setSelectedItem(defaultTitle);
	}

	/**
	 * Wires the listeners and builds three nested forms: the title row, the add/remove button
	 * column, and the main form holding the help text, the title row, the two lists around the
	 * buttons, and the show button. Both lists allow a single selection only.
	 */
	private void buildLayout() throws Exception {
		// configure controls
		availableScroll.setPreferredSize(new Dimension(210, 200));
		selectedScroll.setPreferredSize(new Dimension(210, 200));
		titleCombo.setPreferredSize(new Dimension(50, 20));
		titleCombo.addItemListener(this);
		availableList.addListSelectionListener(this);
		selectedList.addListSelectionListener(this);
		availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		showButton.addActionListener(this);
		addButton.addActionListener(this);
		removeButton.addActionListener(this);

		// make lists double-click listeners
		MouseAdapter clickListener = new MouseAdapter() {
			// A double-click on either list is forwarded to actionPerformed with the list as
			// source, which adds from the available list or removes from the selected list.
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					actionPerformed(new ActionEvent(e.getSource(), 0,
							"mouse click redirect"));
				}
			}
		};
		availableList.addMouseListener(clickListener);
		selectedList.addMouseListener(clickListener);

		// form: window title area
		ExtendedFormBuilder titleForm = new ExtendedFormBuilder(
				"pref, lgap, pref, filler", false);
		titleForm.appendLabelledLineWithSpan("Graph Window Title:", titleCombo,
				2);

		// form: button column:
		ExtendedFormBuilder buttonForm = new ExtendedFormBuilder(
				"pref:grow", false);
		buttonForm.appendLine(addButton);
		buttonForm.appendLine(removeButton);

		// form: main form:
		ExtendedFormBuilder mainForm = new ExtendedFormBuilder(
				"pref, rgap, pref, rgap, pref, filler", this, true);
		mainForm.appendLineWithSpan(helpLabel, 6);
		mainForm.appendParagraphGap();
		mainForm.appendLineWithSpan(titleForm.getPanel(), 5);
		mainForm.appendSeparator("Graph Selection");
		mainForm.appendLabelledLinePair("Available Graphs:", new JLabel(),
				selectedLabel);
		mainForm.append(availableScroll, buttonForm.getPanel(), selectedScroll);
		mainForm.setCurrentRowSpec(FormSpecs.growDefaultRow);
		mainForm.nextLine();
		mainForm.appendLineTriple(new JLabel(), showButton, new JLabel());
	}

	/**
	 * Takes the single shared manager and registers this panel as its close listener; every method
	 * that reads manager needs this first.
	 */
	public void connectManager() {
		// get graph view manager instance and add listener:
		manager = GraphWindowManager.getInstance();
		manager.setCloseListener(this);
	}

	/**
	 * Also hands the window to the manager as its data source.
	 */
	public void setCurrentWindow(ConnectionMonitor window) {
		currentWindow = window;
		manager.setDataSource(currentWindow);
	}

	public JButton getAddButton() {
		return addButton;
	}

	/**
	 * Closes all graph windows the manager holds and drops the reference, so methods that read
	 * manager need connectManager again before use.
	 */
	public void disconnectManager() {
		if (manager != null) {
			// close all displayed graphs
			manager.closeAll();
			manager = null;
		}
	}

	public boolean isExistingWindow(String windowName) {
		return manager.isNameFree(windowName);
	}

	/**
	 * Checks the window title, renames the previously chosen window if the title was edited, then
	 * shows the graphs and resets the selection for the next window.
	 */
	public void showSelectedGraphs() {
		if (selectedGraphs.size() > 0) {
			// get window title
			String windowTitle = titleCombo.getText().trim();
			if (windowTitle.length() == 0) {
				showMessage("Please enter a Graph Window name.");
				return;
			}
			// get frame
			if (previousTitle != null) {
				if (!previousTitle.equals(windowTitle)) {
					// renaming existing window
					if (!manager.isNameFree(windowTitle)) {
						showMessage("The Graph Window name, " + windowTitle
								+ ", already exists.");
						return;
					}
					titleCombo.addEntry(windowTitle);
					manager.renameFrame(previousTitle, windowTitle);
				}
			}

			// show the graphs
			manager.showGraph(windowTitle, selectedGraphs);

			// remove default window titles that have now been used
			if (manager.isNameFree(defaultTitle)) {
				titleCombo.removeItem(defaultTitle);
				titleCounter--;
			}
			defaultTitle = createWindowTitle();
			// Errors while adding or selecting the new default are ignored so the reset below
			// still runs.
			try {
				// add default title to combo
				titleCombo.addEntry(defaultTitle);
				titleCombo.setSelectedItem(defaultTitle);
			} catch (Exception ex) {
			}

			// de-select all graphs and listeners
			selectedGraphs.removeAllElements();
			((DefaultListModel) selectedList.getModel()).removeAllElements();
			showButton.setEnabled(false);
		} else {
			showMessage("No graph selected!  Please select a graph to display.");
		}
	}

	/**
	 * Returns the panels of the first frame whose title equals windowTitle exactly, or null when
	 * no frame has that title.
	 */
	public GraphTabbedPane[] getWindowGraphs(String windowTitle) {
		Vector frames = manager.getFrames();
		GraphFrame graph = null;
		for (Enumeration en = frames.elements(); en.hasMoreElements();) {
			GraphFrame currentGraph = (GraphFrame) en.nextElement();
			if (currentGraph.getFrameTitle().equals(windowTitle)) {
				graph = currentGraph;
				break;
			}
		}

		if (graph != null) {
			return graph.getPanels();
		} else {
			return null;
		}
	}

	private void addSelectedGraphs() {
		Object[] graphs = availableList.getSelectedValues();

		// make sure they don't select too many graphs
		if (selectedList.getModel().getSize() + graphs.length > 4) {
			showMessage("A maximum of 4 graphs can be displayed in one frame.");
			return;
		}

		// add the affected graphs
		addGraphs(graphs);

		// update available graphs
		refreshAvailableGraphs();

		// update buttons
		updateRemoveButton(graphType);
		// Add is disabled once every graph of the category has been selected.
		if (availableList.getModel().getSize() == 0) {
			addButton.setEnabled(false);
		}
		showButton.setEnabled(true);
	}

	private void removeSelectedGraphs() {
		// try removing all selected list values
		DefaultListModel listModel = (DefaultListModel) selectedList.getModel();
		Object[] graphs = selectedList.getSelectedValues();
		String value = null;
		// Each selected display string leaves both the records and the list model; an exception
		// stops the loop and shows an internal error, after which the lists are still refreshed.
		try {
			int i = 0;
			while (i < graphs.length) {
				value = (String) graphs[i];
				removeSelectedEntry(value);
				listModel.removeElement(value);
				i++;
			}
		} catch (Exception e) {
			MessageDialog
					.showLevelOwned(this, "Internal error: Graph could not be deselected.",
									2);
		}

		// update available graphs
		refreshAvailableGraphs();

		// update buttons
		updateRemoveButton(graphType);

		// select the just-removed graphs in the available list
		selectAvailableGraphs(graphs);

		showButton.setEnabled(listModel.getSize() > 0);
	}

	private void updateButtonState(JList list, JButton button) {
		button.setEnabled(!list.isSelectionEmpty());
	}

	/**
	 * The button reads "Delete" when none of the selected entries belong to the given category,
	 * because removing them will not put them back in the available list shown for that category;
	 * with nothing selected, no category, or a match, it reads "<< Remove".
	 */
	private void updateRemoveButton(Category type) {
		Object[] selectedGraphs = selectedList.getSelectedValues();

		updateButtonState(selectedList, removeButton);
		removeButton
				.setText((selectedGraphs.length != 0)
						&& (type != null)
						&& (!containsTypeGraphs(type, selectedGraphs)) ? "Delete"
						: "<< Remove");
	}

	private void showMessage(String message) {
		MessageDialog.showLevelOwned(this, message, 3);
	}

	/**
	 * Replaces the selected list and its records with the graphs of the frame titled windowTitle
	 * and returns whether that frame exists; when none does, both are left empty.
	 */
	private boolean loadWindowGraphs(String windowTitle) {
		// get the associated frame
		Vector frames = manager.getFrames();
		DefaultListModel model = (DefaultListModel) selectedList.getModel();
		model.removeAllElements();
		selectedGraphs.removeAllElements();

		for (int i = 0; i < frames.size(); i++) {
			GraphFrame frame = (GraphFrame) frames.elementAt(i);

			if (frame.getFrameTitle().compareTo(windowTitle) == 0) { // found the frame
				Vector items = frame.getValues();
				for (int index = 0; index < items.size(); index++) {
					SelectedGraph selectedGraph = (SelectedGraph) items
							.elementAt(index);
					model.addElement(selectedGraph.getDisplayName());
					selectedGraphs.addElement(selectedGraph);
				}
				return true;
			}
		}
		return false;
	}

	// add graphs (w/ unqualified names) - assumes graphType
	public boolean addGraphs(Object[] graphNames) {
		// The first added entry is highlighted in the selected list.
		return addGraphEntries(graphNames, false, true);
	}

	// add graph names (w/optionally qualified names)
	public boolean addGraphNames(Object[] graphNames, boolean fullyQualified) {
		// Nothing is highlighted; unqualified names get the current category as prefix.
		return addGraphEntries(graphNames, fullyQualified, false);
	}

	/**
	 * Builds display names, looks up each graph by bare name among graphType's entries, and
	 * appends a SelectedGraph record plus the display string. Lookups search the current graphType
	 * even for qualified names, so a qualified name matches only if this category has a graph of
	 * that name. When no graph matches, the display string is still added without a record and a
	 * message goes to standard error. The result is true in every case.
	 */
	public boolean addGraphEntries(Object[] graphNames,
			boolean fullyQualified, boolean highlightFirst) {
		String[] displayNames = new String[graphNames.length];
		for (int i = 0; i < graphNames.length; i++) {
			// create display names
			if (fullyQualified) {
				displayNames[i] = (String) graphNames[i];
			} else {
				displayNames[i] = graphType.getName() + SEPARATOR
						+ graphNames[i];
			}
		}

		// Indices continue from the current record count, so with two records the next graphs get
		// 3, 4 and so on.
		int index = selectedGraphs.size();
		boolean displayedFirst = false;
		for (int i = 0; i < displayNames.length; i++) {
			index++;

			// get the monitor group
			MonitorGroup graph = null;
			Vector entries = graphType.getEntries();
			for (int j = 0; j < entries.size(); j++) {
				MonitorGroup currentGraph = (MonitorGroup) entries.elementAt(j);
				String gName = "";
				if (fullyQualified) {
					// Qualified names are cut to their graph part before comparing, so "Type,
					// Graph" becomes "Graph".
					gName = extractGraphName((String) graphNames[i]);
				} else {
					gName = (String) graphNames[i];
				}

				if (currentGraph.getName().equals(gName)) { // found the graph
					graph = currentGraph;
					break;
				}
			}

			SelectedGraph selectedGraph;
			if (graph != null) { // add the selected graph to query list:
				selectedGraph = new SelectedGraph(displayNames[i], graph, graph
						.getName(), index);
				selectedGraphs.addElement(selectedGraph);
			} else {
				System.err.println("No such graph for " + graphNames[i] + ".");
			}

			// add name to list
			((DefaultListModel) selectedList.getModel())
					.addElement(displayNames[i]);

			// select first graph
			if (highlightFirst && !displayedFirst) {
				selectedList.setSelectedIndex(selectedList.getModel()
						.getSize() - 1);
				displayedFirst = true;
			}
		}

		return true;
	}

	// removes graph type qualifier
	private static String extractGraphName(String graphName) {
		// Takes the text after the first ", " and trims the leading space; null, empty input, a
		// name without the separator or one that starts with it gives an empty string.
		if (graphName != null && graphName.length() > 0) {
			int sepIndex = graphName.indexOf(SEPARATOR);
			if (sepIndex <= 0)
				return "";
			else
				return graphName.substring(sepIndex + 1, graphName.length())
						.trim();
		} else {
			return "";
		}
	}

	/**
	 * Returns the trimmed text before the first ", ", so "Type, Graph" gives "Type"; a missing
	 * separator, one at position 0, null or empty input gives an empty string.
	 */
	private static String extractTypeName(String graphName) {
		if (graphName != null && graphName.length() > 0) {
			int sepIndex = graphName.indexOf(SEPARATOR);
			if (sepIndex <= 0)
				return "";
			else
				return graphName.substring(0, sepIndex).trim();
		} else {
			return "";
		}
	}

	/**
	 * Removes only the first record whose display name matches and reports whether one was found.
	 */
	private boolean removeSelectedEntry(String displayName) {
		int end = selectedGraphs.size();
		SelectedGraph current;
		String currDisp;
		for (int i = 0; i < end; i++) {
			current = (SelectedGraph) selectedGraphs.elementAt(i);
			currDisp = current.getDisplayName();
			if (currDisp.compareTo(displayName) == 0) {
				selectedGraphs.removeElementAt(i);
				return true;
			}
		}

		return false;
	}

	// sets the graph group from which to display available graphs
	public void setGraphType(Category type) {
		graphType = type;
	}

	public Category getGraphType() {
		return graphType;
	}

	// rebuilds the available graph list for this category
	public void selectGraphType(Category newGraphType) {
		// A non-null category cancels pending authorized commands before the list is rebuilt.
		if (null != newGraphType) {
			AuthorizedCommand.cancelAll();
		}

		setVisible(false);
		clearAvailableSelection();

		DefaultListModel model = (DefaultListModel) availableList.getModel();
		MonitorGroup graph;

		// populate available list:
		if (newGraphType != null) {
			Vector graphs = newGraphType.getEntries();
			// A null category, or one without an entry vector, leaves the old available list in
			// place.
			if (graphs != null) {
				model.clear();
				int end = graphs.size();
				for (int i = 0; i < end; i++) {
					graph = (MonitorGroup) graphs.elementAt(i);
					// Graphs already in the selected list, matched by their "Type, Graph" string,
					// are left out.
					if (!listContains(selectedList, newGraphType.getName()
							+ SEPARATOR + graph.getName())) {
						model.addElement(graph.getName());
					}
				}

				// When graphs remain, the first is pre-selected and add is enabled.
				if (availableList.getModel().getSize() != 0) {
					availableList.setSelectedIndex(0);
					addButton.setEnabled(true);
				}
			}
		}

		// configure the remove button
		updateRemoveButton(newGraphType);
		setVisible(true);
	}

	// used to remove newly-added graphs from the list of available graphs
	private void refreshAvailableGraphs() {
		// short circuit if not set up yet
		if (graphType == null) {
			return;
		}

		setVisible(false);

		String label;
		DefaultListModel model = (DefaultListModel) availableList.getModel();
		model.clear();

		// populate available list:
		Vector graphs = graphType.getEntries();
		int end = graphs.size();
		for (int i = 0; i < end; i++) {
			MonitorGroup graph = (MonitorGroup) graphs.elementAt(i);
			label = graphType.getName() + SEPARATOR + graph.getName();
			if (!listContains(selectedList, label)) {
				model.addElement(graph.getName());
			}
		}
		if (availableList.getVisibleRowCount() > 0) { // select something as a
			// "default" selection
			availableList.setSelectedIndex(0);
		}
		setVisible(true);
	}

	/**
	 * Selects the first given name that belongs to the current category and is now in the
	 * available list, then enables add only if something there is selected.
	 */
	private void selectAvailableGraphs(Object[] graphNames) {
		for (int i = 0; i < graphNames.length; i++) {
			if (extractTypeName((String) graphNames[i])
					.equals(graphType.getName())) {
				if (listContains(availableList,
						extractGraphName((String) graphNames[i]))) {
					selectListItem(availableList,
							extractGraphName((String) graphNames[i]));
					break;
				}
			}
		}

		// update buttons
		addButton.setEnabled(availableList.getSelectedIndices().length > 0);
	}

	// checks to see if any graphs in the list are part of the group
	private static boolean containsTypeGraphs(Category type,
			Object[] graphNames) {
		// Only the category prefix of each "Type, Graph" string is compared with the category's
		// name.
		for (int i = 0; i < graphNames.length; i++) {
			if (extractTypeName((String) graphNames[i]).equals(type.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses equals on each model element, so elements must be non-null.
	 */
	private static boolean listContains(JList list, String item) {
		ListModel model = list.getModel();
		int end = model.getSize();
		for (int i = 0; i < end; i++) {
			if (model.getElementAt(i).equals(item)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Selects the first exact match only; nothing changes when the item is absent.
	 */
	private static void selectListItem(JList list, String item) {
		for (int i = 0; i < list.getModel().getSize(); i++) {
			if (list.getModel().getElementAt(i).equals(item)) {
				list.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Builds titles of the form product - host - Graph (n), leaving out the host part when the
	 * host name is empty; with counter 1 and no host it ends in "Graph (1)" and moves the counter
	 * to 2.
	 */
	private String createWindowTitle() {
		String hostName = ClientEnvironment.getHost2();
		if (hostName.length() > 0) // pad name with divider if it's present
		{
			hostName += " - ";
		}
		String wTitle = PRODUCT_NAME + " - " + hostName + GRAPH_LABEL + " ("
				+ titleCounter + ")";
		titleCounter++;
		return wTitle;
	}

	// de-selects everything
	private void clearAvailableSelection() {
		availableList.clearSelection();
	}

	/**
	 * Drops a window's title from the combo; if it was the title being edited, the combo falls
	 * back to the current default and the selected graphs are cleared.
	 */
	public void removeWindowTitle(String windowTitle) {
		// remove window name from combo box
		String current = titleCombo.getText().trim();
		titleCombo.removeItem(windowTitle);

		if (current.equals(windowTitle)) { // if this is the current title, set
			// everything back to its initial
			// state
			titleCombo.setSelectedItem(defaultTitle);
			selectedGraphs.removeAllElements();
			((DefaultListModel) selectedList.getModel()).removeAllElements();
			showButton.setEnabled(false);
		}
	}

	// ******************************************************************** //
	// Callback interfaces
	public void actionPerformed(ActionEvent e) {
		// Double-clicks arrive here with a list as source, sharing the add and remove paths of the
		// buttons.
		Object source = e.getSource();

		if (source == availableList) {
			addSelectedGraphs();
		} else if (source == selectedList) {
			removeSelectedGraphs();
		} else if (source == addButton) {
			addSelectedGraphs();
		} else if (source == removeButton) {
			removeSelectedGraphs();
		} else if (source == showButton) {
			showSelectedGraphs();
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == titleCombo) {
			// Only a choice that resolves to an index is handled: it becomes previousTitle, its
			// window's graphs are loaded, and show is enabled only if a window with that title
			// exists.
			if (titleCombo.getSelectedIndex() != -1) {
				previousTitle = titleCombo.getText();

				// load the series associated with the graph
				showButton.setEnabled(loadWindowGraphs(previousTitle));
				refreshAvailableGraphs();
				updateRemoveButton(graphType);
			}
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// Keeps add tied to the available list's selection and refreshes the remove button's label
		// and state for the selected list.
		if (e.getSource() == availableList) {
			// update the add button
			updateButtonState(availableList, addButton);
		} else if (e.getSource() == selectedList) {
			// update the remove button
			updateRemoveButton(graphType);
		}
	}
}
