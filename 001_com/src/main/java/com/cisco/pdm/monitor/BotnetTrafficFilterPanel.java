/*
 * Builds the navigation items of the Botnet Traffic Filter monitoring node, one for each sub-view,
 * each tied to a panel created along with this object. buildItems reads the current device once
 * and adds the items in a fixed order. Two items depend on device checks, so the node ends up with
 * five, six or seven entries. Every item's path holds the node title, its own title and a longer
 * name, and Statistics is marked as the default selection.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

public class BotnetTrafficFilterPanel extends TreeNodePanel {

    private static final String BOTNET_TITLE = "Botnet Traffic Filter";
    private static final String STATISTICS_TITLE = "Statistics";
    /**
     * All seven panels are created as fields, so the infected-hosts and updater-client panels
     * exist even when their items are left out.
     */
    private BotnetStatisticsCtrl statisticsPanel = new BotnetStatisticsCtrl();
    private static final String REAL_TIME_REPORTS_TITLE = "Real-time Reports";
    private BotnetFilterPanel reportsPanel = new BotnetFilterPanel();
    private static final String INFECTED_HOSTS_TITLE = "Infected Hosts";
    private InfectedHostsCtrl infectedHostsPanel = new InfectedHostsCtrl();
    private static final String UPDATER_CLIENT_TITLE = "Updater Client";
    private UpdaterClientPanel updaterClientPanel = new UpdaterClientPanel();
    private static final String DNS_SNOOPING_TITLE = "DNS Snooping";
    private DnsSnoopController dnsSnoopingPanel = new DnsSnoopController();
    private static final String DYNAMIC_DATABASE_TITLE = "Dynamic Database";
    private DynamicFilterPanel dynamicDatabasePanel = new DynamicFilterPanel();
    private static final String ASP_TABLE_HITS_TITLE = "ASP Table Hits";
    private DynamicFilterHits aspTableHitsPanel = new DynamicFilterHits();

    public BotnetTrafficFilterPanel(String title, String help, ManagerApplet para) {
        super(title, help, para);
    }

    @Override
    protected void buildItems() {
        Firewall fc = MainFrameController.currentDevice();

        // Each call passes the item title, a key string, the icon, null, the panel to show and a
        // three-part path.
        addItemWithPanelAndOptions(STATISTICS_TITLE, "botnet_statistics", ImageResources.systemImage, null, statisticsPanel,
                new String[]{BOTNET_TITLE, STATISTICS_TITLE, "Botnet Traffic Filter Statistics"});
        addItemWithPanelAndOptions(REAL_TIME_REPORTS_TITLE, "botnet_reports", ImageResources.systemImage, null, reportsPanel,
                new String[]{BOTNET_TITLE, REAL_TIME_REPORTS_TITLE, "Botnet Traffic Filter Real-time Reports"});
        // Infected Hosts is added only when the device reports feature 146 as enabled.
        if (fc.isFeatureEnabled(146)) {
            addItemWithPanelAndOptions(INFECTED_HOSTS_TITLE, "botnet_reports_infected_hosts", ImageResources.systemImage, null, infectedHostsPanel,
                    new String[]{BOTNET_TITLE, INFECTED_HOSTS_TITLE, "Botnet Traffic Filter Infected Hosts"});
        }
        // Updater Client is left out on phase-two devices.
        if (!fc.isPhaseTwo()) {
            addItemWithPanelAndOptions(UPDATER_CLIENT_TITLE, "botnet_updater_client", ImageResources.systemImage, null, updaterClientPanel,
                    new String[]{BOTNET_TITLE, UPDATER_CLIENT_TITLE, "Botnet Traffic Filter Updater Client"});
        }
        addItemWithPanelAndOptions(DNS_SNOOPING_TITLE, "botnet_dns_snooping", ImageResources.systemImage, null, dnsSnoopingPanel,
                new String[]{BOTNET_TITLE, DNS_SNOOPING_TITLE, "Botnet Traffic Filter DNS Snooping"});
        addItemWithPanelAndOptions(DYNAMIC_DATABASE_TITLE, "botnet_dynamic_database", ImageResources.systemImage, null, dynamicDatabasePanel,
                new String[]{BOTNET_TITLE, DYNAMIC_DATABASE_TITLE, "Botnet Traffic Filter Dynamic Database"});
        addItemWithPanelAndOptions(ASP_TABLE_HITS_TITLE, "botnet_asp_table_hits", ImageResources.systemImage, null, aspTableHitsPanel,
                new String[]{BOTNET_TITLE, ASP_TABLE_HITS_TITLE, "Botnet Traffic Filter ASP Table Hits"});
        // Must match one of the titles added above; Statistics is added unconditionally, so the
        // default is always present.
        defaultSelection = STATISTICS_TITLE;
    }
}
