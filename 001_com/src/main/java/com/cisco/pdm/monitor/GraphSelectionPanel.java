/*
 * Lets the user pick graphs of the current monitored device, at most four, and open them in a
 * named graph window through the shared GraphWindowManager. The left list holds bare graph titles
 * from the device's groups. The right list holds "device, graph" labels, each matched by a
 * GraphLineSet in graphs. Adding or removing moves an entry across, and refreshAvailable rebuilds
 * the left list so no graph appears on both sides. The title combo either proposes a new title
 * from nextWindowTitle or picks an existing window, whose graphs loadWindow copies back.
 * showGraphs hands the selection to the manager and then resets both the selection and the
 * proposed title.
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

import com.cisco.ui.help.AuthorizedCommand;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.swing.forms.RowSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.graph.SharedStatsProvider;
import com.cisco.pdm.graph.StatsProvider;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.pdm.ui.db.EditableComboBox;
import com.cisco.pdm.ui.db.StandardDialog2;

/**
 * The panel listens to its own buttons, lists and title combo; actionPerformed, valueChanged and
 * itemStateChanged each dispatch on the event source.
 */
public class GraphSelectionPanel extends JPanel implements ActionListener, ListSelectionListener, ItemListener
{
    /**
     * Read once at class load; every generated window title starts with it.
     */
    private static final String productName = AsdmDeviceUtils.getProductName();
    private static final String GRAPH_LABEL = "Graph";

    /**
     * Holds one GraphLineSet per label in selectedList. Every path that clears or loads one clears
     * or loads the other too, so the two stay in step.
     */
    private Vector graphs = new Vector();
    /**
     * Shared singleton from GraphWindowManager.getInstance. release closes its windows and sets
     * this field to null, so the methods that use it need initGraphManager again after that.
     */
    private GraphWindowManager graphManager;
    /**
     * Monitor whose graphs are offered; its name is the device part of every label built here.
     * Only setDevice changes it, loadDevice does not.
     */
    private HistoryMonitor device;
    /**
     * Generated title proposed for a new window; showGraphs drops it from the combo when no window
     * took it.
     */
    private String windowTitle;
    /**
     * Combo text at the last item selection; showGraphs compares it with the edited text to detect
     * a rename.
     */
    private String originalTitle;
    /**
     * Number for the next generated title; nextWindowTitle raises it, and showGraphs lowers it
     * again when a generated title goes unused.
     */
    private int graphCounter = 1;

    /**
     * Holds bare graph titles of the current device.
     */
    JList availableList = new JList(new DefaultListModel());
    JScrollPane availableScroll = new JScrollPane(availableList);
    /**
     * Holds "device, graph" labels, one for each GraphLineSet in graphs.
     */
    JList selectedList = new JList(new DefaultListModel());
    JScrollPane selectedScroll = new JScrollPane(selectedList);
    /**
     * updateRemoveButton switches its text between "<< Remove" and "Delete".
     */
    JButton removeButton = new JButton("<< Remove");
    DbFailure showGraphsButton = new DbFailure("Show Graphs...");
    JButton addButton = new JButton("Add >>");
    /**
     * HELP_TEXT is static, so it is set at class load, before this instance field is initialised.
     */
    WrappingLabel graphTypeTree = new WrappingLabel(GraphSelectionPanel.HELP_TEXT);
    EditableComboBox windowTitleCombo = new EditableComboBox(true, false);
    JLabel selectedLabel = new JLabel("Selected Graphs:");

    /**
     * Joins the device name and the graph title in labels; extractDeviceName and extractGraphName
     * split labels on it.
     */
    private static final String SEPARATOR = ", ";
    private static String HELP_TEXT = "Select one or more of the available graphs for the current graph type and add them to the selected graph list on the right.  To display graphs for more than one graph type, select another graph type in the tree on the far left and continue adding graphs to the selected graph list.\n\nUp to four graphs can be displayed in one window.  To use an already existing graph window, select the window title from the drop-down list below.  To display graphs in a new window, type in a new window title.";


    public GraphSelectionPanel()
    {
        try
        {
            // Layout failures are swallowed, and construction goes on with whatever was built.
            buildLayout();
        }
        catch (Exception ex)
        {
        }

        // Registers this panel as the manager's callback before the first title is offered.
        initGraphManager();

        // graphCounter starts at 1, so the first proposed title ends in "Graph (1)" and the
        // counter is then 2.
        windowTitle = nextWindowTitle();
        windowTitleCombo.addTitle(windowTitle);
        windowTitleCombo.setSelectedItem(windowTitle);
    }


