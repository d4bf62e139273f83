/*
 * Draws one live chart and its legend for a graph found by name inside a SampleHistoryBase. The
 * constructor lays out a titled graph area containing a legend strip whose captions depend on
 * ChartType. showGraph binds the sample history, builds the GraphPanel chart the first time it
 * gets that far, and calls refresh; callers call refresh again to pull newer samples. refresh runs
 * a fixed order of checks and shows a status line instead of data when the interface is down, the
 * graph is obsolete, history is off or no sample exists yet. lastTimestamp, noDataShown and
 * lastSample stop it from redrawing or clearing the chart when nothing has changed.
 */
package com.cisco.pdm.gui.home;

import com.cisco.pdm.graph.AppState;
import com.cisco.pdm.graph.DisplayOptions;
import com.cisco.pdm.graph.GraphSeries;
import com.cisco.pdm.graph.IdsRecordSource;
import com.cisco.pdm.graph.GraphableInterface;
import com.cisco.pdm.graph.Graph;
import com.cisco.pdm.graph.InterfaceStats;
import com.cisco.pdm.graph.Measure;
import com.cisco.pdm.graph.Metric;
import com.cisco.pdm.graph.MetricsParser;
import com.cisco.pdm.graph.Poller;
import com.cisco.pdm.graph.SampleHistoryBase;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;
import java.util.Vector;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import tea.set.TooltipManager;

public final class GraphPanel2 extends Panel {
	/**
	 * Null until createGraphPanel runs. Once built, it draws the series and shows status text.
	 */
	private GraphPanel chart;
	private ChartType kind;
	/**
	 * The sample history being shown. It is null before showGraph and after reset, which makes
	 * findResource return null and refresh do nothing.
	 */
	private SampleHistoryBase resource = null;
	private String graphName;
	/**
	 * Index of graphName in the last getGraphs list; findResource tries it first before searching
	 * the whole list.
	 */
	private int resourceIndex = 0;
	/**
	 * Selects whose samples are read. showGraph sets it to 0, and refresh draws a nonzero value
	 * only when MetricsParser.isMemHighWater is true.
	 */
	private int instanceIndex;
	/**
	 * Timestamp of the last drawn sample. showGraph resets it to 0 so that the first refresh sees
	 * a new timestamp and draws.
	 */
	private long lastTimestamp;
	/**
	 * The AppState.offset seen at the last draw; when it changes, refresh forces the axes to be
	 * rebuilt.
	 */
	private long lastSample;
	/**
	 * Set while the no-data state is on screen, so the chart is cleared once rather than on every
	 * refresh.
	 */
	private boolean noDataShown;
	private Poller poller = null;
	private String title, timeRange;
	/**
	 * Guards createGraphPanel so the chart is built only by the first showGraph call that reaches
	 * it.
	 */
	private boolean initialized = false;
	
	BorderedPanel graphArea = new BorderedPanel();
	BorderedPanel legendArea = new BorderedPanel();
	Label labelA = new Label();
	Label valueA = new Label();
	Label labelB = new Label();
	Label valueB = new Label();
	Label labelC = new Label();
	Label valueC = new Label();
	Label swatchYellow = new Label();
	Label swatchRed = new Label();
	Label swatchGreen = new Label();
	AlignedLabel messageLabel = new AlignedLabel();
	
