/*
 * Builds the graph navigation tree for the monitoring view. buildItems first registers the shared
 * graph nodes with MetricRegistry.registry. It then adds tree items, each naming its parent by
 * label text, attaches a graph node to each leaf as its user object, and finally picks the default
 * selection. The cached clusterEnabled field decides whether a top cluster item, a second chassis
 * branch and the chassis nodes are added. The live AppState cluster flag on its own decides
 * whether the summary panels appear, and every parent is added before the items that name it.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.cluster.graph.ClusterConnections;
import com.cisco.pdm.cluster.graph.ClusterCpu;
import com.cisco.pdm.cluster.graph.ClusterMemory;
import com.cisco.pdm.cluster.graph.ClusterPerfmon;
import com.cisco.pdm.cluster.graph.ClusterThroughput;
import com.cisco.pdm.cluster.graph.ClusterXlate;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;

public final class GraphTree extends TreeNodePanel
{
    /**
     * the graph nodes are static, so every GraphTree and the two static getters share the same
     * objects, built once when the class is initialized.
     */
    private static final ClusterCpu systemCpuNode = new ClusterCpu(MainFrameController.getInstance2());
    private static final ClusterCpu chasisCpuNode = new ClusterCpu("Chasis CPU", MainFrameController.getInstance2());
    private static final ClusterMemory systemMemoryNode = new ClusterMemory(MainFrameController.getInstance2());
    private static final ClusterMemory chasisMemoryNode = new ClusterMemory("Chasis Memory", MainFrameController.getInstance2());
    private static final ClusterPerfmon connectionsNode = new ClusterPerfmon(MainFrameController.getInstance2());
    private static final ClusterPerfmon chasisConnectionsNode = new ClusterPerfmon("Chasis Perfmon", MainFrameController.getInstance2());
    private static final ClusterXlate systemGraphNode = new ClusterXlate(MainFrameController.getInstance2());
    private static final ClusterConnections systemPerfNode = new ClusterConnections(MainFrameController.getInstance2());
    private static final ClusterThroughput throughputNode = new ClusterThroughput(MainFrameController.getInstance2());
    private static final String systemResourcesGraphsLabel = "System Resources Graphs";
    private static final String trafficGraphsLabel = "Traffic Graphs";
    /**
     * labels serve both as display text and as the parent key passed to later add calls, so
     * renaming one means changing every call that names it as a parent.
     */
    private static final String asaClusterLabel = " ASA Cluster";
    private static final String asaClusterChasisLabel = " ASA Cluster Chasis";
    private static final String chasisSystemResourcesGraphsLabel = "Chasis System Resources Graphs";
    private static final String chasisTrafficGraphsLabel = "Chasis Traffic Graphs";
    /**
     * evaluated once per instance at construction and needs both the cluster flag and a known
     * device model; with clustering on but an unknown model this is false while
     * AppState.isClusterEnabled() stays true.
     */
    private boolean clusterEnabled = AppState.isClusterEnabled() && MainFrameController.currentDevice().isKnownModel();

    public GraphTree (String label, String helpAlias, ManagerApplet applet)
    {
        super(label, helpAlias, applet);
    }

    /**
     * gives other code access to the shared connections and xlate graph nodes without building the
     * tree.
     */
    public static ClusterConnections getSystemPerfNode ()
    {
        return systemPerfNode;
    }

    public static ClusterXlate getSystemGraphNode ()
    {
        return systemGraphNode;
    }

    @Override
    public void buildItems ()
    {
        // parent of the summary and graph subnodes; null when there is no cluster node
        String clusterParent = null;

        // add elements to monitor registry
        MetricRegistry.registry.addElement(systemCpuNode);
        MetricRegistry.registry.addElement(systemMemoryNode);
        MetricRegistry.registry.addElement(systemGraphNode);
        MetricRegistry.registry.addElement(systemPerfNode);
        MetricRegistry.registry.addElement(throughputNode);
        MetricRegistry.registry.addElement(connectionsNode);

        // when true, the summary and both graph groups hang under the cluster item; otherwise
        // clusterParent stays null and they are added at the top level.
        if (clusterEnabled)
        {
            // add cluster node to tree
            addDefaultItem(asaClusterLabel, "no_help", ImageResources.systemGraphsImage, null);
            clusterParent = asaClusterLabel;
        }

        // uses only the live flag, so with clustering on and an unknown model the summary is still
        // added, at the top level.
        if (AppState.isClusterEnabled())
        {
            addItemWithPanel("Cluster Summary", "cluster_summary", ImageResources.systemGraphsImage, clusterParent, new ClusterInfo(0));
        }

        // add a sys subnode
        addItem(systemResourcesGraphsLabel, "no_help", ImageResources.systemGraphsImage, clusterParent, true);

        // add cpu node to sys subnode
        addDefaultItem("CPU", "system_graphs_cpu", ImageResources.cpuImage, systemResourcesGraphsLabel).setUserObject(systemCpuNode);

        // add mem node to sys subnode
        addDefaultItem("Memory", "system_graphs_memory", ImageResources.memoryImage, systemResourcesGraphsLabel).setUserObject(systemMemoryNode);

        // add perf subnode
        addItem(trafficGraphsLabel, "no_help", ImageResources.systemGraphsImage, clusterParent, true);

        // add con node to perf subnode
        addDefaultItem("Connections", "traffic_graphs_connections", ImageResources.perfmonImage, trafficGraphsLabel).setUserObject(connectionsNode);

        // add throughput node to perf subnode
        addDefaultItem("Throughput", "traffic_graphs_throughput", ImageResources.perfmonImage, trafficGraphsLabel).setUserObject(throughputNode);
        
        // the chassis branch gets its own registry entries and labels, so its CPU, memory and
        // connection leaves reuse display names but attach the chassis graph nodes.
        if (clusterEnabled)
        {
            // add elements to monitor registry
            MetricRegistry.registry.addElement(chasisCpuNode);
            MetricRegistry.registry.addElement(chasisMemoryNode);
            MetricRegistry.registry.addElement(chasisConnectionsNode);

            // add a cluster node
            addDefaultItem(asaClusterChasisLabel, "no_help", ImageResources.systemGraphsImage, null);

            // rechecks the live flag, since clusterEnabled was captured when the object was built.
            if (AppState.isClusterEnabled())
            {
                addItemWithPanel("Cluster Chasis Summary", "cluster_chasis_summary", ImageResources.systemGraphsImage, asaClusterChasisLabel, new ClusterInfo(2));
            }

            // add a sys subnode
            addItem(chasisSystemResourcesGraphsLabel, "no_help", ImageResources.systemGraphsImage, asaClusterChasisLabel, true);

            // add cpu node to sys subnode
            addDefaultItem("CPU", "system_graphs_cpu", ImageResources.cpuImage, chasisSystemResourcesGraphsLabel).setUserObject(chasisCpuNode);

            // add mem node to sys subnode
            addDefaultItem("Memory", "system_graphs_memory", ImageResources.memoryImage, chasisSystemResourcesGraphsLabel).setUserObject(chasisMemoryNode);

            // add perf subnode
            addItem(chasisTrafficGraphsLabel, "no_help", ImageResources.systemGraphsImage, asaClusterChasisLabel, true);

            // add con node to perf subnode
            addDefaultItem("Connections", "traffic_graphs_connections", ImageResources.perfmonImage, chasisTrafficGraphsLabel).setUserObject(chasisConnectionsNode);
        }

        // set Default selection
        if (clusterEnabled)
        {
            // precedence is cluster item first, then the cluster summary when only the live flag
            // is on, else the system resources group; each chosen label is one added above under
            // the same condition.
            defaultSelection = asaClusterLabel;
        }
        else if (AppState.isClusterEnabled())
        {
            defaultSelection = "Cluster Summary";
        }
        else
        {
            defaultSelection = systemResourcesGraphsLabel;
        }
    }

    /**
     * adds nothing to the inherited load; graph data comes from the registered nodes.
     */
    @Override
    public void load (Firewall fwc)
    {
        super.load(fwc);
    }
}
