/*
 * Builds the monitoring navigation tree for clustered devices: status panels when clustering is
 * enabled, and CPU, memory, connection and throughput graph nodes. buildTree registers the static
 * graph objects with StatsRegistry.graphables and attaches each one as the user object of its tree
 * node, so the node and the registry refer to the same instance. When chassisMode is set, the
 * cluster nodes are grouped under a top-level cluster folder and a second chassis sub-tree with
 * its own graph objects is added. The last step picks which node is selected by default.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.metrics.StatsRegistry;
import com.cisco.pdm.perfmon.cluster.ClusterPerfmon;
import com.cisco.pdm.perfmon.cluster.CpuPerfmonBase;
import com.cisco.pdm.perfmon.cluster.ItemBase;
import com.cisco.pdm.perfmon.cluster.LoadMonitorPerfmon;
import com.cisco.pdm.perfmon.cluster.MonitorPerfmon;
import com.cisco.pdm.perfmon.cluster.ThroughputPerfmon;
import com.cisco.pdm.resources.IconResources;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;

public final class ClusterMenu extends BaseTreeMenu {
    private static final String SYSTEM_RESOURCES_LABEL = "System Resources Graphs";
    private static final String CLUSTER_REDISTRIBUTED_LABEL = "Cluster Redistributed Summary";
    private static final String TRAFFIC_GRAPHS_LABEL = "Traffic Graphs";
    private static final String CLUSTER_LOAD_MONITORING_LABEL = "Cluster Load-Monitoring";
    private static final String LOAD_MONITOR_INFO_LABEL = "Load-Monitor Information";
    private static final String LOAD_MONITOR_DETAILS_LABEL = "Load-Monitor Details";

    private static final String ASA_CLUSTER_LABEL = " ASA Cluster";
    private static final String ASA_CLUSTER_CHASSIS_LABEL = "ASA Cluster Chassis";
    private static final String CHASSIS_SYSTEM_RESOURCES_LABEL = "Chassis System Resources Graphs";
    private static final String CHASSIS_TRAFFIC_GRAPHS_LABEL = "Chassis Traffic Graphs";

    /**
     * The graph objects are created once when the class loads and are shared by every ClusterMenu;
     * the two static getters hand out the same load-monitor and monitor instances that buildTree
     * registers.
     */
    private static final ItemBase cpuGraph = new ItemBase(AsdmMainWindow.getMainWindow());
    private static final ItemBase chassisCpuGraph = new ItemBase("Chassis CPU", AsdmMainWindow.getMainWindow());
    private static final CpuPerfmonBase memoryGraph = new CpuPerfmonBase(AsdmMainWindow.getMainWindow());
    private static final CpuPerfmonBase chassisMemoryGraph = new CpuPerfmonBase("Chassis Memory", AsdmMainWindow.getMainWindow());
    private static final ClusterPerfmon connectionsGraph = new ClusterPerfmon(AsdmMainWindow.getMainWindow());
    private static final ClusterPerfmon chassisConnectionsGraph = new ClusterPerfmon("Chassis Perfmon", AsdmMainWindow.getMainWindow());
    private static final MonitorPerfmon monitorGraph = new MonitorPerfmon(AsdmMainWindow.getMainWindow());
    private static final LoadMonitorPerfmon loadMonitorGraph = new LoadMonitorPerfmon(AsdmMainWindow.getMainWindow());
    private static final ThroughputPerfmon throughputGraph = new ThroughputPerfmon(AsdmMainWindow.getMainWindow());

    /**
     * Read once per instance at construction, so a later change in the platform does not alter the
     * value buildTree sees for this menu.
     */
    private boolean chassisMode = AsdmMainWindow.getFirePowerDevice().isKnownPlatform();

    public ClusterMenu(final String label,
                    final String helpTopicID,
                    final ManagerApplet context) {
        super(label, helpTopicID, context);
    }

    /**
     * Get the Load Monitor Graph
     */
    public static LoadMonitorPerfmon getLoadMonitorGraph() {
        return(loadMonitorGraph);
    }

    public static MonitorPerfmon getMonitorGraph() {
        return(monitorGraph);
    }

    @Override
    public void buildTree() {

            // These six graphs are registered on every build, whatever the cluster and chassis
            // settings; the chassis graphs are registered only in the chassis branch below.
            StatsRegistry.graphables.addElement(cpuGraph);
            StatsRegistry.graphables.addElement(memoryGraph);
            StatsRegistry.graphables.addElement(monitorGraph);
            StatsRegistry.graphables.addElement(loadMonitorGraph);
            StatsRegistry.graphables.addElement(throughputGraph);
            StatsRegistry.graphables.addElement(connectionsGraph);

            // Parent of the cluster nodes; null puts them at the top level
            String parentLabel = null;

            // In chassis mode the cluster folder is added first, so every later node that passes
            // parentLabel names it as parent.
            if (chassisMode) {
                addNode(ASA_CLUSTER_LABEL, "no_help", IconResources.FOLDER, null);
                parentLabel = ASA_CLUSTER_LABEL;
            }

            if (AsdmMainWindow.isClusterEnabled()) {
                addPanelNode("Cluster Summary", "cluster_summary",
                IconResources.FOLDER, parentLabel, new ClusterSummary(0));

                // The redistribution summary also needs firewall feature 385, the same feature the
                // redistribute panel checks before parsing its output.
                if (Firewall.getInstance().isFeatureEnabled(385)) {
                    addPanelNode(CLUSTER_REDISTRIBUTED_LABEL, "vpn_cluster_summary",
                    IconResources.FOLDER, parentLabel, new ClusterRedistributePanel());
                }

                // The load-monitoring folder and its two panels are gated on feature 459 through
                // the addFeature helpers and are passed no parentLabel; the two panels name the
                // load-monitoring folder as their parent.
                addFeatureFolder(459, CLUSTER_LOAD_MONITORING_LABEL, "no_help", IconResources.FOLDER);

                addFeaturePanelNode(459, LOAD_MONITOR_INFO_LABEL, "load_monitor_info",
                        IconResources.FOLDER, CLUSTER_LOAD_MONITORING_LABEL, new ClusterLoadMonitor());

                addFeaturePanelNode(459, LOAD_MONITOR_DETAILS_LABEL, "load_monitor_details",
                        IconResources.FOLDER, CLUSTER_LOAD_MONITORING_LABEL, new ClusterLoadMonitorPanel());

                // Auto-join and transport panels check features 409 and 408 on the object from
                // getFirePowerDevice rather than on the Firewall instance used above.
                if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(409)) {
                    addPanelNode("Cluster Auto Join", "cluster_auto_join", IconResources.FOLDER,
                    parentLabel, new ClusterAutoJoinPanel());
                }

                if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(408)) {
                    addPanelNode("Cluster Transport Details", "cluster_auto_join", IconResources.FOLDER,
                    parentLabel, new ClusterTransportPanel());
                }
            }

            // The graph folders are added whether or not clustering is enabled, so a non-clustered
            // device still gets system resource and traffic graphs.
            addFolder(SYSTEM_RESOURCES_LABEL, "no_help", IconResources.FOLDER, parentLabel, true);

            // setUserObject binds each node to its graph object; the chassis nodes below reuse the
            // same labels and help IDs but bind the chassis graphs instead.
            addNode("CPU", "system_graphs_cpu", IconResources.CPU, SYSTEM_RESOURCES_LABEL).setUserObject(cpuGraph);
            addNode("Memory", "system_graphs_memory", // helpID
            IconResources.MEMORY, SYSTEM_RESOURCES_LABEL).setUserObject(memoryGraph);

            addFolder(TRAFFIC_GRAPHS_LABEL, "no_help", IconResources.FOLDER, parentLabel, true);

            addNode("Connections", "traffic_graphs_connections", // helpID
            IconResources.TRAFFIC, TRAFFIC_GRAPHS_LABEL).setUserObject(connectionsGraph);
            addNode("Throughput", "traffic_graphs_throughput", IconResources.TRAFFIC, TRAFFIC_GRAPHS_LABEL)
            .setUserObject(throughputGraph);

            // Chassis sub-tree
            if (chassisMode) {

                // The chassis sub-tree has no throughput node, so only three chassis graphs are
                // registered.
                StatsRegistry.graphables.addElement(chassisCpuGraph);
                StatsRegistry.graphables.addElement(chassisMemoryGraph);
                StatsRegistry.graphables.addElement(chassisConnectionsGraph);

                addNode(ASA_CLUSTER_CHASSIS_LABEL, "no_help", IconResources.FOLDER, null);

                // The chassis summary is the same ClusterSummary panel, built with argument 2
                // instead of 0.
                if (AsdmMainWindow.isClusterEnabled()) {
                    addPanelNode("Cluster Chassis Summary", "cluster_chasis_summary",
                    IconResources.FOLDER, ASA_CLUSTER_CHASSIS_LABEL, new ClusterSummary(2));
                }

                addFolder(CHASSIS_SYSTEM_RESOURCES_LABEL, "no_help", IconResources.FOLDER,
                ASA_CLUSTER_CHASSIS_LABEL, true);

                addNode("CPU", "system_graphs_cpu", IconResources.CPU, CHASSIS_SYSTEM_RESOURCES_LABEL)
                .setUserObject(chassisCpuGraph);
                addNode("Memory", "system_graphs_memory", // helpID
                IconResources.MEMORY, CHASSIS_SYSTEM_RESOURCES_LABEL).setUserObject(chassisMemoryGraph);

                addFolder(CHASSIS_TRAFFIC_GRAPHS_LABEL, "no_help", IconResources.FOLDER,
                ASA_CLUSTER_CHASSIS_LABEL, true);

                addNode("Connections", "traffic_graphs_connections", // helpID
                IconResources.TRAFFIC, CHASSIS_TRAFFIC_GRAPHS_LABEL).setUserObject(chassisConnectionsGraph);
            }

            // Node selected by default
            if (chassisMode) {
                // Example: chassisMode false with clustering enabled selects Cluster Summary;
                // chassisMode false without clustering selects the System Resources Graphs folder;
                // chassisMode true selects the cluster folder regardless of clustering.
                defaultSelection = ASA_CLUSTER_LABEL;
            } else if (AsdmMainWindow.isClusterEnabled()) {
                defaultSelection = "Cluster Summary";
            } else {
                defaultSelection = SYSTEM_RESOURCES_LABEL;
            }
    }

    /**
     * Refresh the tree
     */
    @Override
    public void refresh(final Firewall currentFw) {
        // Adds nothing to the superclass refresh.
        super.refresh(currentFw);
        return;
    }



}