	public GraphPanel2(String name, String label, String timeRange, ChartType type) {
		graphName = name;
		title = label;
		this.timeRange = timeRange;
		kind = type;
		setLayout(null);
		setFont(UiConstants.smallDialogFont);
		setSize(410, 125);
		
	    // Each setter can throw PropertyVetoException, so each one sits in its own try. A vetoed
	    // setter leaves only its own property unchanged, and the rest are still applied.
	    try {
			graphArea.setInnerBottom(0);
		} catch (PropertyVetoException e) {
		}

	    try {
			graphArea.setTitle(timeRange);
		} catch (PropertyVetoException e) {
		}

	    try {
			graphArea.setInnerLeft(5);
		} catch (PropertyVetoException e1) {
		}

	    try {
			graphArea.setLeftMargin(0);
		} catch (PropertyVetoException e) {
		}

	    try {
			graphArea.setBottomMargin(0);
		} catch (PropertyVetoException e) {
		}

	    try {
			graphArea.setTopMargin(3);
		} catch (PropertyVetoException e) {
		}

	    try {
			graphArea.setRightMargin(0);
		} catch (PropertyVetoException e) {
		}

	    try {
			graphArea.setOption(0);
		} catch (PropertyVetoException e) {
		}

	    try {
			graphArea.setBorderColor(Color.gray);
		} catch (PropertyVetoException e) {
		}
		graphArea.setLayout(null);
		add(graphArea);
		// The height of 120 holds the 75-pixel chart at the top and, below it, the 25-pixel legend
		// strip placed at y 75.
		graphArea.setBounds(10, -3, 380, 120);

		try {
			legendArea.setMode(3);
		} catch (PropertyVetoException e) {
		}

		try {
			legendArea.setInnerBottom(0);
		} catch (PropertyVetoException e) {
		}

		try {
			legendArea.setBorderColor(Color.gray);
		} catch (PropertyVetoException e) {
		}

		
		try {
			legendArea.setInnerLeft(2);
		} catch (PropertyVetoException e) {
		}

		try {
			legendArea.setLeftMargin(0);
		} catch (PropertyVetoException e) {
		}

		try {
			legendArea.setBottomMargin(0);
		} catch (PropertyVetoException e) {
		}

		try {
			legendArea.setTopMargin(0);
		} catch (PropertyVetoException e) {
		}
		
		try {
			legendArea.setRightMargin(0);
		} catch (PropertyVetoException e) {
		}
		
		legendArea.setLayout(null);
		graphArea.add(legendArea);
		legendArea.setBounds(0, 75, 368, 25);
		
		// Legend slots by kind: in TYPE_A, valueA sits beside Total, valueB beside UDP and valueC
		// beside TCP. In TYPE_B, valueA is input and valueB is output, and labelC and valueC are
		// never added.
		if (kind == ChartType.TYPE_A) {
			// display TCP connections
			legendArea.add(swatchRed);
			swatchRed.setBackground(Color.red);
			swatchRed.setBounds(2, 5, 12, 10);
			labelB.setText("UDP:");
			legendArea.add(labelB);
			labelB.setBounds(16, 0, 28, 24);
			
			legendArea.add(valueB);
			valueB.setBounds(45, 0, 60, 24);

			legendArea.add(swatchGreen);
			swatchGreen.setBackground(Color.green);
			swatchGreen.setBounds(115, 6, 12, 10);
			labelC.setText("TCP:");
			legendArea.add(labelC);
			labelC.setBounds(127, 0, 30, 24);

			legendArea.add(valueC);
			valueC.setBounds(160, 0, 60, 24);
			
			legendArea.add(swatchYellow);
			swatchYellow.setBackground(Color.yellow);
			swatchYellow.setBounds(218, 6, 12, 10);
			labelA.setText("Total:");
			legendArea.add(labelA);
			labelA.setBounds(232, 0, 30, 24);
			labelA.validate();
			
			valueA.setBounds(264, 0, 70, 24);
			legendArea.add(valueA);
			
		} else if (kind == ChartType.TYPE_B) {
			// display Bandwidth for Input/Output
			legendArea.add(swatchYellow);
			swatchYellow.setBackground(Color.yellow);
			swatchYellow.setBounds(5, 6, 12, 10);
			labelA.setText("Input Kbps:");
			legendArea.add(labelA);
			labelA.setBounds(19, 0, 80, 24);
			
			valueA.setBounds(100, 0, 60, 24);
			legendArea.add(valueA);
			
			legendArea.add(swatchRed);
			swatchRed.setBackground(Color.red);
			swatchRed.setBounds(165, 6, 12, 10);
			labelB.setText("Output Kbps:");
			legendArea.add(labelB);
			labelB.setBounds(179, 0, 80, 24);
			
			legendArea.add(valueB);
			valueB.setBounds(263, 0, 60, 24);
		}

	}

