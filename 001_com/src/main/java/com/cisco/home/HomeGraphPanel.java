package com.cisco.home;

import com.cisco.chart.ui.MultiSeriesChartPanel;
import com.cisco.monitor.connection.ProtocolCounters;
import com.cisco.pdm.home.ChartType2;
import com.cisco.pdm.monitor2.GraphData;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricBinding;

import java.util.Date;
import java.util.Vector;

/**
 * A chart of one graph group of a monitored resource (EmailScanPanel: the "Email Scanned Count"
 * and "Email Virus and Spyware" groups of the "Threats" counters). Each refreshData() adds the
 * group's latest sample to the chart, one point per series.
 */
public final class HomeGraphPanel extends MultiSeriesChartPanel {
	private final String graphName;
	private HistoryMonitor resource = null;
	/**
	 * Time in seconds of the last sample drawn; refreshData skips a sample it has already drawn.
	 */
	private long lastTimestamp = 0;

	/**
	 * @param graphName title of the resource's graph group this chart draws
	 * @param names     the series names, in the order of the group's series
	 * @param title     the chart title
	 * @param graphType the home page chart type; the email graphs draw plain counts
	 */
	public HomeGraphPanel(String graphName, String[] names, String title, ChartType2 graphType) {
		super(title, names, MODE_INDENT);
		this.graphName = graphName;
	}

	public void setResource(HistoryMonitor resource) {
		this.resource = resource;
		lastTimestamp = 0;
	}

	public void release() {
		resource = null;
		super.clearData();
	}

	public void setStatus(String message) {
		if (message == null) {
			return;
		}
		this.showOverlay(message);
	}

	/**
	 * Adds the latest value of each series of the group. Nothing is added before the first sample
	 * or when the latest sample is already drawn.
	 */
	public synchronized void refreshData() {
		GraphData graph = findGraph();
		if (graph == null) {
			return;
		}
		long newTime = graph.getLastTimestamp(0);
		if (newTime == -1 || newTime == lastTimestamp) {
			return;
		}
		lastTimestamp = newTime;
		// Timestamps are in seconds, and Date takes milliseconds.
		Date date = new Date(newTime * 1000L);

		Vector series = graph.getSeriesList();
		try {
			for (int i = 0; i < series.size(); i++) {
				MetricBinding entry = (MetricBinding) series.elementAt(i);
				if (entry == null) {
					continue;
				}
				Vector values = entry.getValueList(0);
				if (values.size() > 0) {
					super.addPoint(date, Long.parseLong(String.valueOf(values.lastElement())), i);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first group of the resource titled graphName, or null when there is no resource or no
	 * such group. The threat counters keep their two email groups out of getGroups(): those come
	 * from getEmailCounters().
	 */
	private GraphData findGraph() {
		if (resource == null) {
			return null;
		}
		Vector groups = (resource instanceof ProtocolCounters)
				? ((ProtocolCounters) resource).getEmailCounters() : resource.getGroups();
		for (int i = 0; i < groups.size(); i++) {
			GraphData graph = (GraphData) groups.elementAt(i);
			if (graph != null && graphName.equals(graph.getTitle2())) {
				return graph;
			}
		}
		return null;
	}
}
