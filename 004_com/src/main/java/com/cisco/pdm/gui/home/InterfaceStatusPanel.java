/*
 * Shows a grid of the device's interfaces with address, line status, link status and current Kbps,
 * plus detail labels for the selected row. updateInterfaces builds InterfaceEntry objects into the
 * name-keyed interfaces table, caches each interface's "Bit Rates" graph, fetches the Poller and
 * registers as an observer of HomeDataService. updateInterfaceList later adds, replaces and drops
 * entries. Connection events drive the refresh: statuses, address, mask and the latest bit samples
 * are copied from AppState resources and graphs into the entries. syncRows then makes the grid
 * rows match the table and re-runs the selection handler. While a status message is shown, row
 * selections are ignored until a blank message clears it.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.DisplayOptions;
import com.cisco.pdm.graph.Graph;
import com.cisco.pdm.graph.GraphableInterface;
import com.cisco.pdm.graph.MetricsParser;
import com.cisco.pdm.graph.Poller;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.graph.Metric;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.Interface;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import symantec.itools.widgets.BorderedPanel;

import tea.set.SuperGrid;
import tea.set.TooltipManager;
import tea.set.ScrollPane2;

public final class InterfaceStatusPanel extends Panel implements ConnectionListener, ItemListener
{
    BorderedPanel contentPanel = new BorderedPanel();
    SuperGrid interfaceGrid = new SuperGrid();
    ScrollPane2 gridHolder = new ScrollPane2();
    BeanPanel gridDetailPanel = new BeanPanel();
    Label statusLabel = new Label();
    Label inputLabel = new Label();
    Label inputValueLabel = new Label();
    Label outputLabel = new Label();
    Label outputValueLabel = new Label();

    /**
     Numeric ordinal for each supported column.
     */
    static int columnCounter = 0;
    /**
     * Static initialisation assigns the ordinals in declaration order, so COL_NAME is 0 through
     * COL_TOTAL 4 and columnCount is 5. COLUMN_TITLES and both width arrays must list columns in
     * this same order.
     */
    public static final int COL_NAME = columnCounter++;
    public static final int COL_ADDRESS = columnCounter++;
    /**
     * COL_INPUT is titled "Line" and holds the oper status; COL_OUTPUT is titled "Link" and holds
     * the admin status.
     */
    public static final int COL_INPUT = columnCounter++;
    public static final int COL_OUTPUT = columnCounter++;
    public static final int COL_TOTAL = columnCounter++;

    /**
     Number of columns displayed.
     */
    private final int columnCount = columnCounter;

    /**
     List of display names for columns of interface table, in order, first to last.
     */
    static final String[] COLUMN_TITLES =
    {
        "Interface",
        "IP Address/Mask",
        "Line",
        "Link",
        "Current Kbps",
    };

    /**
     Initial widths for columns of interface table, in order, first to last.
     */
    static final int[] COLUMN_WIDTHS =
    {
        90,
        116,
        56,
        56,
        77,
    };

    /**
     * Used in transparent mode; the 0 width hides the address column and the other columns are
     * widened.
     */
    static final int[] COLUMN_WIDTHS_WITH_GRAPH =
    {
        138,
        0,
        74,
        74,
        109,
    };
    /**
     Manages display data for all interfaces.
     */
    private Hashtable interfaces = new Hashtable();
    /**
     * Graph per interface name, filled by loadGraph; an interface whose graph was not found has no
     * entry here.
     */
    private Hashtable interfaceGraphs = new Hashtable();


    /**
     * Fetched in updateInterfaces. updateGraph calls sizeOf on it, so updateInterfaces must run
     * before a refresh, including after clearState.
     */
    private Poller session = null;
    private HomeDataService graphManager = null;
    private boolean connectionLost = false;
    /**
     * Index passed to every graph call in updateGraph; updateInterfaces sets it to 0.
     */
    private int graphIndex;
    private static String graphName = "Bit Rates";
    /**
     * True while a non-empty status message is shown; itemStateChanged returns at once while it is
     * set.
     */
    private boolean showingMessage = false;
    /**
     * Set when the config reports no interfaces. showMessage then ignores every call until
     * clearState resets it, so the privilege message stays.
     */
    private boolean notAvailable = false;
    /**
     * Full name the status label tooltip is registered for, or empty when no tooltip is
     * registered.
     */
    private String selectedName = "";

    public InterfaceStatusPanel()
    {
        super();
        // Layout failures are only printed, so the panel is still built, and the grid listener is
        // added either way.
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        interfaceGrid.addItemListener(this);
    }

    /**
     Build the layout for this component.
     */
    void buildLayout() throws Exception
    {
        // With a null layout, each child is placed by the absolute bounds below, sized for the
        // 410x161 panel.
        setLayout(null);
        setSize(410, 161);
        contentPanel.setInnerBottom(0);
        contentPanel.setTitle("Interface Status");
        contentPanel.setInnerLeft(3);
        contentPanel.setLeftMargin(0);
        contentPanel.setBottomMargin(0);
        contentPanel.setTopMargin(0);
        contentPanel.setLabelColor(Color.blue);
        contentPanel.setFont(UiConstants.labelFont);
        contentPanel.setInnerTop(0);
        contentPanel.setRightMargin(0);
        contentPanel.setOption(0);
        contentPanel.setMode(4);
        contentPanel.setLayout(null);
        add(contentPanel);
        contentPanel.setBounds(0, 0, 405, 161);
        contentPanel.add(gridDetailPanel);
        gridDetailPanel.setBounds(0, 0, 392, 125);
        gridDetailPanel.add(gridHolder, "Center");
        gridHolder.setAlignment(4);
        gridHolder.add(interfaceGrid);
        contentPanel.add(statusLabel);
        statusLabel.setFont(UiConstants.standardFont);
        statusLabel.setBounds(0, 127, 150, 20);
        contentPanel.add(inputLabel);
        inputLabel.setFont(UiConstants.standardFont);
        // The detail labels share one row under the grid; itemStateChanged and showMessage move
        // them between these positions and a hidden 2x2 spot.
        inputLabel.setBounds(100, 124, 65, 20);
        contentPanel.add(inputValueLabel);
        inputValueLabel.setFont(UiConstants.standardFont);
        inputValueLabel.setBounds(165, 124, 55, 20);
        contentPanel.add(outputLabel);
        outputLabel.setFont(UiConstants.standardFont);
        outputLabel.setBounds(223, 124, 75, 20);
        contentPanel.add(outputValueLabel);
        outputValueLabel.setFont(UiConstants.standardFont);
        outputValueLabel.setBounds(300, 124, 60, 20);

        interfaceGrid.setHeaderRowCount(1);
        interfaceGrid.setColCount(columnCount);
        interfaceGrid.setResizable(0);
        interfaceGrid.setReorderable(0);
        // Whole-row selection lets itemStateChanged read the name cell of the selected row.
        interfaceGrid.setRowSelectable(true);
        interfaceGrid.setHeaderSort(true);
        interfaceGrid.setRowHeight(-1, 20);

        interfaceGrid.setFont(UiConstants.standardFont);
        interfaceGrid.setRuling(0);
        interfaceGrid.setRuling(-1, -99, 2);
        interfaceGrid.setAlignment(9);
        interfaceGrid.setColWidth(COLUMN_WIDTHS);
        interfaceGrid.setColHeader(COLUMN_TITLES);

    }


    public void updateInterfaces( FirewallConfig inConfig)
    {
        // The singletons are fetched once and kept until clearState, but addObserver runs on every
        // call.
        if (session == null)
        {
            session = Poller.getInstance();
        }
        if (graphManager == null)
        {
            graphManager = HomeDataService.getInstance();
        }
        graphManager.addObserver(this);
        graphIndex = 0;
        Interface[] ifaceArray = null;
        // A zero interface count is treated as missing privilege. The message is shown before
        // notAvailable is set, because showMessage ignores all calls once the flag is true.
        if (inConfig.interfaceCount == 0)
        {
            showMessage("Not available. You may not have enough privilege.");
            notAvailable = true;
            return;
        }
        // Only active interfaces are loaded here; updateInterfaceList uses copyInterfaces instead.
        ifaceArray = inConfig.getActiveInterfaces();

        for (int i = 0; i < ifaceArray.length; ++i)
        {
            Interface iface = ifaceArray[i];
            InterfaceEntry entry = new InterfaceEntry( iface);

            if (entry == null)
                continue;
            // Keyed by interface name, the same text that fillRow writes to the name column and
            // that itemStateChanged and syncRows look up.
            interfaces.put( iface.getNameIf(), entry);
            loadGraph(iface.getNameIf());
        }
        if (inConfig.isTransparentMode())
        {
            interfaceGrid.setColWidth(COLUMN_WIDTHS_WITH_GRAPH);
        }
        refreshRows();
        if (interfaces.isEmpty() == false)
        {
            // Shown only when rows exist; it holds until a later connection event replaces or
            // clears it.
            showMessage("Please wait...");
        }
    }

    /**
     Reset this component by removing all entries, resetting all variables, and
     removing all resource notifications.
     */
    public void clearState()
    {
        // Unregister from the requests.
        if (session != null)
        {
            // After this, session and graphManager are null, so updateInterfaces must run again
            // before any refresh.
            session = null;
        }

        if (graphManager != null)
        {
            graphManager.removeObserver(this);
            graphManager = null;
        }


        if (interfaces != null)
        {
            interfaces.clear();
        }

        // Clear existing rows.
        if (interfaceGrid != null)
        {
            int rows = interfaceGrid.getRowCount();
            if (rows > 0)
            {
                // Removes every row, starting at index 0, in one call.
                interfaceGrid.removeRow(0, rows);
            }
        }

        // Resetting notAvailable lets a later updateInterfaces show messages again.
        showingMessage = false;
        notAvailable = false;
        connectionLost = false;

        if (interfaceGraphs != null)
        {
            interfaceGraphs.clear();
        }
    }

    private void loadGraph(String inIfName)
    {
        Graph graph = null;
        // The resource name is GraphableInterface.interfacePrefix plus the interface name. Without
        // a resource, no graph is cached and refreshFromResources logs the missing graph on each
        // refresh.
        SampleHistoryBase resource = AppState.findByName(GraphableInterface.interfacePrefix+inIfName);
        if (resource == null)
        {
            System.out.println("Resource object is not available for =" +  GraphableInterface.interfacePrefix+inIfName);
            return;
        }
        Vector graphs = resource.getGraphs();
        // Find the graph we want for a resource.
        for (int i = 0; i < graphs.size(); ++i)
        {
            // The loop does not stop at a match, so if several graphs share graphName, the last
            // one is used.
            Graph analogGraph = (Graph) graphs.elementAt(i);
            if (analogGraph != null)
            {
                if (analogGraph.getName().equals(graphName))
                {
                    graph = analogGraph;
                }
            }
        }

        if (graph == null)
        {
            System.out.println("Error...The requested graph" + graphName + " not found for  interface =" + inIfName);
            return;
        }
        // The panel is registered with the graph before the graph is cached for updateGraph.
        graph.notifyAdded(this);
        interfaceGraphs.put(inIfName,graph);
        return;
    }

    /**
     Update all entries in the the grid to match the contents of the interfaces table
     and trigger a repaint.
     */
    private void refreshRows()
    {
        interfaceGrid.setAutoRepaint( false); // as an optimization, turn off auto repaints while updating multiple rows and columns
        Enumeration elist = interfaces.elements();
        int count = 0;

        // The row count is set to the table size first. Rows are then filled in Hashtable
        // enumeration order, which is not sorted by name.
        interfaceGrid.setRowCount( interfaces.size());
        while (elist.hasMoreElements())
        {
            InterfaceEntry entry = (InterfaceEntry)elist.nextElement();
            if (entry == null)
                continue;
            fillRow( entry, count++);
        }
        interfaceGrid.repaint();
        interfaceGrid.setAutoRepaint( true);
    }

    /**
     Appends new entries in the the grid to match the contents of the interfaces table
     and triggers a repaint.
     */
    private void addRows( Vector entryList)
    {
        interfaceGrid.setAutoRepaint( false); // as an optimization, turn off auto repaints while updating multiple rows and columns

        // New rows go after the existing ones: with 3 rows and 2 new entries, rows 3 and 4 are
        // filled.
        int count = interfaceGrid.getRowCount();

        interfaceGrid.setRowCount( interfaceGrid.getRowCount() + entryList.size());
        int last = entryList.size();
        for (int i = 0; i < last; ++i)
        {
            InterfaceEntry entry = (InterfaceEntry)entryList.elementAt(i);
            if (entry == null)
                continue;
            fillRow( entry, count + i);
        }
        interfaceGrid.repaint();
        interfaceGrid.setAutoRepaint( true);
    }

    /**
     Fills the grid at the given row with the entry specified.
     */
    private void fillRow( InterfaceEntry entry, int row)
    {
        if (entry == null)
            return;
        interfaceGrid.setObject( row, COL_NAME, entry.getName());
        interfaceGrid.setObject( row, COL_ADDRESS, entry.getAddressText());
        fillStatusCells( row, entry);
        interfaceGrid.setObject( row, COL_TOTAL, entry.getTotalKbpsText());
    }

    /**
     Fills the status related grid cells at the given row which correspond
     to ths specified interface entry.
     */
    private void fillStatusCells( int row, InterfaceEntry entry)
    {
        if (entry == null)
            return;
        // An oper status that is neither up nor down (unknown) shows "n/a" with the unknown image;
        // the link column below follows the same rule for the admin status.
        if (entry.isOperUp())
        {
            interfaceGrid.setCellTextAndImage( row, COL_INPUT, entry.getOperText(), PDMImages.statusUp);
        }
        else if (entry.isOperDown())
        {
            interfaceGrid.setCellTextAndImage( row, COL_INPUT, entry.getOperText(), PDMImages.statusDown);
        }
        else
        {
            interfaceGrid.setCellTextAndImage( row, COL_INPUT, entry.getOperText(), PDMImages.statusUnknown);
        }

        if (entry.isAdminUp())
        {
            interfaceGrid.setCellTextAndImage( row, COL_OUTPUT, entry.getAdminText(), PDMImages.statusUp);
        }
        else if (entry.isAdminDown())
        {
            interfaceGrid.setCellTextAndImage( row, COL_OUTPUT, entry.getAdminText(), PDMImages.statusDown);
        }
        else
        {
            interfaceGrid.setCellTextAndImage( row, COL_OUTPUT, entry.getAdminText(), PDMImages.statusUnknown);
        }
    }

   /**
    *  Called when an entry in the grid is selected by the user.
    */
    public synchronized void itemStateChanged( ItemEvent event)
    {
        // Ignore selections if an error message is being shown.
        if (showingMessage)
            return;

        // The event argument is never read, so syncRows can call this with null to refresh the
        // labels for the current selection.
        int selectedRow = interfaceGrid.getSelectedRow();
        if (-1 == selectedRow)
        {
            return;
        }
        String ifaceName = interfaceGrid.getText( selectedRow, COL_NAME);

        Object object = null;

        if ((ifaceName != null) && (ifaceName.length() > 0))
        {
            InterfaceEntry entry = (InterfaceEntry)interfaces.get( ifaceName);
            if (entry == null) //if object no longer exists
            {
                return;
            }
            // Restores the label positions that showMessage moved aside.
            statusLabel.setBounds(0,124,95,20);
            inputLabel.setBounds(100,124,65,20);
            inputValueLabel.setBounds(165,124,55,20);
            outputLabel.setBounds(223,124,75,20);
            outputValueLabel.setBounds(300,124,60,20);

            TooltipManager tipMan = TooltipManager.getInstance();
            // A name over 15 characters is cut to 12 plus "...", so a 20-character name shows its
            // first 12. The full name goes in a tooltip, which is registered again only when the
            // name differs from selectedName.
            if (ifaceName.length() > 15)
            {
                statusLabel.setText(ifaceName.substring(0,12) + "...");
                if (selectedName.equalsIgnoreCase(ifaceName) == false)
                {
                    if (selectedName.length() > 0)
                    {
                        tipMan.unregister(statusLabel);
                    }
                    selectedName = ifaceName;
                    tipMan.register(statusLabel, ifaceName);
                }
            }
            else
            {
                // A short name needs no tooltip, so any earlier one is dropped.
                if (selectedName.length() > 0)
                {
                    tipMan.unregister(statusLabel);
                    selectedName = "";
                }
                statusLabel.setText(ifaceName);
            }
            inputLabel.setText("Input Kbps:");
            // Blank when the entry has no sample (-1).
            inputValueLabel.setText(entry.getInKbpsText());
            outputLabel.setText("Output Kbps:");
            outputValueLabel.setText(entry.getOutKbpsText());
        }
    }

    /**
     Shows a message in the status line.
     If the text specified is non-empty, the detail labels are hidden and row
     selections are ignored until a blank string is provided, which
     enables row selection. Null text is ignored.
     */
    private void showMessage( String message)
    {
        if (message == null)
            return;

        // Ignore message requests once the data is marked as not available
        if (notAvailable)
            return;

        // Remove any tooltip.
        if (selectedName.length() > 0)
        {
            // The tooltip belongs to the selected name, which the message text is about to
            // replace.
            TooltipManager tipMan = TooltipManager.getInstance();
            tipMan.unregister(this.statusLabel);
            selectedName = "";
        }

        // A blank message re-enables row selection.
        if (message.length() > 0)
        {
            showingMessage = true;
            // The status label takes the whole row and the detail labels shrink to 2x2 at x=360,
            // so only the message is visible.
            statusLabel.setBounds(0,124,360,20);
            inputLabel.setBounds(360,124,2,2);
            inputValueLabel.setBounds(360,124,2,2);
            outputLabel.setBounds(360,124,2,2);
            outputValueLabel.setBounds(360,124,2,2);
            statusLabel.setText(message);
            inputLabel.setText("");
            inputValueLabel.setText("");
            outputLabel.setText("");
            outputValueLabel.setText("");
        }
        else
        {
            showingMessage = false;
            //if nothing currently selected
            if (-1 == interfaceGrid.getSelectedRow())
            {
                statusLabel.setText("Select an interface to view input and output Kbps");
            }
        }
    }

    public synchronized void onConnectionEvent( int state)
    {
        // KIND_DOUBLE, KIND_CONST and KIND_CHAR all clear statuses and counts and show the
        // lost-connection text; only the last two also set connectionLost.
        if (state == Poller.KIND_DOUBLE)
        {
            resetInterfaces();
            showMessage( "Lost connection to Device.");
        }
        else if ((state == Poller.KIND_CONST)
            || (state == Poller.KIND_CHAR))
        {
            resetInterfaces();
            showMessage("Lost connection to Device.");
            connectionLost = true;
        }
        else if (state == Poller.KIND_SHORT)
        {
            showMessage("Please wait...");
        }
        else if (state == Poller.KIND_BYTE)
        {
            // The refresh runs before the blank message, so while a message is still up,
            // syncRows's call to itemStateChanged returns early. The blank message then re-enables
            // selection.
            refreshFromResources();
            showMessage("");
        }
    }

    private void resetInterfaces()
    {
        Enumeration elist = interfaces.elements();
        int count = 0;
        while (elist.hasMoreElements())
        {
            InterfaceEntry entry = (InterfaceEntry)elist.nextElement();
            if (entry == null)
                continue;
            // Only the oper status and counts are reset; the admin status and address keep their
            // last values. Rows then show n/a in the line column and a blank total.
            entry.resetOperStatus();
            entry.setInBits(-1);
            entry.setOutBits(-1);
        }
        syncRows();
    }

    private void refreshFromResources()
    {
        Enumeration elist = interfaces.elements();

        while (elist.hasMoreElements())
        {
            InterfaceEntry entry = (InterfaceEntry)elist.nextElement();
            if (entry == null)
                continue;
            SampleHistoryBase resource = null;
            String shortName = entry.getName();
            resource = AppState.findByName(GraphableInterface.interfacePrefix+shortName);
            if (resource == null)
            {
                CliContext.logDebugAt("Home:interface status for = " + shortName + " not found.", 2);
            }
            // A missing resource is logged but not skipped: both statuses fall to down and the
            // address and mask are left as they were. isCollapsed drives the line (oper) status
            // and isSelected the link (admin) status.
            if ((resource != null) && ((DisplayOptions) resource).isCollapsed())
            {
                entry.setOperUp();
            }
            else
            {
                entry.setOperDown();
            }

            if ((resource != null) && ((DisplayOptions) resource).isSelected())
            {
                entry.setAdminUp();
            }
            else
            {
                entry.setAdminDown();
            }
            if (resource != null)
            {
                // The resource title supplies the address and getLabel2 the mask text; an empty
                // title clears the address.
                String addr = ((DisplayOptions) resource).getTitle();
                if (addr.length() > 0)
                {
                    entry.setAddress(addr);
                }
                else
                {
                    entry.setAddress("");
                }
                String mask = ((DisplayOptions) resource).getLabel2();
                if (mask.length() > 0)
                {
                	// The mask text is parsed into a SubnetMask and stored as its prefix length.
                	// On a NumberFormatException, the rest of this entry is skipped: the mask
                	// keeps its old value and the graph is not read, but the statuses and address
                	// set above remain.
                	SubnetMask sm = null;
                	try
                	{
                		sm = new SubnetMask( mask);
                	}
                	catch (NumberFormatException e)
                	{
                		// ignore and leave sm null for check below
                	}
                	if (sm == null)
                	{
                		continue;
                	}
                    entry.setMask(sm.getPrefixLength() + "");
                }
                else
                {
                    entry.setMask("");
                }
            }

            Object value = null;

            Graph graph = null;
            // Graphs come from the cache filled by loadGraph; updateGraph writes the newest bit
            // counts into the entry.
            graph = (Graph) interfaceGraphs.get(entry.getName());
            if (graph != null)
            {
                updateGraph(graph, entry);
            }
            else
            {
                CliContext.logDebugAt( "Graph data for interface " + entry.getName() + " not found.", 2);
            }
        }

        // A single sync after all entries are updated pushes the changes to the grid.
        syncRows();
    }

    private void updateGraph(Graph graph, InterfaceEntry entry)
    {
        if ((entry == null) ||  (graph  == null))
        {
            return;
        }
        // A -1 size from the poller ends the update and leaves the counts unchanged.
        if (session.sizeOf() == -1L)
        {
            return;
        }
        // Data must be loaded before the range index and timestamps below are read.
        graph.loadData(graphIndex);
        // range index 4 marks an obsolete graph
        if (graph.getRangeIndex() == 4)
        {
            showMessage("Graph is obsolete.");
            return;
        }

        // With graphIndex 0, as updateInterfaces sets it, this check is passed.
        if ((graphIndex != 0) && ( MetricsParser.isMemHighWater() == false))
        {
            showMessage(HomeDataService.historyDisabledMessage);
            return;
        }
        graph.setRangeIndex(1);
        long time = graph.getLastTimestamp(graphIndex);
        // -1 means there is no timestamp, so there is no sample to read.
        if (time == -1L)
        {
            return;
        }
        // One sample vector per series, in series order; series 0 is taken as input bits and
        // series 1 as output bits.
        Vector series = graph.getSeriesList();
        Vector metrics[] = new Vector[series.size()];
        for (int i = 0; i < metrics.length; ++i)
        {
            Metric s = (Metric)series.elementAt(i);
            metrics[i] = s.getSampleValues(graphIndex);
        }
        // The last timestamp position picks the newest sample: with 10 timestamps, element 9 of
        // each series is read.
        int index = graph.getTimestamps(graphIndex, false).size() - 1;
        try
        {
            // Each value goes through String.valueOf and then Long.parseLong. Any failure, such as
            // fewer than two series, an empty list giving index -1, or text such as "12.5", is
            // printed, and the failing side keeps its count. If only the output fails, the input
            // is already updated.
            entry.setInBits(Long.parseLong(String.valueOf(metrics[0].elementAt(index))));
            entry.setOutBits(Long.parseLong(String.valueOf(metrics[1].elementAt(index))));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }



    /**
     Matches the interface status rows with the contents of the interfaces table.
     Updates status data for each interface with current values. If the number
     of rows does not match the number of entries in the interfaces table or a
     grid row does not match a table entry, the display is refreshed as needed.
     */
    private synchronized void syncRows()
    {
        int rowCount = interfaceGrid.getRowCount();
        boolean countsDiffer = (rowCount != interfaces.size());

        // Rows are walked backward so that removing row i does not shift rows still to be visited.
        for (int i = rowCount - 1; i >= 0 ; --i)
        {
            String name = interfaceGrid.getText( i, COL_NAME);
            String addr = interfaceGrid.getText( i, COL_ADDRESS);
            String oper = interfaceGrid.getText( i, COL_INPUT);
            String admin = interfaceGrid.getText( i, COL_OUTPUT);
            String total = interfaceGrid.getText( i, COL_TOTAL);

            // Rows are matched to entries by name, and a row whose name is no longer in the table
            // is removed.
            InterfaceEntry entry = (InterfaceEntry)interfaces.get( name);
            if (entry != null)
            {
                if ( ! addr.equals( entry.getAddressText()))
                {
                    interfaceGrid.setObject( i, COL_ADDRESS, entry.getAddressText());
                }

                // When the row and table counts differ, the status cells are refilled whatever
                // their text.
                if (countsDiffer  ||
                     ! oper.equals( entry.getOperText())  ||
                     ! admin.equals( entry.getAdminText()))
                {
                    fillStatusCells( i, entry);
                }

                if ( ! total.equals( entry.getTotalKbpsText()))
                {
                    interfaceGrid.setObject( i, COL_TOTAL, entry.getTotalKbpsText());
                }
            }
            else
            {
                interfaceGrid.removeRow( i, 1);
            }
        }
        // Passing null works because itemStateChanged never reads the event; the detail labels
        // show the selected row's new counts unless a message is up.
        itemStateChanged( null);
    }

    /**
     Adds entries for interfaces not yet in the table, replaces entries whose
     form has changed, and removes entries for interfaces no longer present.
     */
    public void updateInterfaceList( FirewallConfig inConfig)
    {
        Hashtable currentIf = new Hashtable();
        Interface[] interfaceArray = null;
        Vector newEntries = new Vector();

        // Takes all interfaces from copyInterfaces, unlike the active-only list used by
        // updateInterfaces.
        interfaceArray = inConfig.copyInterfaces();
        if (inConfig.interfaceCount == 0)
        {
            showMessage("Not available. You may not have enough privilege.");
            notAvailable = true;
            return;
        }
        for (int index = 0; index < interfaceArray.length; ++index)
        {
            String ifName = interfaceArray[index].getNameIf();
            // The value equals the key, so the contains call below, which tests values, works as a
            // name test.
            currentIf.put( ifName, ifName);

            Interface interfaceObj = interfaceArray[index];

            InterfaceEntry ent = (InterfaceEntry)interfaces.get( ifName);

            // A new name gets an entry, a cached graph and a row appended by addRows.
            if (ent == null)
            {
                InterfaceEntry entry = new InterfaceEntry( interfaceObj);
                CliContext.logDebugAt("found a new interface =" +  entry, 2);

                if (entry == null)
                    continue;

                interfaces.put( interfaceObj.getNameIf(), entry);

                newEntries.addElement( entry);
                loadGraph(interfaceObj.getNameIf());
            }
            else
            {
                // An existing entry is replaced only when sameAs is false, meaning the type
                // changed or, for TYPE_PPPOE, the address changed. The new entry starts with
                // unknown status and -1 counts until the next refresh, and its graph stays cached
                // under the same name.
                InterfaceEntry entry = new InterfaceEntry( interfaceObj);
                if ((entry != null) && ent.sameAs( entry) == false)
                {
                    CliContext.logDebugAt("interface info changed, replacing instance of " + ent.getName() + "with " + entry, 2);
                    interfaces.remove(ent);
                    interfaces.put( interfaceObj.getNameIf(), entry);
                }
            }
        }

        // Remove unmatched entries from our map table
        Enumeration entries = interfaces.keys();
        while (entries.hasMoreElements())
        {
            String ifName = (String)entries.nextElement();
            // A name missing from the current config loses its entry here, and syncRows then
            // removes its row.
            if ( ! currentIf.contains( ifName))
            {
                CliContext.logDebugAt( "removed orphaned interface " + ifName, 2);
                interfaces.remove( ifName);
            }
        }

        // New rows are appended before syncRows, so they are matched by name like the rest, and
        // the count difference from orphaned rows forces status refills.
        addRows( newEntries);
        syncRows();
    }

}
