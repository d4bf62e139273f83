/*
 * Lays out a traffic overview on the left and, in a scroll pane on the right, a column of five
 * statistics panels, then drives all six through one lifecycle. applyData binds a poller and a
 * HomeDataService, registers this panel as a status client and starts each panel. updateData and
 * refreshAll forward to the panels, and clearData unregisters and drops both data sources. Status
 * events set the message text or trigger refreshAll. The servers, hosts and botnet panels follow
 * feature flags: while hidden they are skipped by update, clear and refresh, but they still
 * receive status text.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.TimeWindow;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.home.HomeDataService;
import com.cisco.pdm.home.StatusListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.ScrollPaneConstants;

/**
 * Displays an overview panel next to a scrollable column of statistics panels.
 */
public class TcpInterceptPanel extends StatsPanelBase implements StatusListener
{
    /**
     * All six panels are final and are built in the constructor before initComponents places them.
     */
    private final TrafficOverviewPanel trafficOverviewPanel;
    private final TopRulesPanel topRulesPanel;
    private final TopUsagePanel topUsagePanel;
    private final BotnetTrafficPanel botnetTrafficPanel;
    private final TopServersPanel topServersPanel;
    private final TopHostsPanel topHostsPanel;

    /** Creates new TcpInterceptPanel */
    public TcpInterceptPanel()
	{
        // start with false value.
        MainFrameController.exitWithoutSave = false;

        // The panels must exist before initComponents runs, because it sizes them and adds them to
        // the layout.
        trafficOverviewPanel = new TrafficOverviewPanel();
        topRulesPanel = new TopRulesPanel();
        topUsagePanel = new TopUsagePanel();
        topServersPanel = new TopServersPanel();
        botnetTrafficPanel = new BotnetTrafficPanel();
        topHostsPanel = new TopHostsPanel();

        try
		{
            // A layout failure is printed and swallowed, so construction still finishes, possibly
            // with the panel only partly laid out.
            initComponents();
        }
		catch (Exception e)
		{
            e.printStackTrace();
        }//try
		
        // Keeps both scroll bars out of keyboard focus traversal.
        scrollPane.getHorizontalScrollBar().setFocusable(false);
        scrollPane.getVerticalScrollBar().setFocusable(false);
    }

    @Override
    public void updateUI()
	{
        super.updateUI();
        // Sets the white background again after each look-and-feel update, since super.updateUI
        // runs first.
        setBackground(Color.WHITE);
    }

    @Override
    public void applyData(final Firewall config)
	{
        // Both data sources are created only when absent, so a later applyData reuses them.
        // clearData nulls them, so the next call builds them again.
        if (dataSource == null)
            dataSource = Poller.getInstance(config.getDatabase());

        if (statsModel == null)
            statsModel = HomeDataService.getInstance(config);

        // Registers for onStatusEvent callbacks; clearData removes this registration.
        statsModel.addClient(this);

        trafficOverviewPanel.onShow(config);
        topRulesPanel.onDataLoadStart(config);
        topUsagePanel.initFromStats(config);
        topServersPanel.onDataLoadStart(config);
        topHostsPanel.onDataLoadStart(config);
        botnetTrafficPanel.activate(config);
        // apply feature settings

        topServersPanel.setVisible(config.isFeatureEnabled(137));
        // Visibility follows feature numbers on the config. Hidden panels are then skipped by
        // clearData, updateData and refreshAll.
        topHostsPanel.setVisible(config.isFeatureEnabled(183));
        botnetTrafficPanel.setVisible(config.isFeatureEnabled(143));
    }

    @Override
    public void clearData()
	{
        // Only the reference is dropped here.
        if (dataSource != null)
            dataSource = null;

        if (statsModel != null)
        {
            // Unregistering first stops status callbacks before the service reference is released.
            statsModel.removeClient(this);
            statsModel = null;
        }//if

        trafficOverviewPanel.onSampleUpdate();
        topRulesPanel.onDataRefresh();
        topUsagePanel.onStop();

        // The overview, rules and usage panels are always cleared; the other three are cleared
        // only while visible.
        if (topServersPanel.isVisible())
            topServersPanel.onDataRefresh();
        
        if (botnetTrafficPanel.isVisible())
            botnetTrafficPanel.onHide();

        if (topHostsPanel.isVisible())
            topHostsPanel.onDataRefresh();
    }

    @Override
    public void updateData(Firewall config)
	{
        // Passes the new config to every panel, skipping the optional panels while they are
        // hidden.
        trafficOverviewPanel.onHide(config);
        topRulesPanel.onDataLoadEnd(config);
        topUsagePanel.updateFromStats(config);

        if (topServersPanel.isVisible())
            topServersPanel.onDataLoadEnd(config);
        
        if (botnetTrafficPanel.isVisible())
            botnetTrafficPanel.deactivate(config);

        if (topHostsPanel.isVisible())
            topHostsPanel.onDataLoadEnd(config);
    }

