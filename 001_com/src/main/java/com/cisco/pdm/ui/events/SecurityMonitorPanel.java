/*
 * Fills a navigation tree with threat graphs, live security events, software updates and resource
 * graphs, and swaps the matching panel into the detail area when a node is picked. buildItems
 * registers the updates panel with the shared monitor connection, attaches each graph node's
 * HistoryMonitor as its user object, and makes Live Security Events the default selection.
 * onNodeSelected reads that user object back to load graphs, creates the live events panel on
 * first use, and hands any other label to the base class.
 */
package com.cisco.pdm.ui.events;

import com.cisco.timezone.BrowseHistory;
import com.cisco.ui.widgets.TreeItem;
import com.cisco.monitor.connection.CpuUsageMonitor;
import com.cisco.monitor.connection.MemoryUsageHandler;
import com.cisco.monitor.connection.MonitorConnection;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.HelpContext;
import com.cisco.pdm.docking.ConfigLoadThread;
import com.cisco.pdm.monitor.GraphSelectionPanel;
import com.cisco.pdm.monitor.TreeNodePanel;

import javax.swing.JPanel;

/**
 * Tree-navigated panel for threat graphs, live security events, software
 * updates and resource graphs.
 */
public class SecurityMonitorPanel extends TreeNodePanel {
	/**
	 * Created on the first selection of the live events node and reused afterwards rather than
	 * rebuilt.
	 */
	private JPanel liveEventsPanel = null;

	private SoftwareUpdatesPanel updatesPanel = new SoftwareUpdatesPanel();

	private static final String THREATS_KEY = "Threats";
	private static final String THREATS_HELP_KEY = "ThreatsHelp";

	private static final String LIVE_EVENTS_KEY = "Live Security Events";
	private static final String EVENTS_HELP_KEY = "eventsHelp";

	private static final String UPDATES_KEY = "Software Updates";
	private static final String UPDATES_HELP_KEY = "UpdatesHelp";

	private static final String RESOURCE_GRAPHS_KEY = "Resource Graphs";
	private static final String RESOURCE_HELP_KEY = "resourceHelp";

	private static final String CPU_GRAPH_KEY = CpuUsageMonitor.moduleName;
	private static final String CPU_GRAPH_HELP_KEY = "rsc_grph_csc_cpu";

	private static final String MEMORY_GRAPH_KEY = MemoryUsageHandler. memoryGroupName;
	private static final String MEMORY_GRAPH_HELP_KEY = "rsc_grph_csc_memory";

	public SecurityMonitorPanel(String title, String helpKey, ManagerApplet context) {
		super(title, helpKey, context);
	}

	@Override
	protected void buildItems() {
		MonitorConnection conn = MonitorConnection.getSharedInstance();
		conn.includesSample(updatesPanel);

		TreeItem item = addDefaultItem(THREATS_KEY, THREATS_HELP_KEY,
				ImageResources.threatGraphsImage, null);
		HistoryMonitor monitor = MetricRegistry
				.findMetric(THREATS_KEY);
		item.setUserObject(monitor);

		addDefaultItem(LIVE_EVENTS_KEY, EVENTS_HELP_KEY,
				ImageResources.securityEventImage, null);
		addDefaultItem(UPDATES_KEY, UPDATES_HELP_KEY, ImageResources
				.softwareUpdateIcon.getImage(), null);
		addDefaultItem(RESOURCE_GRAPHS_KEY, RESOURCE_HELP_KEY,
				ImageResources.resourceGraphsImage, null);

		// The CPU and memory nodes are placed under the Resource Graphs node by passing its key as
		// the last argument.
		TreeItem cpuItem = addDefaultItem(CPU_GRAPH_KEY, CPU_GRAPH_HELP_KEY,
				ImageResources.cpuSsmImage, RESOURCE_GRAPHS_KEY);
		monitor = MetricRegistry
				.findMetric(CpuUsageMonitor.moduleName);
		cpuItem.setUserObject(monitor);

		TreeItem memItem = addDefaultItem(MEMORY_GRAPH_KEY,
				MEMORY_GRAPH_HELP_KEY, ImageResources.memorySsmImage,
				RESOURCE_GRAPHS_KEY);
		monitor = MetricRegistry
				.findMetric(MemoryUsageHandler.memoryGroupName);
		memItem.setUserObject(monitor);

		defaultSelection = LIVE_EVENTS_KEY;
	}

	/**
	 * Invoked when a tree node is selected by the user.
	 */
	@Override
	public void onNodeSelected(TreeItem item) {
		// The detail area is hidden while its children are replaced, and shown again after
		// validate once the new panel is in place.
		detailPanel.setVisible(false);
		detailPanel.removeAll();

		// Labels are compared without regard to case against the keys used in buildItems.
		if (item.getLabel().equalsIgnoreCase(UPDATES_KEY)) {
			detailPanel.add(updatesPanel);
		}

		else if (item.getLabel().equalsIgnoreCase(LIVE_EVENTS_KEY)) {
			if (liveEventsPanel == null)
				liveEventsPanel = new LiveSecurityEventsPanel();
			detailPanel.add(liveEventsPanel);
		}

		else if (item.getLabel().equalsIgnoreCase(THREATS_KEY)
				|| item.getLabel().equalsIgnoreCase(MEMORY_GRAPH_KEY)
				|| item.getLabel().equalsIgnoreCase(CPU_GRAPH_KEY)) {
			// Threat, CPU and memory nodes share the navigator's graph panel. Its add button is
			// disabled, and it is loaded with the monitor that buildItems stored on the node.
			HistoryMonitor monitor = (HistoryMonitor) item.getUserObject();
			GraphSelectionPanel graphPanel = getNavigator();
			detailPanel.add(graphPanel);
			graphPanel.getAddButton().setEnabled(false);
			graphPanel.loadDevice(monitor);
			graphPanel.setDevice(monitor);
		}

		else {
			// Returning here skips the browse-history, validate, show and help-topic steps below.
			super.onNodeSelected(item);
			return;
		}

		// While BrowseHistory is busy, the load is reported complete with the next path segment.
		if (BrowseHistory.isBusy())
			BrowseHistory.onLoadComplete(BrowseHistory.nextPathSegment());

		detailPanel.validate();
		detailPanel.setVisible(true);

		// The help topic follows the node's tooltip, except while a configuration is loading.
		if (!ConfigLoadThread.isConfigLoading())
			HelpContext.setHelpTopic(item.getTooltip());
	}

}