	public void showGraph(FirewallConfig conf, SampleHistoryBase resources) 
    {
        if (poller == null)
            poller = Poller.getInstance();
			
		// A null history replaces the chart with graphUnavailableMessage and returns before
		// resource is set, so the previously bound history stays in place.
		if (resources == null) {
			System.out.println(new StringBuffer().append("Resource object is not available for graph = ").append(graphName).toString());
			showMessage(HomeDataService.graphUnavailableMessage);
			return;
		}

		// Reverses showMessage: the message label is removed, and an existing chart is put back
		// with its usual bounds.
		if (messageLabel != null) {
			graphArea.remove(messageLabel);
		}
		
		if (chart != null) {
			graphArea.add(chart);
			chart.setBounds(0, 0, 370, 75);
		}
		
		resource = resources;
		Graph graph = findResource();
		if (graph == null) {
			System.out.println(new StringBuffer().append("Error...The requested graph").append(graphName).append(" not found.").toString());
			return;
		}

		graph.getSeries(0).getOwner();
		instanceIndex = 0;
		new GraphSeries(resource.getLabel(), graph, graph.getName(), 1);
		graph.notifyAdded(this);
		lastTimestamp = 0;
		noDataShown = false;
		Vector metrics = graph.getSeriesList();
		int cnt = metrics.size();
		String [] instanceNames = new String[cnt];
		// Collects one display name per series, in series order; these become the chart's series
		// names.
		for (int i = 0; i < cnt; i++) {
			instanceNames[i] = ((Metric)metrics.elementAt(i)).getDisplayName();
		}
		
		Metric metric = (Metric)metrics.firstElement();
		if (metric == null)
			return;
		
		Measure meas = metric.getDescriptor();

		// The chart is built only once, with the names and measure of the first graph; later calls
		// reuse it unchanged.
		if (!initialized) {
			createGraphPanel(instanceNames, meas);
			initialized = true;
		}
		
		// Replaces the poller fetched at the top with Poller.peekInstance before refresh uses it.
		poller = Poller.peekInstance();
		refresh(true);
	}
	private void createGraphPanel(String[] instanceNames, Measure meas) {
		Graph graph = findResource();
		chart = new GraphPanel(graph.getName(), kind, instanceNames, 
					 graph.getTimeLabel(), meas.formatRateLabel(), meas, 
					 graph.getRangeNames());
		chart.setSize(new Dimension(370, 75));
		// Placeholder data fills the chart until refresh supplies real samples.
		chart.loadPlaceholderData();
      TooltipManager.getInstance().register(chart, new StringBuffer().append("Real time ").append(timeRange).append(", refreshed every 10 seconds").toString());
		graphArea.add(chart);
		chart.setBounds(0, 0, 370, 75);
	}
	/**
	 * After reset, findResource returns null, so refresh stops at its first check and never
	 * touches the cleared poller. Nothing is drawn again until showGraph binds a history.
	 */
	public void reset() {
		if (resource != null) {
			resource = null;
		}
		if (poller != null) 
			poller = null;
			
		if (chart != null)
			chart.showPlaceholder();
	}

