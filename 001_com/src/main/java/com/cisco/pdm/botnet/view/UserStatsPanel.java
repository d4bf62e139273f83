/*
 * Shows user traffic statistics as one chart per key from StatsChartPanel.userKeys, each backed by
 * its own ListChartModel with the five user columns. loadData and updateData enable the chart
 * based on whether the device reports user statistics. updateData also refreshes the chart when
 * checkInterval returns false. updateView rebuilds each chart's series from the TYPE_USER stat
 * bucket of either the cluster or the single-device source. If a series ends up empty, it shows
 * that source's send status instead.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.chart.ui.ChartDataSet;
import com.cisco.chart.ui.ConfigurableChart;
import com.cisco.chart.ui.ContextUsageChart;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.threatstats.ClusterStats;
import com.cisco.pdm.threatstats.StatBucket;
import com.cisco.pdm.threatstats.ThreatDetectionConstants;
import com.cisco.pdm.threatstats.ThreatStatistics;
import com.cisco.pdm.threatstats.UserStatEntry;
import com.jidesoft.range.CategoryRange;

import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;

public final class UserStatsPanel extends LastUpdatedPane implements ThreatDetectionConstants
{
	static final String userNameLabel = "User Name";

	/* the column headers for the statistics table */
	static final String cols[] = new String[] { "#", userNameLabel, "Average (Bps)", "Current (pps)", "Total Packets" };

	private final StatsChartPanel statsChart;

	public UserStatsPanel()
	{
		this(false);
	}

	public UserStatsPanel(boolean _isMonitorClusterPanel)
	{
		super(ServicePolicyHelper.localize("TYPE_USER"), _isMonitorClusterPanel);

		Map<String, ChartDataSet> models = new HashMap<String, ChartDataSet>();
		for (String key : StatsChartPanel.userKeys())
			models.put(key, new ListChartModel(cols, null, userNameLabel, "Packets"));

		statsChart = new StatsChartPanel("TYPE_USER", models);
		statsChart.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));

		for (final ContextUsageChart charts : statsChart.getCharts().values())
		{
			charts.getTable().setColumnWidths(TopUsagePanel.columnWidths);
		}

		statsChart.setBorder(BorderFactory.createEmptyBorder(4, 8, 8, 8));
		addComponent(statsChart);
	}

	public void setFilter(String selectedHost)
	{
		statsChart.setChartTitle(selectedHost);
	}

	/**
	 * Initial data loading.
	 */
	public void loadData(Firewall config)
	{
		statsChart.setEnabledState(true, ServicePolicyHelper.hasUserStatistics());
	}

	/**
	 * Update data load.
	 */
	public void updateData(Firewall config)
	{
		statsChart.setEnabledState(false, ServicePolicyHelper.hasUserStatistics());

		if (!statsChart.checkInterval())
			statsChart.updateChart(true);
	}

	public void stopUpdates()
	{
	}

	/**
	 * Update view.
	 */
	public void updateView()
	{
		updateCharts(statsChart, emphasized);
		setLastUpdated(getPaneStyle().getSendTimeString());
	}

	/**
	 * Uses only its arguments and no instance state; cluster picks which statistics source fills
	 * the charts and supplies the overlay text.
	 */
	static final void updateCharts(final StatsChartPanel statsChart, boolean cluster)
	{
		for (Map.Entry<String, ContextUsageChart> entry : statsChart.getCharts().entrySet())
		{
			final ContextUsageChart charts = entry.getValue();
			final ChartDataSet series = charts.getData();

			fillSeries(statsChart, entry.getKey(), series, cluster);

			// An empty series, including one whose bucket was not found, gets the source's send
			// status as its overlay text.
			if (series.isEmpty())
			{
				charts.setOverlayMessage(getStatsSource(cluster).getSendStatus());
			}
		}
	}

	/**
	 * Load the user statistics and fill each chart model with data.
	 */
	private static final void fillSeries(final StatsChartPanel statsChart, final String title, final ChartDataSet series,
			final boolean cluster)
	{
		// Auto-update stays off while the series is cleared and refilled. It is switched on and
		// straight off again only after a bucket is found; with no bucket, the series is left
		// cleared with auto-update off.
		series.setAutoUpdate(false);
		series.clear();

		final ContextUsageChart charts = statsChart.getChart(title);
		final ConfigurableChart barChart = charts.getBarChart();
		final ConfigurableChart pieChart = charts.getPieChart();

		// reset user range name.
		final CategoryRange rangeY = (CategoryRange) barChart.getYAxis().getRange();
		rangeY.getCategoryValues().clear();
		rangeY.reset();

		final CategoryRange rangeX = (CategoryRange) pieChart.getXAxis().getRange();
		rangeX.getCategoryValues().clear();
		rangeX.reset();

		// StatsChartPanel splits the chart key into a suffix and a prefix, which together with
		// TYPE_USER select the bucket. A missing bucket leaves the series empty.
		StatBucket bucket = getStatsSource(cluster).findStat("TYPE_USER", StatsChartPanel.getSuffix(title),
				StatsChartPanel.getPrefix(title));

		if (bucket != null)
		{
			for (Object item : bucket)
			{
				UserStatEntry statEntry = (UserStatEntry) item;
				SampleRow entry = new SampleRow(statEntry.getSamplingInterval(), statEntry.getName(), statEntry.getAverageRate(),
						statEntry.getPerMinuteRate(), statEntry.getTotal());

				// update bar chart range name.
				if (!rangeY.contains(entry.getCategory()))
				{
					// The contains check adds each category only once, even when two entries share
					// a name, and the range is reset after every add.
					rangeY.add(entry.getCategory());
					rangeY.reset();
				}

				// update pie chart range name.
				if (!rangeX.contains(entry.getCategory()))
				{
					rangeX.add(entry.getCategory());
					rangeX.reset();
				}

				series.add(entry);
			}

			series.setAutoUpdate(true);
			series.setAutoUpdate(false);
		}
	}

	private static final ThreatStatistics getStatsSource(final boolean cluster)
	{
		return cluster ? ClusterStats.getClusterInstance() : ThreatStatistics.getInstance();
	}
}
