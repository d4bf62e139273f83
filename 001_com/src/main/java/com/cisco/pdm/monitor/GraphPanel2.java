/*
 * Shows one GraphData as a two-tab pane, a graph tab and a table tab, both TablePanels built from
 * the same series labels and measure spec. It registers with the data and as a listener on the
 * Poller; poll events arrive through setIndex, and a KIND_THREE event runs updateData, which
 * checks interface, failover, obsolete and history state and then pushes the current range's
 * series values into both panels. Picking a range in the combo box calls switchRange, which
 * reloads on a new thread under this object's lock. lastTimestamp stops unchanged data from being
 * pushed again.
 */
package com.cisco.pdm.monitor;

import com.cisco.graph.ui.ViewSelectorPanel;
import com.cisco.pdm.monitor2.FailoverStats;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.InterfaceStats;
import com.cisco.pdm.monitor2.IpAuditIds;
import com.cisco.pdm.monitor2.Measure;
import com.cisco.pdm.monitor2.MetricBinding;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.monitor2.MetricSource;
import com.cisco.pdm.monitor2.MetricSource2;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GraphPanel2 extends JTabbedPane
    implements MetricSource, ChangeListener, ItemListener {

    public GraphPanel2(GraphLineSet dataset, GraphData data) {
        this.data = data;
        this.data.notifyAdded(this);
        rangeIndex = 0;
        lastTimestamp = 0;

        /* Create and initialize graph window */
        Vector series_list = this.data.getSeriesList();
        int series_count = series_list.size();
        String series_labels[] = new String[series_count];
        for (int i = 0; i < series_count; i++) {
            series_labels[i] = ((MetricBinding)series_list.elementAt(i)).getLabel();
        }
        // The first series supplies the measure spec for both panels, so the data must hold at
        // least one series; firstElement throws on an empty list.
        Measure spec = ((MetricBinding)series_list.firstElement()).getSpec();
        graphPanel = new TablePanel(dataset.getTitle(), 
            series_labels, this.data.getTimeHeader(), spec.formatLabel(), spec, 
            this.data.getViewLabels(), 0);
        // A period of -1 leaves the graph at its default sizes.
        if (data.getPeriod() != -1) {
            graphPanel.setSizes(0, data.getPeriod());
        }
        // The graph tab starts selected, so its panel and view selector are the current ones that
        // showStatus writes to.
        currentPanel = graphPanel;
        currentLegend = graphPanel.getButtons();
        currentLegend.addViewListener(this);

        /* Create and initialize table window */
        tablePanel = new TablePanel(dataset.getTitle(), 
        	series_labels, this.data.getTimeHeader(), spec.formatLabel(), spec, 
        	this.data.getViewLabels(), 1);
        // Both view selectors report to this object, whichever tab is showing.
        tablePanel.getButtons().addViewListener(this);

        addTab(GRAPH_TAB_TITLE, graphPanel);
        addTab(TABLE_TAB_TITLE, tablePanel);
        addChangeListener(this);

        /* Initialize data acquisition system */
        eventHub = Poller.peekInstance();
        // The first load runs as an original update before the panel is registered with the
        // poller.
        updateData(true);
        eventHub.addListener(this);
    }

    /**
     * Choosing the range already shown does nothing. Otherwise the reload runs on a new thread;
     * lastTimestamp is cleared so updateData does not skip the reload as unchanged, and
     * noDataShown is cleared so the no-data message can appear again for the new range.
     */
    private void switchRange(final int indexInDropDownBox) {
        if (rangeIndex == indexInDropDownBox)
            return;
        rangeIndex = indexInDropDownBox;
        new Thread() {
            public void run() {
                graphPanel.selectAll();
                tablePanel.selectAll();
                // Range 0 is the live view; any other range loads history, hence the message.
                if (rangeIndex != 0)
                    showStatus(RETRIEVING_HISTORY_MESSAGE);
                graphPanel.setSortColumn(rangeIndex);
                synchronized (GraphPanel2.this) {
                    lastTimestamp = 0;
                    noDataShown = false;
                    updateData(true);
                }
            }
        }.start();
    }

    String[][] getTableData() {
        // Tab 1 is the table panel, added second in the constructor.
        return ((TablePanel)getComponentAt(1)).getData();
    }

    String getCurrentTitle() {
        return currentPanel.getTitle();
    }

    void resetCurrentPanel() {
        currentPanel.clear();
    }

    int getActiveTabIndex() {
        return getSelectedIndex();
    }

    public void selectTab(int index) {
        setSelectedIndex(index);
    }

    int getLegendIndex() {
        return currentLegend.getSelectedIndex();
    }

    public void setLegendIndex(int index) {
        currentLegend.selectIndex(index);
    }

    /**
     * Stops at the first blocking condition, leaving selection disabled and a message in the
     * legend; in order: a window of -1, a disabled interface, failover not flagged, state 4, and a
     * non-live range with history disabled. Only after these pass is state set to 1 and data
     * drawn.
     */
    private synchronized void updateData(boolean originalUpdate) {
        if (eventHub.getWindowSeconds() == -1)
            return;

        showStatus("");
        data.refreshView(rangeIndex);

        // Only the first series' owner is checked; its type decides which of the checks below
        // apply.
        MetricSource2 metric = data.getSeries(0).getOwner();
        if (metric instanceof InterfaceStats) {
            if (!((InterfaceStats)metric).isEnabled()) {
                graphPanel.setSelectionEnabled(false);
                tablePanel.setSelectionEnabled(false);
                showStatus(INTERFACE_DOWN_MESSAGE);
                // Sets state 4, the value the obsolete check below also tests; a later call sets
                // it back to 1 once the interface is enabled.
                data.setState(4);
                return;
            }
            else
                data.setState(1);
        }

        if (metric instanceof FailoverStats) {
            if (!MainFrameController.getInstance2().getLogger().isFlagged()) { // set by CliMetricsParser when failover stats were seen
                graphPanel.setSelectionEnabled(false);
                tablePanel.setSelectionEnabled(false);
                showStatus(FAILOVER_NOT_CONFIGURED_MESSAGE);
                data.setState(4);
                return;
            }
            else
                data.setState(1);
        }

        // For metric types not handled above, a state 4 set elsewhere stops the update here.
        if (data.getState() == 4) {
            graphPanel.setSelectionEnabled(false);
            tablePanel.setSelectionEnabled(false);
            showStatus(OBSOLETE_MESSAGE);
            return;
        }

        // Any range other than the live one needs history enabled on the current device.
        if (rangeIndex != 0 && !MainFrameController.currentDevice().getExtraSettings().isAsdmHistoryEnabled()) {
            graphPanel.setSelectionEnabled(false);
            tablePanel.setSelectionEnabled(false);
            showStatus(HISTORY_DISABLED_MESSAGE);
            return;
        }

        data.setState(1);

        // Unlike the checks above, a disabled IDS source shows its message but does not return, so
        // data is still drawn.
        if (metric instanceof IpAuditIds)
            if (!((IpAuditIds)metric).isEnabled()) {
                graphPanel.setSelectionEnabled(false);
                tablePanel.setSelectionEnabled(false);
                showStatus("No IDS policy is applied to any interface.");
            }

        long actualTimestamp = data.getLastTimestamp(rangeIndex);
        // -1 means no sample yet for this range; noDataShown makes the message and re-enabling
        // happen once rather than on every poll.
        if (actualTimestamp == -1) {
            if (!noDataShown) {
                graphPanel.setSelectionEnabled(true);
                tablePanel.setSelectionEnabled(true);
                showStatus(NO_DATA_MESSAGE);
                noDataShown = true;
            }
            return;
        }
        // Same newest sample as the last push, so there is nothing new to draw.
        if (actualTimestamp == lastTimestamp)
            return;

        lastTimestamp = actualTimestamp;
        // A change in MetricRegistry.timeOffset since the last push forces an original update, as
        // on the first load; lastVersion starts at 0.
        if (lastVersion != MetricRegistry.timeOffset) {
        	lastVersion = MetricRegistry.timeOffset;
            originalUpdate = true;        	
        }
        		

        Vector series_list = data.getSeriesList();
        int series_count = series_list.size();
        Vector series_data[] = new Vector[series_count];
        MetricBinding item = null;
        String names[] = new String[series_count];
        for (int index = 0; index < series_count; index++) {
            item = (MetricBinding)series_list.elementAt(index);
            names[index] = item.getMetricName();
            series_data[index] = item.getValueList(rangeIndex);
            // Memory and bit rate values are shown divided by 1024
            if (names[index].equals("Free Memory") ||
                names[index].equals("Used Memory") ||
                names[index].equals("Input Bit Rate") ||
                names[index].equals("Output Bit Rate")) {
                // Each value must be a Long; integer division drops the remainder, so 2,097,152
                // becomes 2048 and 1500 becomes 1.
                Iterator memory_iterator = series_data[index].iterator();
                Vector memory_list = new Vector();
                Long memory_item = null;
                for (; memory_iterator.hasNext();) {
                    memory_item = (Long)memory_iterator.next();
                    memory_list.add(new Long(memory_item.longValue() / 1024));
                }
                series_data[index] = memory_list;
            }
        }

        String x_axis = data.getTimeHeader();
        Vector time_values = null;
        // The graph gets time values with both flags false and the table with both true, for the
        // same range and series data.
        time_values = data.getTimeValues(rangeIndex, false, false);
        graphPanel.update(time_values, names, series_data, x_axis, originalUpdate);
        time_values = data.getTimeValues(rangeIndex, true, true);
        tablePanel.update(time_values, names, series_data, x_axis, originalUpdate);
    }

    private void refreshData() {
        updateData(false);
    }

    /**
     * Sets the text only when it differs from what the current legend already shows.
     */
    public void showStatus(String status) {
        if (!status.equals(currentLegend.getStatusText()))
            currentLegend.setStatusText(status);
    }

    public void onShown() {

    }

    /**
     * On collection, unregisters from the poller and from the data, then drops the data reference.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        if (eventHub != null)
            eventHub.removeListener(this);
        if (data != null) {
            data.notifyRemoved(this);
            data = null;
        }
    }

    public String getListenerName() {
        // Listener name is "GraphFolder " followed by the data's second title.
        return new String(GraphPanel2.FOLDER_PREFIX + " " + data.getTitle2());
    }

    /**
     * Maps poller event kinds to actions: KIND_THREE reloads data as a non-original update,
     * KIND_SIX and KIND_SEVEN report a lost connection, KIND_FIVE a wait message, KIND_ONE clears
     * the status; other kinds are ignored.
     */
    public void setIndex(int index) {
        if (index == Poller.KIND_THREE) {
            refreshData();
        }
        else if (index == Poller.KIND_SIX ||
            index == Poller.KIND_SEVEN) {
            showStatus("Lost connection to Firewall.");
        }
        else if (index == Poller.KIND_FIVE) {
            showStatus("Please wait...");
        }
        else if (index == Poller.KIND_ONE) {
            showStatus("");
        }
        return;
    }

    // ChangeListener implementation

    public void stateChanged(ChangeEvent e) {
        // The source is this pane, the only one that registers this listener. The newly selected
        // tab's selector copies the old one's state so the legend choice carries across tabs.
        GraphPanel2 source = (GraphPanel2)e.getSource();
        ViewSelectorPanel old_buttons = currentLegend;

        currentPanel = (TablePanel)source.getSelectedComponent();
        currentLegend = currentPanel.getButtons();
        currentLegend.copyStateFrom(old_buttons);

        TablePanel temp = (TablePanel)source.getComponentAt(1);
        // The table panel is frozen whenever the selected panel's mode is not 1; the table panel
        // was built with mode 1 and the graph panel with 0.
        temp.setFrozen(currentPanel.getMode() == 1 ? false : true);
    }

    // ItemListener implementation

    public void itemStateChanged(ItemEvent e) {
        String item = (String)((JComboBox)e.getSource()).getSelectedItem();
        // The data turns the combo box's item text into a range index; switchRange then skips it
        // if unchanged.
        int rangeIndex = data.lookupViewCode(item);
        switchRange(rangeIndex);
    }

    public static final String GRAPH_TAB_TITLE = "Graph";

    public static final String TABLE_TAB_TITLE = "Table";

    private GraphData data;
    private int rangeIndex;
    /**
     * Timestamp of the newest sample pushed to the panels; 0 lets the next update through.
     */
    private long lastTimestamp;
    private long lastVersion;
    /**
     * True once the no-data message has been shown for the current range.
     */
    private boolean noDataShown;
    private Poller eventHub;
    public static final String PLEASE_WAIT_MESSAGE = "Please wait...";
    private static final String FOLDER_PREFIX = "GraphFolder";
    private static final String NO_DATA_MESSAGE = "No data available yet.";
    private static final String OBSOLETE_MESSAGE = "Graph is obsolete.";
    private static final String INTERFACE_DOWN_MESSAGE = "Interface is down.";
    private static final String FAILOVER_NOT_CONFIGURED_MESSAGE = "Stateful failover is not configured.";
    private static final String HISTORY_DISABLED_MESSAGE = AsdmDeviceUtils.getProductName() +
    " history is disabled.";
    private static final String RETRIEVING_HISTORY_MESSAGE = "Retrieving historical data...";
    private static final String CONNECTION_LOST_MESSAGE = "Lost connection to Firewall.";
    private ViewSelectorPanel currentLegend;
    private TablePanel graphPanel;
    private TablePanel tablePanel;
    private TablePanel currentPanel;

}
