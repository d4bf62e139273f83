/*
 * Shows the top servers under SYN attack, in one table per TCP intercept key. buildTable makes one
 * StatsTable per key from StatsChartPanel.addTcpInterceptKey, sets the column widths and shows the
 * panel as a table. The load start and end callbacks set its state from the TCP intercept stats
 * setting. refresh fills each table from the pane style's TYPE_TCP_INTERCEPT bucket, then writes
 * into the hint label the interval taken from the last record read. That interval is a static
 * field, so all instances share it and it keeps its value between refreshes.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.chart.ui.ConfigurableChart;
import com.cisco.chart.ui.ContextUsageChart;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ThreatDetectionConfig;
import com.cisco.pdm.threatstats.StatBucket;
import com.cisco.pdm.threatstats.StatRecord;
import com.jidesoft.range.CategoryRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;

public class TopServersPanel extends LastUpdatedPane
{
	/**
	 * One width per column, in the same order as columnNames; both arrays hold seven entries.
	 */
	int[] columnWidths = { 10, 75, 35, 70, 70, 70, 70 };

	String[] columnNames = { "Rank", "Server IP:Port", "Interface", "Average", "Current", "Total", "Source IP(Last Attack Time)" };

	StatsChartPanel table;

	/**
	 * Minutes shown in the hint label. It is set from the index of the last record read and stays
	 * unchanged when a bucket is missing or empty.
	 */
	private static int intervalMinutes = 0;

	public TopServersPanel()
	{
		this(false);
	}

	public TopServersPanel(boolean statsCollectionEnabled)
	{
		super("Top 10 Protected Servers under SYN Attack", statsCollectionEnabled);
		buildTable();
	}

	public void buildTable()
	{
		List usageKeys = new ArrayList();
		StatsChartPanel.addTcpInterceptKey(usageKeys);
		Map data = new HashMap();
		for (Iterator it = usageKeys.iterator(); it.hasNext();)
		{
			String element = (String) it.next();
			StatsTable model = new StatsTable(columnNames, null, "Server IP:Port", "Current");
			data.put(element, model);
		}
		table = new StatsChartPanel("TYPE_TCP_INTERCEPT", data);
		configureAllColumns();
		table.setDisplayType("Table");
		table.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
		addComponent(table);
	}

	public void onDataLoadStart(Firewall config)
	{
		ThreatDetectionConfig pbrConfig = config.getPbrConfig();
		table.setEnabledState(true,pbrConfig.isTcpInterceptStats());
	}

	public void onDataLoadEnd(Firewall config)
	{
		ThreatDetectionConfig pbrConfig = config.getPbrConfig();
		table.setEnabledState(false, pbrConfig.isTcpInterceptStats());
	}
	
	public void onDataRefresh()
	{
	}

	private void configureAllColumns()
	{
		for (Iterator it = table.getCharts().values().iterator(); it.hasNext(); configureColumns(((ContextUsageChart) it.next()).getTable()))
			;
	}

	private void configureColumns(EnhancedTable t)
	{
		t.setColumnWidths(columnWidths);
	}

	public void setFilter(String filter)
	{
		table.setChartTitle(filter);
	}

	public void refresh()
	{
		populateAll();
		setLastUpdated(getPaneStyle().getReceiveTimeString());
	}

	private void populateAll()
	{
		for (Iterator it = table.getCharts().entrySet().iterator(); it.hasNext();)
		{
			Map.Entry element = (Map.Entry) it.next();
			String key = (String) element.getKey();
			ContextUsageChart chart = (ContextUsageChart) element.getValue();
			populateTable(key, chart.getData());
			if (chart.getData().size() == 0)
				chart.setOverlayMessage(getPaneStyle().getReceiveStatus());
		}
		// Example: intervalMinutes 20 gives "20 mins". The label is written after all tables are
		// filled, so it reflects whichever non-empty table was processed last.
		String label = (intervalMinutes)+ " mins";
		table.hintLabel.setText(label);
	}

	private void populateTable(String key, ChartDataSet chartData)
	{
		chartData.setAutoUpdate(false);
		chartData.clear();
		// Only the key's tail is used to find the bucket, with a null filter. If no bucket is
		// found the chart stays cleared and intervalMinutes is left unchanged.
		String filterKey = StatsChartPanel.getTail(key);
		StatBucket bucket = getPaneStyle().findStat("TYPE_TCP_INTERCEPT",null, filterKey);
		if (bucket == null)
			return;
		ContextUsageChart chart = table.getChart(key);
		ConfigurableChart barChart = chart.getBarChart();
		ConfigurableChart pieChart = chart.getPieChart();
		CategoryRange yAxCategories = (CategoryRange) barChart.getYAxis().getRange();
		yAxCategories.getCategoryValues().clear();
		yAxCategories.reset();
		CategoryRange xAxCategories = (CategoryRange) pieChart.getXAxis().getRange();
		xAxCategories.getCategoryValues().clear();
		xAxCategories.reset();
		StatRecord stat=null;
		StatRow row;
		for (Iterator it = bucket.iterator(); it.hasNext();)
		{
			stat = (StatRecord) it.next();
			row = new StatRow(stat.getLimit(), stat.getHost(), stat.getService(), stat.getBytes(), stat.getFirstSeen(), stat.getLastSeen(), stat.getAccess());
			// Each server category is added to each axis only once, and the range is reset after
			// every addition.
			if (!yAxCategories.contains(row.getCategory()))
			{
				yAxCategories.add(row.getCategory());
				yAxCategories.reset();
			}
			if (!xAxCategories.contains(row.getCategory()))
			{
				xAxCategories.add(row.getCategory());
				xAxCategories.reset();
			}
			chartData.add(row);
		}
		// stat ends up holding the loop's last record, so its index becomes the interval. An empty
		// bucket leaves stat null, and the old value stays.
		if (stat != null)
			intervalMinutes = stat.getIndex();
		// Auto update was off during the refill. It is switched on and straight back off only
		// after all rows are in.
		chartData.setAutoUpdate(true);
		chartData.setAutoUpdate(false);
	}
}
