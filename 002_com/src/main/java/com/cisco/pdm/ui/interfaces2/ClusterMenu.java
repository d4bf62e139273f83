/*
 * Builds the cluster monitoring tree for the current device. It holds a summary node whose label
 * and ClusterInfo argument depend on whether the platform is known. Auto-join, transport and
 * load-monitoring nodes are added only when device feature checks pass. An ASA Cluster folder
 * holds the redistribution summary and the transition history. createNodes reads the device and
 * AppState on each call, and child nodes find their parent folder by its exact label string.
 */
package com.cisco.pdm.ui.interfaces2;

import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.monitor.ClusterAutoJoinPanel;
import com.cisco.pdm.monitor.TreeNodePanel;
import com.cisco.pdm.monitor.ClusterHistoryCtrl;
import com.cisco.pdm.monitor.ClusterLoadMonitor;
import com.cisco.pdm.monitor.ClusterLoadMonitorPanel;
import com.cisco.pdm.monitor.ClusterSessionsPanel;
import com.cisco.pdm.monitor.ClusterTransportPanel;
import com.cisco.pdm.monitor.ClusterInfo;
import com.cisco.pdm.support.AppState;

import java.util.Iterator;

public final class ClusterMenu extends TreeNodePanel
{

    private static final String CLUSTER_SUMMARY_LABEL = "Cluster Summary";
    /**
     * Read once per instance from the device that is current when the menu is constructed. It
     * chooses both the summary node added in createNodes and the default node label, so the two
     * stay in step.
     */
    private boolean chassisMode = MainFrameController.currentDevice().isKnownPlatform();
    /**
     * The leading space is part of the label. Nodes placed in this folder pass this same constant
     * as their parent, so a retyped string would not find the folder.
     */
    private static final String ASA_CLUSTER_LABEL = " ASA Cluster";
    static final String MASTER_ROLE = "MASTER";
    static final String SLAVE_ROLE = "SLAVE";
    private static final String TRANSITION_HISTORY_LABEL = "Transition History";
    private static final String CLUSTER_LOAD_MONITORING_LABEL = "Cluster Load-Monitoring";
    private static final String LOAD_MONITOR_INFO_LABEL = "Load-Monitor Information";
    private static final String LOAD_MONITOR_DETAILS_LABEL = "Load-Monitor Details";
    private ClusterHistoryCtrl historyCtrl;

    public ClusterMenu(String text, String chmContextId, ManagerApplet context)
    {
        super(text, chmContextId, context);
    }

    public void createNodes()
    {
        // Exactly one summary node is added: ClusterInfo(2) under the chassis label when the
        // platform is known, otherwise ClusterInfo(0) under Cluster Summary.
        if (chassisMode)
        {
            addNode("Cluster Chassis Summary", "cluster_chasis_summary", IconResources.CLUSTER_ICON, null,
                    new ClusterInfo(2));
        }
        else
        {
            addNode(CLUSTER_SUMMARY_LABEL, "cluster_summary", IconResources.CLUSTER_ICON, null,
                    new ClusterInfo(0));
        }
        if(MainFrameController.currentDevice().isFeatureEnabled(409))
        {
            addNode("Cluster Auto Join", "cluster_auto_join", IconResources.CLUSTER_ICON, null,new ClusterAutoJoinPanel());
        }
        if(MainFrameController.currentDevice().isFeatureEnabled(408))
        {
            addNode("Cluster Transport Details", "cluster_auto_join", IconResources.CLUSTER_ICON, null,new ClusterTransportPanel());
        }
        addFolder(ASA_CLUSTER_LABEL, "no_help", IconResources.CLUSTER_ICON, null);
        addNode("Cluster Redistributed Summary", "cluster_redistribute_summary", IconResources.CLUSTER_ICON, ASA_CLUSTER_LABEL,new ClusterSessionsPanel());
        if(MainFrameController.currentDevice().isFeatureEnabled(459))
        {
            addFolder(CLUSTER_LOAD_MONITORING_LABEL, "no_help", IconResources.CLUSTER_ICON, null);
            addNode(LOAD_MONITOR_INFO_LABEL, "load_monitor_info", IconResources.CLUSTER_ICON, CLUSTER_LOAD_MONITORING_LABEL,new ClusterLoadMonitor());
            addNode(LOAD_MONITOR_DETAILS_LABEL, "load_monitor_details", IconResources.CLUSTER_ICON, CLUSTER_LOAD_MONITORING_LABEL,new ClusterLoadMonitorPanel());
        }
      //if Firewall supports history, show nodes accordingly
        if (MainFrameController.currentDevice().isFeatureEnabled(385) &&
            AppState.getBladeNames() != null)
        {
            // When blade names are available, the history becomes an expandable folder inside the
            // ASA Cluster folder, and each blade gets its own child node below it.
            addExpandableFolder(TRANSITION_HISTORY_LABEL, "vpn_sessions", IconResources.HISTORY_ICON, ClusterMenu.ASA_CLUSTER_LABEL,true);

              Iterator it = AppState.getBladeNames().iterator();
              while (it.hasNext())
              {
                  String blade = (String) it.next();
                  //check if given blade is master
                  if (blade.equals(AppState.getMasterBladeName()))
                  {
                      historyCtrl = new ClusterHistoryCtrl(blade);
                      addNode(MASTER_ROLE + " ( " + blade + " )", "Control",
                          IconResources.HISTORY_ICON, TRANSITION_HISTORY_LABEL, historyCtrl);
                  }
                  else
                  {
                      historyCtrl = new ClusterHistoryCtrl(blade);
                      addNode(SLAVE_ROLE + " ( " + blade + " )", "Data",
                          IconResources.HISTORY_ICON, TRANSITION_HISTORY_LABEL, historyCtrl);

                  }
              }
        }
        else
        {
            // Without the feature or without blade names, a single history node sits directly
            // under ASA Cluster, with a controller created for no specific blade.
            historyCtrl = new ClusterHistoryCtrl(null);
            addNode(TRANSITION_HISTORY_LABEL, "vpn_sessions", IconResources.HISTORY_ICON, ClusterMenu.ASA_CLUSTER_LABEL, historyCtrl);
        }

        // Set to the label of whichever summary node was added above.
        defaultNode = chassisMode ? "Cluster Chassis Summary" : CLUSTER_SUMMARY_LABEL;
    }

}
