/*
 * Shows an eight-column table of VPN cluster members, built once in the constructor. The title
 * passed to the superclass is the literal "VPN Cluster Loads", not clusterTitle. The three public
 * static strings can be read without an instance.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.TablePanel;

public class ClusterLoadsPanel extends TablePanel {

    public static String clusterTitle = "Cluster Loads";
    public static String clusterDescription = "Current cluster VPN server loads.  This server is identified by an asterisk (*) in the Role column.";
    public static String noClusterMessage = "This server does not participate in a VPN load balancing cluster.";

    public ClusterLoadsPanel() {
        super("VPN Cluster Loads", clusterDescription);

        // The three arrays are matched by index, with one entry per column; the widths add up to
        // 705.
        setTableData(new String[] {"Public IP Address", "Role", "Priority",
                                   "Model", "IPSec Load %", "SSL Load %",
                                   "IPSec Sessions", "SSL Sessions"},
                     new String[] {"Left", "Left", "Right",
                                   "Left", "Right", "Right",
                                   "Right", "Right"},
                     new String[] {"140", "80", "50",
                                   "80", "85", "80",
                                   "100", "90"});

        // Column 0 gets 1, and the five right-aligned numeric columns (2 and 4 to 7) get 0; Role
        // and Model get no call.
        applyRowAction(0, 1);
        applyRowAction(2, 0);
        applyRowAction(4, 0);
        applyRowAction(5, 0);
        applyRowAction(6, 0);
        applyRowAction(7, 0);
    }
}