	public void setTimeRange(String timeRange) {
		this.timeRange = timeRange;
		try {
			graphArea.setTitle(timeRange);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * chart is null until showGraph has built it, so this requires an earlier showGraph that found
	 * its graph.
	 */
	public void setGraphIndex(int graphIndex) {
		chart.setScale(graphIndex);
	}

	public ChartType getKind() {
		return kind;
	}

	/**
	 * Checks run in this order, and each one that applies returns early: no graph, a poller size
	 * of -1, a hidden interface owner, range index 4, a nonzero instance with history off, no
	 * timestamp, and an unchanged timestamp. rebuildAxes is also forced on when AppState.offset
	 * has changed since the last draw.
	 */
	public synchronized void refresh(boolean rebuildAxes) {
		Graph graph = findResource();
		if (graph == null) {
			return;
		}

		if (poller.sizeOf() == -1) {
			return;
		}

		graph.loadData(instanceIndex);

		IdsRecordSource g = graph.getSeries(0).getOwner();
		// Interface-backed owners are cast to DisplayOptions. While hidden, the range index is set
		// to 4; once visible again, it is set back to 1 and drawing resumes.
		if ((g instanceof GraphableInterface) || (g  instanceof InterfaceStats)) {
			if (!((DisplayOptions)g).isVisible()) {
				showStatus(HomeDataService.interfaceDownMessage);
				graph.setRangeIndex(4);
				return;
			}
			
			graph.setRangeIndex(1);
		} 

		// Any range index of 4 that reaches this point is shown as obsolete.
		if (graph.getRangeIndex() == 4) {
			showStatus(HomeDataService.obsoleteMessage);
			return;
		}

		if (instanceIndex != 0 && !MetricsParser.isMemHighWater()) {
			showStatus(HomeDataService.historyDisabledMessage);
			return;
		}

		graph.setRangeIndex(1);
		long timestamp = graph.getLastTimestamp(instanceIndex);
		if (timestamp == -1L) {
			// On the first refresh without data, the chart is cleared and the message is shown.
			// Later refreshes return quietly until a sample appears.
			if (!noDataShown) {
				chart.clearData();
				showStatus(HomeDataService.noDataMessage);
				noDataShown = true;
			}
			return;
		}

		showStatus("");
		noDataShown = false;
		// An unchanged latest timestamp means there is no new sample, so nothing is redrawn.
		if (timestamp == lastTimestamp)
			return;

		lastTimestamp = timestamp;
		if (lastSample != AppState.offset) {
			lastSample = AppState.offset;
			rebuildAxes = true;
		}

		Vector metrics = graph.getSeriesList();
		int cnt = metrics.size();
		Vector[] values = new Vector[cnt];
		Metric metric;

		// A null metric leaves a null entry in values at its own index.
		for (int i = 0; i < cnt; i++) {
			metric = (Metric)metrics.elementAt(i);
			if (metric != null) {
				values[i] = metric.getSampleValues(instanceIndex);
			}
		}

		String rangeName = graph.getTimeLabel();
		Vector labels = graph.getTimestamps(instanceIndex, false);

		chart.setData(labels, values, rangeName, rebuildAxes);
		updateLegend(labels, values, rangeName, rebuildAxes);
	}

	/**
	 * The legend shows the last element of each series, taken as the newest sample. A parse
	 * failure is printed, and any labels not yet reached keep their earlier text.
	 */
	private void updateLegend(Vector timestamps, Vector[] values, String rangeName, boolean rebuildAxes) {   
		int last = timestamps.size() - 1;
		String time = (String)timestamps.elementAt(last);

		long s = 0;

		if (kind == ChartType.TYPE_A) {
			// show counters of udp, tcp and total connections
			try {
				s = Integer.parseInt(String.valueOf(values[0].elementAt(last)));
				valueA.setText(new StringBuffer().append("").append(s).toString()); 
				s = Integer.parseInt(String.valueOf(values[1].elementAt(last)));
				valueB.setText(new StringBuffer().append("").append(s).toString());
				s = Integer.parseInt(String.valueOf(values[2].elementAt(last)));
				valueC.setText(new StringBuffer().append("").append(s).toString());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (kind == ChartType.TYPE_B) {
			// show input/output kilobits per second
			try {
				s = Long.parseLong(String.valueOf(values[0].elementAt(last)));
				// Math.round of the double quotient gives a long; for example, 1600 / 1024.0 =
				// 1.5625 rounds to 2, and 5120000 gives 5000.
				s = Math.round(s / HomeDataService.bytesPerKilobyte);
				valueA.setText(new StringBuffer().append("").append(s).toString());
				s = Long.parseLong(String.valueOf(values[1].elementAt(last)));
				s = Math.round(s / HomeDataService.bytesPerKilobyte);
				valueB.setText(new StringBuffer().append("").append(s).toString());
				valueC.setText("");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * An empty message clears the chart's text but keeps the legend values. A non-empty message
	 * also blanks all three legend values.
	 */
	public void showStatus(String message) {
		if (message == null)
			return;
		
		String[] msgs = new String[1];
		msgs[0] = message;
		
		if (chart != null)  
			chart.setMessage(msgs);
			
		if (message.length() > 0) {
			valueA.setText("");
			valueB.setText("");
			valueC.setText("");
		}
	}

	/**
	 * Swaps the chart out for messageLabel; a later showGraph with a non-null history swaps the
	 * chart back in.
	 */
	public void showMessage(String message) {
		if (message == null)
			return;

		if (chart != null)
			graphArea.remove(chart);

		graphArea.add(messageLabel);
		messageLabel.setBounds(20, 15, 340, 50);
		try {
			messageLabel.setText(message);
		} catch (PropertyVetoException e1) {
		}
		messageLabel.validate();
	}
	
	/**
	 * Returns null when no history is bound or no graph has the name, and the first match wins.
	 * Example: if graphName was at index 0 and now sits at 3, the cached lookup misses, the scan
	 * finds index 3 and stores it, and the next call hits directly.
	 */
	private Graph findResource() {
		if (resource == null)
			return null;

		Graph candidate = null;
		Vector candidates = resource.getGraphs();
		if (candidates.size() > resourceIndex) {
			// get the cached resource, if possible:
			candidate = (Graph)candidates.elementAt(resourceIndex);
			if (candidate != null && candidate.getName().equals(graphName))
				return candidate;
		}

		// search for the resource by its key:
		candidate = null;
		for (int i = 0; candidate == null && i < candidates.size(); i++) {
			Graph test = (Graph)candidates.elementAt(i);
			if (test != null && test.getName().equals(graphName)) {
				candidate = test;
				resourceIndex = i;
			}
		}
		return candidate;
	}
}