    /**
     * Runs on a KIND_FOURTEEN status event and redraws the three fixed panels plus any visible
     * optional ones.
     */
    public void refreshAll()
	{
        trafficOverviewPanel.updateCharts();
        topRulesPanel.refresh();
        topUsagePanel.refreshData();

        if (topServersPanel.isVisible())
            topServersPanel.refresh();

        if (botnetTrafficPanel.isVisible())
            botnetTrafficPanel.refresh();

        if (topHostsPanel.isVisible())
            topHostsPanel.refresh();
    }

    /**
     * Synchronized, so events arriving on different threads are handled one at a time against the
     * shared panels.
     */
    @Override
    public synchronized void onStatusEvent(final int eventType)
	{
        // Three kinds share the lost-connection text. KIND_FIVE shows a wait text, KIND_THREE
        // clears the connection text and samples connections, KIND_FOURTEEN clears the status and
        // refreshes, and KIND_FIFTEEN or any other kind does nothing.
        if (eventType == TimeWindow.KIND_EIGHT || eventType == TimeWindow.KIND_SIX || eventType == TimeWindow.KIND_SEVEN)
		{
            trafficOverviewPanel.setConnectionsMessage("Lost connection to Firewall.");
            showStatus("Lost connection to Firewall.");
        }//if
		else if (eventType == TimeWindow.KIND_FIVE)
		{
            trafficOverviewPanel.setConnectionsMessage("Please wait...");
            showStatus("Please wait...");
        }//else if
		else if (eventType == TimeWindow.KIND_THREE)
		{
            trafficOverviewPanel.setConnectionsMessage(null);
            trafficOverviewPanel.sampleConnections();
        }//else if
		else if (eventType == TimeWindow.KIND_FOURTEEN)
		{
            showStatus(null);
            refreshAll();
        }//else if
		else if (eventType == TimeWindow.KIND_FIFTEEN)
		{
            // no action for this event
        }//else if
    }

    /**
     * Display message on the overview's threat pane and on every statistics panel.
     * @param message to be displayed. null means no status to be displayed.
     */
    private void showStatus(final String message)
	{
        // Unlike the refresh methods, this reaches every panel whether hidden or not, and
        // topHostsPanel receives the text as its title.
        trafficOverviewPanel.setThreatMessage(message);
        topUsagePanel.setFilter(message);
        topRulesPanel.setFilter(message);
        topServersPanel.setFilter(message);
        botnetTrafficPanel.setFilter(message);
        topHostsPanel.setTitle(message);
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() throws Exception
	{
        //----- setup traffic overview panel.
        trafficOverviewPanel.setMinimumSize(new Dimension(50, 50));
        // The overview gets a small minimum and preferred size, so the layout weights rather than
        // its own size decide most of its width.
        trafficOverviewPanel.setPreferredSize(new Dimension(50, 50));

        JComponent components[] = { topUsagePanel, topRulesPanel, topServersPanel,
                topHostsPanel, botnetTrafficPanel};
        
        for (int i = 0; i < components.length; i++)
        {
            // The five statistics panels share a 50-pixel minimum and a 325 by 325 preferred size.
            components[i].setMinimumSize(new Dimension(50, 50));
            components[i].setPreferredSize(new Dimension(325, 325));
        }//for

        setLayout(new GridBagLayout());
        // The overview at column 0 and the scroll pane at column 1 both have weight 1.0, so extra
        // space is split evenly between them.
        add(trafficOverviewPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        		GridBagConstraints.BOTH, new Insets(4, 8, 4, 6), 0, 0));
        
        // headerPanel becomes the scrolled view, so the stacked panels scroll vertically once they
        // are taller than the visible area.
        scrollPane.setViewportView(headerPanel);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
        		GridBagConstraints.BOTH, new Insets(4, 8, 4, 6), 0, 0));

        headerPanel.setLayout(new GridBagLayout());
        // Rows 0 to 4 stack rules, usage, servers, hosts and botnet traffic in a single column.
        headerPanel.add(topRulesPanel, new GridBagConstraints(0, 0, 1, 1, 0.25, 0.25, GridBagConstraints.CENTER,
        		GridBagConstraints.BOTH, new Insets(4, 6, 6, 8), 0, 0));
        // An ipady of 20 adds 20 pixels of height to the usage panel, so its 325-pixel preferred
        // height becomes 345 in this layout.
        headerPanel.add(topUsagePanel, new GridBagConstraints(0, 1, 1, 1, 0.25, 0.25, GridBagConstraints.CENTER,
        		GridBagConstraints.BOTH, new Insets(6, 6, 4, 8), 0, 20));

        headerPanel.add(topServersPanel, new GridBagConstraints(0, 2, 1, 1, 0.25, 0.25, GridBagConstraints.CENTER,
        		GridBagConstraints.BOTH, new Insets(4, 6, 6, 8), 0, 0));
        headerPanel.add(topHostsPanel, new GridBagConstraints(0, 3, 1, 1, 0.25, 0.25, GridBagConstraints.CENTER,
        		GridBagConstraints.BOTH, new Insets(4, 6, 6, 8), 0, 0));
        headerPanel.add(botnetTrafficPanel, new GridBagConstraints(0, 4, 1, 1, 0.25, 0.25, GridBagConstraints.CENTER,
        		GridBagConstraints.BOTH, new Insets(4, 6, 6, 8), 0, 0));
    }

}//class TcpInterceptPanel
