/*
 * Builds a plain-text, tab-indented report of a cluster member's settings. Both public methods
 * read the same ClusterConfig: from the panel's own context device when the panel is standalone,
 * otherwise from the current device in MainFrameController. Most report values come from that
 * config. Member name, priority, site index and control link IP come from the setup panel returned
 * by getSetupPanel.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.pdmdata.ClusterConfig;
import com.cisco.pdm.pdmdata.HealthCheckConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.cluster.ClusterPanel;
import com.cisco.pdm.cluster.ClusterSetupPanel;

/**
 * Summary for AS cluster
 */

public class ClusterSummary extends ClusterPanel {

    /**
     * Constructor
     * 
     * @param app
     *            the ManagerApplet
     */

    public ClusterSummary(ManagerApplet app) {
        super(null, app, false);
    }

    /**
     * Constructor
     * 
     * @param app
     *            the ManagerApplet
     * @param contextId
     *            the context id
     */
    public ClusterSummary(ManagerApplet app, int contextId) {
        super(null, app, false, contextId);
    }

    /**
     * Get the Panel Panel that owns this Panel
     * 
     * @return The Panel
     */
    public ClusterSetupPanel getSetupPanel() {
        // Returns whatever createContent() yields, cast to ClusterSetupPanel; any other type there
        // throws ClassCastException.
        return (ClusterSetupPanel) createContent();
    }

    public String getClusterSummary() {
        // A standalone panel reads its own context's device config; otherwise the current device
        // supplies it.
        ClusterConfig cfg = this.isStandalone() ? this.getContext().getDeviceConfig()
                .getInterfaceConfig() : MainFrameController.currentDevice()
                .getInterfaceConfig();
        StringBuffer sb = new StringBuffer();
        sb.append("\n\nCluster Configuration:");
        
        sb.append("\n\tCluster Name: " + cfg.getClusterName());
        sb.append("\n\tMember Name: " + getSetupPanel().getMemberName());
        sb.append("\n\tMember Priority: " + getSetupPanel().getMemberPriority());

        // Site index is printed only when positive, so 0 or a negative index leaves the line out.
        if (this.getSetupPanel().getSiteIndex() > 0) {
            sb.append("\n\tSite Index: " + this.getSetupPanel().getSiteIndex());
        }
        // A null or empty key is shown as "none" instead of a blank value.
        sb.append("\n\tShared Key: " + (cfg.getKey()!= null && cfg.getKey().length() > 0 ? cfg.getKey() : "none"));

        sb.append("\n\tHealth monitoring of this device within cluster: "
                + (cfg.isHealthCheck() ? "Enabled" : "Disabled"));

        // The hold time line appears only when health checking is enabled, indented one tab deeper
        // than its parent line.
        if(cfg.isHealthCheck()){
            sb.append("\n\t\tTime to wait before device considered failed: " + cfg.getHoldTime());
        }
        
        // The heading and its entries appear only for a non-empty list, one interface per line.
        if (cfg.getMonitorInterfaces().size() != 0) {
            sb.append("\n\tInterface(s) that are not monitored for health check: ");
            for (String string : cfg.getMonitorInterfaces()) {
                sb.append("\n\t\t" + string);
            }
        }
        // This feature flag is checked on the current device even for a standalone panel; each
        // HealthCheckConfig then adds a four-line block.
        if (MainFrameController.currentDevice().isFeatureEnabled(299)) {
            for (HealthCheckConfig healthCheckConfig : cfg.getInterfaceAddresses()) {
                sb.append("\n\tAuto-Rejoin settings for the " + healthCheckConfig.getDisplayName() + " : ");
                sb.append("\n\t\tMaximum Rejoin Attempts: ");
                // -1 prints "Unlimited"; any other value prints as its number, so 3 gives "Maximum
                // Rejoin Attempts: 3".
                sb.append(healthCheckConfig.getAutoRejoinTime() == -1 ? "Unlimited": healthCheckConfig.getAutoRejoinTime());
                sb.append("\n\t\tTry to rejoin after: " + healthCheckConfig.getRejoinDelay() + " minutes");
                sb.append("\n\t\tInterval Variation: " + healthCheckConfig.getRejoinType());
            }
        }
        sb.append("\n\tTunnel console output to the master's console: "
                + (cfg.isConsoleReplicate() ? "Enabled" : "Disabled"));
        sb.append("\n\tCluster Control Link:");
        sb.append("\n\t\tInterface: " + cfg.getClusterInterface());
        sb.append("\n\t\tIP Address: " + this.getSetupPanel().getControlLinkIp());
        sb.append("\n\t\tSubnet Mask: " + cfg.getControlLinkNetmask());
        return sb.toString();
    }
    
    public String getClusterDescription() {
        ClusterConfig cfg = this.isStandalone() ? this.getContext().getDeviceConfig()
                .getInterfaceConfig() : MainFrameController.currentDevice()
                .getInterfaceConfig();
        // Uses the same config source as getClusterSummary and returns only its local unit value.
        return cfg.getLocalUnit();
    }
}
