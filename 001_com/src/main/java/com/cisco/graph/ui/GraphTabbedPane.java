/*
 * Shows one MonitorGroup as two tabs, a graph view and a table view, both GraphViewContainers
 * built from the same channel names and fed the same data. The constructor pushes the current
 * channel buffers once and registers with the session handler; each onUpdate with connection mode
 * 1 pushes them again to both views, and any other mode shows a lost-connection status. Switching
 * tabs makes the selected container the active view and gives it the previous selector's state, so
 * the selector in use belongs to the visible tab.
 */
package com.cisco.graph.ui;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.core.data.Channel;
import com.cisco.core.data.DataListener;
import com.cisco.core.data.MonitorGroup;
import com.cisco.ipcalc.net.MetricFormat;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GraphTabbedPane extends JTabbedPane implements ChangeListener,
		ItemListener, DataListener {

	private static final String FOLDER_NAME = "GraphFolder";

	private GraphViewContainer graphView;

	private GraphViewContainer tableView;

	private GraphViewContainer activeView;

	private ViewSelectorPanel chartState;

	public static final String GRAPH_TAB = "Graph";

	public static final String TABLE_TAB = "Table";

	private MonitorGroup dataSource;

	private int mode;

	private long lastUpdate;

	private long lastLoad;

	private boolean loading;

	public static final String WAIT_MESSAGE = "Please wait...";

	private static final String NO_DATA_MESSAGE = "No data available yet.";

	private static final String OBSOLETE_MESSAGE = "Graph is obsolete.";

	private static final String INTERFACE_DOWN_MESSAGE = "Interface is down.";

	private static final String FAILOVER_MESSAGE = "Stateful failover is not configured.";

	private static final String HISTORY_DISABLED_MESSAGE = "History is disabled.";

	private static final String RETRIEVING_MESSAGE = "Retrieving historical data...";

	private static final String CONNECTION_LOST_MESSAGE = "Lost connection to Firewall.";

	public GraphTabbedPane(SelectedGraph parent, MonitorGroup model) {
		super();
		// Any exception, including the one firstElement throws for a group with no channels, is
		// printed and swallowed, leaving the pane with whatever tabs were added before it.
		try {
			this.dataSource = model;
			this.mode = 0;
			this.lastUpdate = 0;
			Vector items = this.dataSource.getItems();
			int sz = items.size();
			String names[] = new String[sz];
			for (int i = 0; i < sz; i++) {
				Channel s = (Channel) items.elementAt(i);
				names[i] = s.getName();
			}
			// The first channel's sink supplies the unit label and formatting for every series.
			MetricFormat rate = ((Channel) items.firstElement()).getSink();
			this.graphView = new GraphViewContainer(parent.getDisplayName(), names,
					ClientEnvironment.getSessionHandler().getLabel(), rate
							.getLongLabel(), rate, model.getDefaultLabels(),
					0);
			this.activeView = this.graphView;
			this.chartState = graphView.getViewSelector();
			this.chartState.addViewListener(this);
			this.tableView = new GraphViewContainer(parent.getDisplayName(), names,
					ClientEnvironment.getSessionHandler().getLabel(), rate
							.getLongLabel(), rate, model.getDefaultLabels(),
					1);
			tableView.getViewSelector().addViewListener(this);
			this.addTab(GRAPH_TAB, this.graphView);
			this.addTab(TABLE_TAB, this.tableView);
			// Added after both tabs exist, so the selection change JTabbedPane fires when the
			// first tab is added does not reach stateChanged.
			this.addChangeListener(this);
			this.refreshData(true);
			ClientEnvironment.getSessionHandler().addListener(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setMode(int mode) {
		if (this.mode == mode) {
			return;
		}
		this.mode = mode;
		this.lastUpdate = 0;
		this.loading = false;
		Thread workerThread = new Thread() {
			public void run() {
				graphView.clearView();
				tableView.clearView();
				if (GraphTabbedPane.this.mode != 0) {
					showMessage(RETRIEVING_MESSAGE);
				}
				graphView.setLimit(GraphTabbedPane.this.mode);
				refreshData(true);
			}
		};
		workerThread.start();
	}

	String[][] getTableData() {
		return ((GraphViewContainer) this.getComponentAt(1)).getTableData();
	}

	String getViewName() {
		return activeView.getTitle();
	}

	void refreshView() {
		activeView.print();
	}

	/**
	 * Returns the selected tab index, 0 for the graph and 1 for the table, not the mode field.
	 */
	int getMode() {
		return this.getSelectedIndex();
	}

	public void selectView(int index) {
		this.setSelectedIndex(index);
	}

	int getRefreshInterval() {
		return chartState.getSelectedIndex();
	}

	public void setRefreshInterval(int refresh) {
		chartState.selectIndex(refresh);
	}

	/*
	 * The main function which refreshes a graph with specified new data
	 */
	private synchronized void refreshData(boolean isNew) {

		// Synchronized so pushes from different threads do not interleave. Each channel's buffer
		// is passed as returned, and the time list holds only the session's last update time, so
		// both views get one timestamp for all series.
		Vector items = this.dataSource.getItems();
		int sz = items.size();

		Vector values[] = new Vector[sz];
		Vector times = null;
		String names[] = new String[sz];

		for (int i = 0; i < sz; i++) {
			Channel s = (Channel) items.elementAt(i);
			names[i] = s.getName();
			values[i] = s.getBuffer();
		}

		String yscale = ClientEnvironment.getSessionHandler().getLabel();
		times = new Vector(1);
		times.add(ClientEnvironment.getSessionHandler().getLastUpdate());
		graphView.updateGraphsAppend(times, names, values, yscale, isNew);
		tableView.updateGraphsAppend(times, names, values, yscale, isNew);
	}

	/*
	 * Refreshes with the data already held by the channels
	 */
	private void refreshCached() {
		this.refreshData(false);
	}

	public void showMessage(String msg) {
		// Setting the text only when it differs avoids repeated updates for the same status; msg
		// must not be null.
		if (!msg.equals(chartState.getStatusText())) {
			chartState.setStatusText(msg);
		}
	}

	public void reset() {
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Removes the session listener that the constructor registered.
		ClientEnvironment.getSessionHandler().removeListener(this);
	}

	@Override
	public String getLabel() {
		return new String(FOLDER_NAME + " " + this.dataSource.getName());
	}

	@Override
	public void onUpdate(int connectionMode) {
		ClientEnvironment.getSessionHandler();
		if (connectionMode == 1) {
			refreshCached();
		} else {
			ClientEnvironment.getSessionHandler();
			if (connectionMode != 1) {
				showMessage(CONNECTION_LOST_MESSAGE);
			}
		}
	}

	/*
	 * javax.swing.event.ChangeListener function
	 */
	public void stateChanged(ChangeEvent ce) {
		GraphTabbedPane panel = (GraphTabbedPane) ce.getSource();
		ViewSelectorPanel oldSelector = this.chartState;
		this.activeView = (GraphViewContainer) panel.getSelectedComponent();
		this.chartState = activeView.getViewSelector();
		// Carries the previous selector's state over to the newly visible one; the table view then
		// keeps updating while the graph tab is selected and is told to stop while the table tab
		// itself is selected.
		this.chartState.copyStateFrom(oldSelector);
		((GraphViewContainer) panel.getComponentAt(1)).setUpdating(activeView
				.getViewType() != 1);
	}

	/*
	 * java.awt.event.ItemListener function
	 */
	public void itemStateChanged(ItemEvent e) {
		JComboBox cb = (JComboBox) e.getSource();
		String val = (String) cb.getSelectedItem();
	}
}
