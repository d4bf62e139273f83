/*
 * Shows up to 200 hosts with their connection counts in a single table. buildTable registers one
 * data model under the key TYPE_N_200_HOSTS and wraps it in a StatsChartPanel shown as a table.
 * The load start and end callbacks set the table's state from the device's top-N setting. refresh
 * hands populateAll to WorkerTask, which the code's own comment calls non-blocking, and then
 * stamps the last-updated label. populateTable clears both category axes of the chart and refills
 * them and the data set from the pane style's top-200 list for the key.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.chart.ui.ConfigurableChart;
import com.cisco.chart.ui.ContextUsageChart;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.threatstats.ThreatDetectionConstants;
import com.jidesoft.range.CategoryRange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;

public class TopHostsPanel extends LastUpdatedPane implements ThreatDetectionConstants
{
	private final static int MAX_HOSTS = 200;

	static final String columnHash = "#";
	static final String columnIpAddress = "IP Address";
	static final String columnConnections = "Connections";

	String[] columnNames = { columnHash, columnIpAddress, columnConnections };

	private StatsChartPanel hostTable;

	private ChartDataSet hostData;

	public TopHostsPanel()
	{
		this(false);
	}

	public TopHostsPanel(boolean statsCollectionEnabled)
	{
		super("Top 200 Hosts", statsCollectionEnabled);
		buildTable();
	}

	public void buildTable()
	{
		Map data = new HashMap();
		data.clear();

		// IP Address is the category column and Connections the value column. The key stored next
		// is the one populateAll passes back to getOrCreateTop200.
		hostData = new DataChartModel(columnNames, null, columnIpAddress, columnConnections);
		data.put("TYPE_N_200_HOSTS", hostData);
		hostTable = new StatsChartPanel("TYPE_N_200_HOSTS", data);
		hostTable.setDisplayType("Table");
		hostTable.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
		addComponent(hostTable);
	}

	public void onDataLoadStart(Firewall config)
	{
		// The first argument is true at load start and false at load end. The second comes from
		// the top-N flag of the device's threat-detection config.
		hostTable.setEnabledState(true, config.getPbrConfig().isTopN());
	}

	public void onDataLoadEnd(Firewall config)
	{
		hostTable.setEnabledState(false, config.getPbrConfig().isTopN());
	}

	public void onDataRefresh()
	{
	}

	public void setTitle(String title)
	{
		hostTable.setChartTitle(title);
	}

	public void refresh()
	{
		// run in non-blocking mode while we're gathering data
		WorkerTask.submit(new WorkerCallback()
		{
			@Override
			public void doWork(Object data) throws Exception
			{
				populateAll();
			}

			@Override
			public void onComplete(boolean cancelled, boolean exception)
			{
			}
		});
		// The time is set right after the task is submitted, not when populateAll finishes.
		setLastUpdated(getPaneStyle().getHitTimeString());
	}

	private void populateAll()
	{
		Iterator it = hostTable.getCharts().entrySet().iterator();

		while (it.hasNext())
		{
			Map.Entry element = (Map.Entry) it.next();
			String key = (String) element.getKey();
			ContextUsageChart chart = (ContextUsageChart) element.getValue();
			populateTable(key, chart.getData());
			// An empty result shows the pane style's receive status as an overlay instead of an
			// empty table.
			if (chart.getData().size() == 0)
				chart.setOverlayMessage(getPaneStyle().getReceiveStatus());
		}
	}

	private void populateTable(String key, ChartDataSet chartData)
	{
		// Auto update stays off while the set is cleared and refilled. It is switched on and
		// straight back off only after all rows are in.
		chartData.setAutoUpdate(false);
		chartData.clear();

		int rowCount = 0;

		ContextUsageChart chart = hostTable.getChart(key);
		ConfigurableChart barChart = chart.getBarChart();
		ConfigurableChart pieChart = chart.getPieChart();
		// The bar chart's Y-axis categories and the pie chart's X-axis categories are both emptied
		// and their ticks recalculated, so hosts from the previous refresh do not linger as
		// categories.
		CategoryRange yAxCategories = (CategoryRange) barChart.getYAxis().getRange();
		yAxCategories.getCategoryValues().clear();
		yAxCategories.getPossibleValues().clear();
		yAxCategories.reset();
		barChart.getYAxis().getTickCalculator().calculateTicks(yAxCategories);
		// Reset the X-Axis
		CategoryRange xAxCategories = (CategoryRange) pieChart.getXAxis().getRange();
		xAxCategories.getCategoryValues().clear();
		xAxCategories.getPossibleValues().clear();
		xAxCategories.reset();
		pieChart.getXAxis().getTickCalculator().calculateTicks(xAxCategories);
		List hosts = getPaneStyle().getOrCreateTop200(key);

		for (Iterator it2 = hosts.iterator(); it2.hasNext();)
		{
			DataPoint point = (DataPoint) it2.next();
			yAxCategories.add(point.getCategory());
			xAxCategories.add(point.getCategory());
			chartData.add(point);


			// The 200th point is added and then the loop stops, so a longer list is cut to
			// MAX_HOSTS rows.
			if (++rowCount >= MAX_HOSTS)
				break;
		}

		// Resets the range once more so it takes in all the categories added in the loop.
		yAxCategories.reset();
		chartData.setAutoUpdate(true);
		chartData.setAutoUpdate(false);
	}
}