    private void buildLayout() throws Exception
    {
        // set preferred sizes
        availableScroll.setPreferredSize(new Dimension(210, 200));
        selectedScroll.setPreferredSize(new Dimension(210, 200));
        windowTitleCombo.setPreferredSize(new Dimension(50, 20));

        //
        // add listeners
        //
        windowTitleCombo.addItemListener(this);
        availableList.addListSelectionListener(this);
        selectedList.addListSelectionListener(this);

        // single selection only
        availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        showGraphsButton.addActionListener(this);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);

        // A double click on either list is rerouted to actionPerformed with the list as its
        // source; that adds from the left list and removes from the right one.
        MouseAdapter listener = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                {
                    actionPerformed(new ActionEvent(e.getSource(), 0, "mouse click redirect"));
                }
            }
        };

        availableList.addMouseListener(listener);
        selectedList.addMouseListener(listener);

        // window title row
        ExtendedFormBuilder labelBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler", false);
        labelBuilder.appendLabeled("Graph Window Title:", windowTitleCombo, 2);

        // add and remove buttons
        ExtendedFormBuilder buttonBuilder = new ExtendedFormBuilder("pref:grow", false);
        buttonBuilder.appendComponent(addButton);
        buttonBuilder.appendComponent(removeButton);

        // main layout of this panel
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref, filler", this, true);
        mainBuilder.appendSpanned(graphTypeTree, 6);
        mainBuilder.appendGap();
        mainBuilder.appendSpanned(labelBuilder.getPanel(), 5);
        mainBuilder.appendSeparator("Graph Selection");
        mainBuilder.appendLabeledPair("Available Graphs:", new JLabel(), selectedLabel);
        mainBuilder.append(availableScroll, buttonBuilder.getPanel(), selectedScroll);
        mainBuilder.appendRowSpec(RowSpecs.GAP);
        mainBuilder.nextLine();
        mainBuilder.appendLineTriple(new JLabel(), showGraphsButton, new JLabel());
    }


    /**
     * obtain the graph manager and register this panel with it
     */
    public void initGraphManager()
    {
        graphManager = GraphWindowManager.getInstance();
        graphManager.setCallback(this);
    }


    public JButton getAddButton()
    {
        return addButton;
    }


    public void release()
    {
        if (graphManager != null)
        {
            graphManager.closeAll();
            graphManager = null;
        }
    }


    public boolean hasWindow(String name)
    {
        return !graphManager.isNameFree(name);
    }


    public void showGraphs()
    {
        // Without at least one selected graph, only an error is shown.
        if (graphs.size() > 0)
        {
            Poller.pollCurrentDevice();
            String name = windowTitleCombo.getEditorText().trim();

            // The title is trimmed, so a title of only spaces counts as empty.
            if (name.length() == 0)
            {
                showError("Please enter a Graph Window name.");
                return;
            }

            // Editing the title of a window picked from the combo is a rename. It is allowed only
            // if no window already has the new name; otherwise the method stops and nothing is
            // shown.
            if (originalTitle != null && !originalTitle.equals(name))
            {
                if (graphManager.isNameFree(name))
                {
                    windowTitleCombo.addTitle(name);
                    graphManager.renameWindow(originalTitle, name);
                }
                else
                {
                    showError("The Graph Window name, " + name + ", already exists.");
                    return;
                }
            }

            graphManager.showWindow(name, graphs);

            // If the window did not take the generated title, that title is dropped and its number
            // reused. For example, with "Graph (1)" proposed, graphCounter at 2 and the name
            // "Mine", the title is removed and the counter goes to 1, so the next title is "Graph
            // (1)" again. Had the window used "Graph (1)", the next title would be "Graph (2)".
            if (graphManager.isNameFree(windowTitle))
            {
                windowTitleCombo.removeItem(windowTitle);
                graphCounter--;
            }

            windowTitle = nextWindowTitle();

            try
            {
                // Errors while updating the combo are ignored; the selection is still cleared
                // below.
                windowTitleCombo.addTitle(windowTitle);
                windowTitleCombo.setSelectedItem(windowTitle);
            }
            catch (Exception ex)
            {
            }

            // graphs and the right list are cleared together, keeping them in step, and Show
            // Graphs stays off until a graph is added.
            graphs.removeAllElements();
            ((DefaultListModel) selectedList.getModel()).removeAllElements();

            showGraphsButton.setEnabled(false);
        }
        else
        {
            showError("No graph selected!  Please select a graph to display.");
        }
    }


    /**
     * get array of graph specs for the given window title
     *
     * @param windowTitle title for which to get the graph specs
     * @return array of graph specs, or null
     */
    public GraphPanel2[] getGraphSpecs(String windowTitle)
    {
        // Scans for the first window whose title equals windowTitle. frame is reset to null after
        // each miss, so when nothing matches the method returns null.
        Vector frames = graphManager.getWindows();
        GraphFrame frame = null;

        for (Enumeration en = frames.elements(); en.hasMoreElements(); )
        {
            frame = (GraphFrame) en.nextElement();

            if (frame.getTitle().equals(windowTitle))
            {
                break;
            }

            frame = null;
        }

        return frame != null ? frame.getPanels() : null;
    }


    private void addSelectedGraphs()
    {
        // The check counts the graphs already selected plus the new pick: 4 selected plus 1 gives
        // 5, which is over the limit, so nothing is added.
        Object[] values = availableList.getSelectedValues();
        if (selectedList.getModel().getSize() + values.length > 4)
        {
            showError("A maximum of 4 graphs can be displayed in one frame.");
            return;
        }

        // addGraphs builds labels from device, and refreshAvailable then drops the added titles
        // from the left list.
        addGraphs(values);
        refreshAvailable();
        updateRemoveButton(device);

        // Add is disabled once every graph of the device has been taken.
        if (availableList.getModel().getSize() == 0)
        {
            addButton.setEnabled(false);
        }

        showGraphsButton.setEnabled(true);
    }


    private void removeSelectedGraphs()
    {
        DefaultListModel selModel = (DefaultListModel) selectedList.getModel();
        Object[] selectedItems = selectedList.getSelectedValues();

        try
        {
            // Each label is removed from graphs and from the list model in the same pass, so the
            // two stay matched. Any exception ends the loop and is reported as an internal error.
            for (int i = 0; i < selectedItems.length; i++)
            {
                String label = (String) selectedItems[i];
                removeGraphEntry(label);
                selModel.removeElement(label);
            }
        }
        catch (Exception e)
        {
            StandardDialog2.showMessage(this, "Internal error: Graph could not be deselected.", 2);
        }

        // After the lists change, a removed graph of the current device reappears on the left, and
        // selectAvailable selects it again.
        refreshAvailable();
        updateRemoveButton(device);
        selectAvailable(selectedItems);

        // Show Graphs stays enabled only while some graph is still selected.
        showGraphsButton.setEnabled(selModel.getSize() > 0);
    }


    private void updateButtonState(JList list, JButton button)
    {
        button.setEnabled(!list.isSelectionEmpty());
    }

    private void updateRemoveButton(HistoryMonitor device)
    {
        Object[] values = selectedList.getSelectedValues();
        updateButtonState(selectedList, removeButton);
        // The button reads "Delete" only when a device is set, something is selected, and no
        // selected label has that device's name before the separator; otherwise it reads "<<
        // Remove". Its enabled state follows whether the right list has a selection.
        boolean deleteVisible = device == null || values.length == 0 ||
                containsDevice(device, values);
        removeButton.setText(deleteVisible ? "<< Remove" : "Delete");
    }

    private void showError(String message)
    {
        StandardDialog2.showMessage(this, message, 3);
    }

    private boolean loadWindow(String title)
    {
        // Both the right list and graphs are cleared first, so a title with no window leaves an
        // empty selection and returns false.
        Vector frames = graphManager.getWindows();
        DefaultListModel lm = (DefaultListModel) selectedList.getModel();
        lm.removeAllElements();
        graphs.removeAllElements();

        for (int i = 0; i < frames.size(); i++)
        {
            GraphFrame frame = (GraphFrame) frames.elementAt(i);

            // compareTo returning 0 is an exact, case-sensitive match. The first matching window's
            // items are copied in order, each title into the list and each GraphLineSet into
            // graphs.
            if (frame.getTitle().compareTo(title) == 0)
            {
                Vector items = frame.getItems();
                for (int j = 0; j < items.size(); j++)
                {
                    GraphLineSet spec = (GraphLineSet) items.elementAt(j);
                    lm.addElement(spec.getTitle());
                    graphs.addElement(spec);
                }
                return true;
            }
        }

        return false;
    }


    /**
     * add graphs to current selection
     *
     * @param graphSpecs array of graph specs for graphName only (e.g, "CPU Utilization")
     * @return always true
     */
    public boolean addGraphs(Object[] graphSpecs)
    {
        // Specs are bare titles that get the current device's name in front, and the first entry
        // added is selected.
        return addGraphEntries(graphSpecs, false, true);
    }


    /**
     * add graphs to current selection
     *
     * @param graphSpecs       array of graph specs; when isMultipleDevice is true each spec
     *                         holds both device and graph name (e.g, "MyPix1, CPU Utilization")
     * @param isMultipleDevice if true, specs include the device name
     * @return always true
     */
    public boolean addGraphsTo(Object[] graphSpecs, boolean isMultipleDevice)
    {
        // No entry is selected afterwards.
        return addGraphEntries(graphSpecs, isMultipleDevice, false);
    }


    /**
     * add graphs to current selection
     *
     * @param graphSpecs     array of graph specs for graphName only (e.g, "CPU Utilization")
     * @param isMultipleDevice if true, specs includes device name, otherwise
     *                       graphs for this device only
     * @param selectLast     whether to auto-select the last graph in the list
     * @return always true
     */
    public boolean addGraphEntries(Object[] graphSpecs, boolean isMultipleDevice, boolean selectLast)
    {
        // When isMultipleDevice is false, device must be set because its name is put in front of
        // each spec: device "MyPix1" and spec "CPU Utilization" give "MyPix1, CPU Utilization".
        String[] deviceSpecs = new String[graphSpecs.length];

        for (int i = 0; i < graphSpecs.length; i++)
        {
            if (isMultipleDevice == true)
            {
                deviceSpecs[i] = (String) graphSpecs[i];
            }
            else
            {
                deviceSpecs[i] = device.name + SEPARATOR + graphSpecs[i];
            }
        }

        // counter continues from the number of graphs already held and rises for every spec,
        // matched or not; with 2 graphs held and two new specs, the numbers are 3 and 4.
        int counter = graphs.size();
        boolean selectedOnce = false;

        for (int i = 0; i < deviceSpecs.length; i++)
        {
            counter++;
            GraphData serverData, data = null;

            // Data is looked up in the current device's groups by the graph-title part of the
            // spec, taking the first group whose getTitle2 equals it.
            Vector devgroup = device.getGroups();

            // add all graph data for this device
            for (int ix = 0; ix < devgroup.size(); ix++)
            {
                serverData = (GraphData) devgroup.elementAt(ix);
                String label = "";
                if (isMultipleDevice == true)
                {
                    label = extractGraphName((String) graphSpecs[i]);
                }
                else
                {
                    label = (String) graphSpecs[i];
                }
                if (serverData.getTitle2().equals(label))
                {
                    data = serverData;
                    break;
                }
            }

            if (data != null)
            {
                GraphLineSet spec = new GraphLineSet(deviceSpecs[i], data,
                    data.getTitle2(), counter);
                graphs.addElement(spec);
            }
            else
            {
                // A spec with no matching group is only logged to standard error; it gets neither
                // a GraphLineSet nor a list entry.
                System.err.println("No such graph for " + graphSpecs[i] + ".");
                continue;
            }

            ((DefaultListModel) selectedList.getModel()).addElement(deviceSpecs[i]);

            // Only the first entry added in a call is selected; at that moment it is the last row
            // of the list.
            if (selectLast && !selectedOnce)
            {
                selectedList.setSelectedIndex(selectedList.getModel().getSize() - 1);
                selectedOnce = true;
            }
        }
        // The result is true whatever was added.
        return true;
    }


    /**
     * Returns the trimmed text after the separator. In "MyPix1, CPU Utilization" the separator is
     * at index 6; the substring from index 7 is " CPU Utilization", which trims to "CPU
     * Utilization". Null, empty, no separator, or a separator at index 0 all give an empty string.
     */
    private static String extractGraphName(String deviceSpec)
    {
        if (deviceSpec != null && deviceSpec.length() > 0)
        {
            int index = deviceSpec.indexOf(SEPARATOR);
            if (index <= 0)
            {
                return "";
            }
            else
            {
                return deviceSpec.substring(index + 1, deviceSpec.length()).trim();
            }
        }
        else
        {
            return "";
        }
    }


    /**
     * Returns the trimmed text before the separator, such as "MyPix1" from "MyPix1, CPU
     * Utilization", with the same empty-string cases as extractGraphName.
     */
    private static String extractDeviceName(String deviceSpec)
    {
        if (deviceSpec != null && deviceSpec.length() > 0)
        {
            int index = deviceSpec.indexOf(SEPARATOR);
            if (index <= 0)
            {
                return "";
            }
            else
            {
                return deviceSpec.substring(0, index).trim();
            }
        }
        else
        {
            return "";
        }
    }


    /**
     * Removes only the first GraphLineSet whose title equals the label, and reports whether one
     * was found.
     */
    private boolean removeGraphEntry(String graphLabel)
    {
        for (int i = 0; i < graphs.size(); i++)
        {
            if (((GraphLineSet) graphs.elementAt(i)).getTitle().compareTo(graphLabel) == 0)
            {
                graphs.removeElementAt(i);
                return true;
            }
        }

        return false;
    }


    /**
     * Only stores the monitor; the lists are not rebuilt here.
     */
    public void setDevice(HistoryMonitor device)
    {
        this.device = device;
    }


    public HistoryMonitor getDevice()
    {
        return device;
    }


    /**
     * Fills the left list from remote without storing it in device. A non-null remote first
     * cancels all pending AuthorizedCommand work, and the panel is hidden while the list is
     * rebuilt. Each graph title is offered unless "remote.name, title" is already selected. If
     * remote or its groups are null, the old entries stay and only their selection is cleared.
     */
    public void loadDevice(HistoryMonitor remote)
    {
        if (null != remote)
        {
            AuthorizedCommand.cancelAll();
        }

        setVisible(false);

        clearSelection();
        DefaultListModel lm = (DefaultListModel) availableList.getModel();

        if (remote != null)
        {
            Vector groups = remote.getGroups();
            if (groups != null)
            {
                lm.clear();
                int size = groups.size();

                for (int i = 0; i < size; i++)
                {
                    GraphData data = (GraphData) groups.elementAt(i);
                    String label = remote.name + SEPARATOR + data.getTitle2();
                    if (!listContains(selectedList, label))
                    {
                        lm.addElement(data.getTitle2());
                    }
                }

                // When anything is offered, the first row is selected and Add is enabled;
                // otherwise Add keeps its previous state.
                if (availableList.getModel().getSize() != 0)
                {
                    availableList.setSelectedIndex(0);
                    addButton.setEnabled(true);
                }
            }
        }

        updateRemoveButton(remote);
        setVisible(true);
    }


    /**
     * Does nothing without device; otherwise it rebuilds the left list for the stored device the
     * same way loadDevice does.
     */
    private void refreshAvailable()
    {
        if (device == null)
        {
            return;
        }

        setVisible(false);

        DefaultListModel lm = (DefaultListModel) availableList.getModel();
        lm.clear();
        Vector groups = device.getGroups();
        int size = groups.size();

        for (int i = 0; i < size; i++)
        {
            GraphData data = (GraphData) groups.elementAt(i);
            String label = device.name + SEPARATOR + data.getTitle2();
            if (!listContains(selectedList, label))
            {
                lm.addElement(data.getTitle2());
            }
        }

        if (availableList.getVisibleRowCount() > 0)
        {
            availableList.setSelectedIndex(0);
        }

        setVisible(true);
    }


    /**
     * Selects, on the left, the first removed label that belongs to the current device and is
     * offered there. Add is then enabled only if the left list has a selection.
     */
    private void selectAvailable(Object[] selected)
    {
        for (int i = 0; i < selected.length; i++)
        {
            if (device != null && extractDeviceName((String) selected[i]).equals(device.name) &&
                listContains(availableList, extractGraphName((String) selected[i])))
            {
                selectItem(availableList, extractGraphName((String) selected[i]));
                break;
            }
        }

        addButton.setEnabled(availableList.getSelectedIndices().length > 0);
    }


    /**
     * True when any label's device part equals device.name.
     */
    private static boolean containsDevice(HistoryMonitor device, Object[] selected)
    {
        for (int i = 0; i < selected.length; i++)
        {
            if (extractDeviceName((String) selected[i]).equals(device.name))
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Calls equals on each element, so the elements must not be null.
     */
    private static boolean listContains(JList list, String item)
    {
        ListModel lm = list.getModel();
        int size = lm.getSize();

        for (int i = 0; i < size; i++)
        {
            if (lm.getElementAt(i).equals(item))
            {
                return true;
            }
        }

        return false;
    }


    /**
     * Selects the first row equal to item; nothing changes when no row matches.
     */
    private static void selectItem(JList list, String item)
    {
        for (int i = 0; i < list.getModel().getSize(); i++)
        {
            if (list.getModel().getElementAt(i).equals(item))
            {
                list.setSelectedIndex(i);
                break;
            }
        }
    }


    /**
     * After its graphs are loaded, the provider polls only if it reports support; otherwise the
     * offered graphs are removed again and handleUnsupported is called.
     */
    public void loadStatsProvider(StatsProvider statsProvider)
    {
        loadDevice(statsProvider);

        if (statsProvider.isSupported())
        {
            statsProvider.startPolling();
        }
        else
        {
            ((DefaultListModel) availableList.getModel()).removeAllElements();
            statsProvider.handleUnsupported();
        }
    }

    /**
     * Works like loadStatsProvider, but support comes from the static
     * SharedStatsProvider.supported flag, which all instances share.
     */
    public void loadSharedStatsProvider(SharedStatsProvider statsProvider)
    {
        loadDevice(statsProvider);

        if (SharedStatsProvider.supported)
        {
            statsProvider.startPolling();
        }
        else
        {
            ((DefaultListModel) availableList.getModel()).removeAllElements();
            statsProvider.handleUnsupported();
        }
    }

    /**
     * The title is productName and " - ", then the device name and " - " when DeviceContext has
     * one, then "Graph (n)". With device name "fw1" and graphCounter at 2, the title ends in " -
     * fw1 - Graph (2)" and the counter becomes 3.
     */
    private String nextWindowTitle()
    {
        String dpre = "";

        if (DeviceContext.getDeviceName().length() > 0)
        {
            dpre = DeviceContext.getDeviceName() + " - ";

        }
        String title = productName + " - " + dpre
            + GRAPH_LABEL + " (" + graphCounter + ")";
        graphCounter++;

        return title;
    }


    private void clearSelection()
    {
        availableList.clearSelection();
    }


    /**
     * Drops a window's title from the combo. If the editor shows that title, the combo goes back
     * to the generated title, the selection is cleared and Show Graphs is disabled.
     */
    public void removeWindow(String title)
    {
        String wtitle = windowTitleCombo.getEditorText().trim();
        windowTitleCombo.removeItem(title);

        if (wtitle.equals(title))
        {
            windowTitleCombo.setSelectedItem(windowTitle);
            graphs.removeAllElements();
            ((DefaultListModel) selectedList.getModel()).removeAllElements();

            showGraphsButton.setEnabled(false);
        }
    }


    public void actionPerformed(ActionEvent e)
    {
        // Lists appear as sources only through the double-click redirect set up in buildLayout.
        Object src = e.getSource();

        if (src == availableList)
        {
            addSelectedGraphs();
        }
        else if (src == selectedList)
        {
            removeSelectedGraphs();
        }
        else if (src == addButton)
        {
            addSelectedGraphs();
        }
        else if (src == removeButton)
        {
            removeSelectedGraphs();
        }
        else if (src == showGraphsButton)
        {
            showGraphs();
        }
    }


    public void itemStateChanged(ItemEvent e)
    {
        if (e.getSource() == windowTitleCombo)
        {
            // Index -1 means no listed entry is selected, so typed text alone loads nothing.
            if (windowTitleCombo.getSelectedIndex() != -1)
            {
                // The picked title is kept as originalTitle and its window's graphs replace the
                // selection. Show Graphs is enabled only if such a window exists, and the left
                // list is rebuilt to leave those graphs out.
                originalTitle = windowTitleCombo.getEditorText();
                showGraphsButton.setEnabled(loadWindow(originalTitle));
                refreshAvailable();
                updateRemoveButton(device);
            }
        }
    }


    public void valueChanged(ListSelectionEvent e)
    {
        // Add follows the left list's selection; the Remove button's enabled state and text follow
        // the right list's.
        if (e.getSource() == availableList)
        {
            updateButtonState(availableList, addButton);
        }
        else if (e.getSource() == selectedList)
        {
            updateRemoveButton(device);
        }
    }
}
