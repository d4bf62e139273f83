/*
 * Builds a home page that places the device, optional VPN, resource, interface and traffic
 * sub-panels at fixed positions in a top strip, with a syslog panel filling the area below. The
 * constructor stacks a left column and a right column by adding up each panel's height. setData
 * attaches a configuration and gets the shared data service, fillData pushes later changes, and
 * releaseResources detaches each panel and drops the service. Every forwarding call checks for
 * null because the VPN panel exists only when VPN is supported.
 */
package com.cisco.pdm.gui.home;

import com.cisco.dmcommon.gui.BrowserApi;
import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.pdmdata.FirewallConfig;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Panel;

public final class BrowserPanel extends Panel implements BrowserApi
{

    DeviceInfoPanel	headerPanel	= null;
    SystemResourcesPanel	listPanel	= null;
    VpnStatusPanel				filterPanel	= null;
    InterfaceStatusPanel				detailPanel	= null;
    TrafficStatusPanel				summaryPanel	= null;
    SyslogPanel centerPanel = null;

	private HomeDataService dataSource = null;

	/** Constructor.
	 * Builds the home page panel from its header, list, filter,
	 * detail, summary and center areas.
	 */
    public BrowserPanel()
    {
				Panel mainPanel = new Panel();
				setLayout(new BorderLayout());
				setSize(850, 535);
				add(mainPanel,"North");
				// With no layout manager, the children keep exactly the bounds set below, and the
				// strip's own size is set by hand further down.
				mainPanel.setLayout(null);
				Dimension sz;
				// x and y track the left column; x2 and y2 track the right column, whose x is
				// moved past the header's width once the header is placed.
				int x = 20, y = 1, x2 = 30, y2 = 1;


        headerPanel = new DeviceInfoPanel();
        sz = headerPanel.getSize();
				sz.height = sz.height;
				headerPanel.setBounds(x, y, sz.width, sz.height);
								mainPanel.add(headerPanel);
				y += sz.height;
				// The right column starts 10 px past the header's right edge: with a header 400
				// wide at x 20, x2 becomes 430 while the header ends at 420.
				x2 += sz.width;
				y += 2;

      // Without VPN support filterPanel stays null and y moves down only 1 px instead of the panel
      // height plus 2.
      if(AppContext.isVpnSupported())
      {
				filterPanel = new VpnStatusPanel();
				sz = filterPanel.getSize();
	     filterPanel.setBounds(x, y, sz.width, sz.height);
					mainPanel.add(filterPanel);
					y += sz.height;
					y += 2;
			}
			else
				y++;

        listPanel = new SystemResourcesPanel();

				sz = listPanel.getSize();
				// The panel is drawn 5 px shorter than its size, but y still moves down by its
				// full height.
				listPanel.setBounds(x, y, sz.width, sz.height-5);
					mainPanel.add(listPanel);
					y += sz.height;

        detailPanel = new InterfaceStatusPanel();
				sz = detailPanel.getSize();
				sz.height = sz.height;
				// The interface panel starts at the top of the right column (y2 = 1), level with
				// the header.
				detailPanel.setBounds(x2, y2, sz.width, sz.height);
					mainPanel.add(detailPanel);
					y2 += sz.height;
					y2 += 2;

        summaryPanel = new TrafficStatusPanel();
				sz = summaryPanel.getSize();
				summaryPanel.setBounds(x2, y2, sz.width, sz.height);
					mainPanel.add(summaryPanel);
					y2 += sz.height;

			// The strip height comes from the left column only, less 5: if y ends at 300, the
			// strip is 845 by 295, whatever height the right column reached.
			mainPanel.setSize(845, y-5);

			centerPanel = new SyslogPanel();
			sz = centerPanel.getSize();
			add(centerPanel, BorderLayout.CENTER);
			y += sz.height;
			// Any exception from initExtra is printed and the constructor still finishes.
			try
			{
				initExtra();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

    }

		/** Passes the configuration to the sub panels.
		 * The shared data service is created first if it does not exist yet.
		 *
		 * @param configuration the configuration shown by the sub panels
		 */
	public void setData(FirewallConfig configuration)
	{
		// The service is fetched once; releaseResources clears it, so the next setData fetches it
		// again.
		if (dataSource == null)
			dataSource = HomeDataService.getInstance();
		if (headerPanel != null)
			headerPanel.setDevice(configuration);
		if (listPanel != null)
			listPanel.attachDevice(configuration);
		if (filterPanel != null)
			filterPanel.subscribe();
		if (detailPanel != null)
			detailPanel.updateInterfaces(configuration);
		if (summaryPanel != null)
			summaryPanel.setData(configuration);
		if (centerPanel != null)
			centerPanel.onLoad(configuration);
	}

	/**
	 * Panels are detached first; then the service is disposed, its shared instance cleared and the
	 * field nulled so a later setData starts over.
	 */
	public void releaseResources()
	{
		if (headerPanel != null)
			headerPanel.refresh();
		if (listPanel != null)
			listPanel.detach();
		if (filterPanel != null)
			filterPanel.unsubscribe();
		if (detailPanel != null)
			detailPanel.clearState();
		if (summaryPanel != null)
			summaryPanel.dispose();
		if (centerPanel != null)
			centerPanel.clearMessages();
		if (dataSource != null)
		{
			dataSource.dispose();
			dataSource.clearInstance();
			dataSource = null;
		}
	}

    /**
     * Sends a changed configuration to each panel's update hook, without touching the data
     * service.
     */
    public void fillData(FirewallConfig configuration)
    {
			if (headerPanel != null)
				headerPanel.onDeviceUpdate(configuration);
			if (listPanel != null)
				listPanel.onDeviceChanged(configuration);
			if (filterPanel != null)
				filterPanel.onDataChanged(configuration);
			if (summaryPanel != null)
				summaryPanel.onDataRefresh(configuration);
			if (detailPanel != null)
				detailPanel.updateInterfaceList(configuration);
		   	if (centerPanel != null)
				centerPanel.onSyslogStateChanged(configuration);
    }

	/**
	 * Always reports an empty path.
	 */
	public String getCurrentPath()
	{
			return "";
	}

	/**
	 * Hands the tag straight to DMBrowser to report that automatic browsing to it has finished.
	 */
	public void autoBrowseTo(String tag)
	{
			DMBrowser.completedAutoBrowsing(tag);
	}

	public void updateBrowser()
	{
			DMBrowser.updateBrowser();
	}

    private void initExtra() throws Exception
    {
    }



}
