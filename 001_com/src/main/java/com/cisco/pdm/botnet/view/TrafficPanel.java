/*
 * Stacks three subpanels from top to bottom (user statistics, top servers and botnet traffic) and
 * passes each lifecycle call on to all three. applyData creates the poller and home data service
 * only when they are absent, and registers this panel as a status client. It shows the user and
 * botnet panels only when features 210 and 143 are enabled. clearData drops both sources and
 * unregisters. A KIND_FOURTEEN status event clears the filter and refreshes every subpanel, while
 * KIND_FIFTEEN does nothing.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.home.StatusListener;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class TrafficPanel extends StatsPanelBase implements StatusListener
{

	private final BotnetTrafficPanel threatPanel;
	private final UserStatsPanel statsPanel;

	/**
	 * All three rows have weights of 1.0 in both directions and the same small preferred size. So
	 * extra height is shared equally among them instead of following each panel's content.
	 */
	public TrafficPanel()
	{
		super();

		setLayout(new GridBagLayout());

		// add user stats chart.
		statsPanel = new UserStatsPanel();
		statsPanel.setMinimumSize(new Dimension(50, 50));
		statsPanel.setPreferredSize(new Dimension(50, 50));
		add(statsPanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(4, 8, 4, 6), 0, 20));

		// add top servers chart.
		chartPanel = new TopServersPanel();
		chartPanel.setMinimumSize(new Dimension(50, 50));
		chartPanel.setPreferredSize(new Dimension(50, 50));
		add(chartPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(4, 8, 4, 6), 0, 20));

		// add botnet traffic statistics panel
		threatPanel = new BotnetTrafficPanel();
		threatPanel.setMinimumSize(new Dimension(50, 50));
		threatPanel.setPreferredSize(new Dimension(50, 50));
		add(threatPanel,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(4, 8, 4, 6), 0, 20));
	}

	@Override
	public void applyData(Firewall config)
	{
		// The poller and service persist across applyData calls until clearData sets them back to
		// null.
		if (dataSource == null)
		{
			dataSource = Poller.getInstance(config.getDatabase());
		}

		if (statsModel == null)
		{
			statsModel = HomeDataService.getInstance(config);

		}

		statsModel.addClient(this);

		statsPanel.setVisible(config.isFeatureEnabled(210));
		threatPanel.setVisible(config.isFeatureEnabled(143));

		statsPanel.loadData(config);
		chartPanel.onDataLoadStart(config);
		threatPanel.activate(config);
	}

	@Override
	public void clearData()
	{
		if (dataSource != null)
		{
			dataSource = null;
		}

		if (statsModel != null)
		{
			statsModel.removeClient(this);
			statsModel = null;
		}

		statsPanel.stopUpdates();
		chartPanel.onDataRefresh();
		threatPanel.onHide();
	}

	@Override
	public void updateData(Firewall config)
	{
		statsPanel.updateData(config);
		chartPanel.onDataLoadEnd(config);
		threatPanel.deactivate(config);
	}

	public void refreshPanels()
	{
		statsPanel.updateView();
		chartPanel.refresh();
		threatPanel.refresh();
	}

	@Override
	public synchronized void onStatusEvent(int event)
	{
		if (event == TimeWindow.KIND_FOURTEEN)
		{
			applyFilter(null);
			refreshPanels();
		}
		else if (event == TimeWindow.KIND_FIFTEEN)
		{
		}
	}

	private void applyFilter(String filter)
	{
		statsPanel.setFilter(filter);
		chartPanel.setFilter(filter);
		threatPanel.setFilter(filter);
	}
}
