/*
 * Cluster dashboard: a split pane with the member table on top and, scrolled below,
 * system-resource graphs beside the per-member traffic tab. applyData works out the processor
 * count for the platform. For every name in AppState.getSourceList it then creates, registers and
 * stores a set of history monitors plus an environment panel, and finally loads the table and both
 * graph sections. clearData unregisters all those monitors, empties their collections and releases
 * the child panels. checkMembers runs clearData then updateData when the member list no longer
 * matches the registered names.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.botnet.view.StatsPanelBase;
import com.cisco.pdm.monitor.MonitorTree;
import com.cisco.pdm.monitor2.Poller;
import com.cisco.pdm.monitor2.HistoryMonitor;
import com.cisco.pdm.monitor2.MetricRegistry;
import com.cisco.pdm.cluster.graph.ClusterMemberChassisTemp;
import com.cisco.pdm.cluster.graph.GraphableClusterMember;
import com.cisco.pdm.cluster.graph.ClusterMemberCpu;
import com.cisco.pdm.cluster.graph.ClusterMemberPowerSupply;
import com.cisco.pdm.cluster.graph.ClusterMemberPsTemp;
import com.cisco.pdm.cluster.graph.ClusterMemberConnection;
import com.cisco.pdm.cluster.graph.ClusterMemberMemory;
import com.cisco.pdm.cluster.graph.ClusterMemberProcessorFan;
import com.cisco.pdm.cluster.graph.ClusterMemberPowerInput;
import com.cisco.pdm.cluster.graph.ClusterMemberProcTemp;
import com.cisco.pdm.cluster.graph.ClusterMemberPowerSupplyFan;
import com.cisco.pdm.cluster.graph.ClusterMemberFanModule;
import com.cisco.pdm.cluster.graph.ClusterMemberXlate;
import com.cisco.pdm.cluster.graph.ClusterMemberChassisFan;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

public class ClusterStatusPanel extends StatsPanelBase {

    /**
     * LinkedHashMap keeps the member order from AppState.getSourceList. checkMembers depends
     * on this order when it compares names.
     */
    private LinkedHashMap<String, GraphableClusterMember> connectionsByMember = new LinkedHashMap<String, GraphableClusterMember>();
    /**
     * Same member order and keys as connectionsByMember; both maps are handed to memberTable.
     */
    private LinkedHashMap<String, ClusterMemberCpu> cpuByMember = new LinkedHashMap<String, ClusterMemberCpu>();
    private LinkedHashMap<String, ClusterMemberMemory> memoryByMember = new LinkedHashMap<String, ClusterMemberMemory>();
    /**
     * Flat list of the eleven remaining monitors per member, not keyed by name; it exists so
     * clearData can unregister them.
     */
    private ArrayList<HistoryMonitor> otherMetrics = new ArrayList<HistoryMonitor>();
    /**
     * One ClusterHardwarePanel per member name, shared with memberTable. clearData does not empty
     * it; applyData replaces the entry for each name it sees.
     */
    private HashMap<String, ClusterHardwarePanel> environmentPanels = new HashMap<String, ClusterHardwarePanel>();
    private ClusterMembersPanel memberTable = new ClusterMembersPanel(connectionsByMember, cpuByMember, memoryByMember,
            environmentPanels);
    private SystemResourcesPanel systemResources = new SystemResourcesPanel();
    private ClusterTrafficTab memberGraphs = new ClusterTrafficTab();

    /**
     * updateUI runs again on a look-and-feel change; re-setting white here keeps the background
     * from reverting. The same holds for bottomPanel and splitPane.
     */
    JPanel topPanel = new JPanel() {
        @Override
        public void updateUI() {
            super.updateUI();
            setBackground(Color.WHITE);
        }
    };

    JPanel bottomPanel = new JPanel() {
        @Override
        public void updateUI() {
            super.updateUI();
            setBackground(Color.WHITE);
        }
    };
    JScrollPane bottomScroll = new JScrollPane(bottomPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, topPanel, bottomScroll) {
        @Override
        public void updateUI() {
            super.updateUI();
            setBackground(Color.WHITE);
        }
    };

    /**
     * Processors on the device; applyData recomputes it before building labels and keys.
     */
    private int cpuCount = 1;

    public ClusterStatusPanel() {

        // A zero-width, 50-pixel minimum lets the divider shrink the top area down to 50 pixels.
        topPanel.setMinimumSize(new Dimension(0, 50));
        topPanel.setBorder(new EmptyBorder(new Insets(4, 6, 4, 6)));

        // Construct Device Panel
        topPanel.setLayout(new BorderLayout());
        topPanel.add(memberTable);

        // Construct bottom Panel
        bottomScroll.getHorizontalScrollBar().setFocusable(false);
        bottomScroll.getVerticalScrollBar().setFocusable(false);
        bottomScroll.setBorder(null);

        bottomPanel.setLayout(new GridBagLayout());
        // Both sections share row 1; weights 0.4 and 0.6 split extra width 40:60 between columns 0
        // and 1.
        bottomPanel.add(systemResources, new GridBagConstraints(0, 1, 1, 1, 0.4, 0.9, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(4, 6, 4, 6), 0, 0));
        bottomPanel.add(memberGraphs, new GridBagConstraints(1, 1, 1, 1, 0.6, 0.9, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(4, 6, 4, 6), 0, 0));

        // Construct spliter Panel
        splitPane.setOneTouchExpandable(true);
        // The top area takes 30% of extra height when the split pane is resized.
        splitPane.setResizeWeight(0.3);

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);

        // Fix UI Size of Bottom Panel
        systemResources.setPreferredSize(new Dimension(200, 300));
        memberGraphs.setPreferredSize(new Dimension(200, 300));
    }

    @Override
    public void applyData(Firewall firewall) {

        // dataSource belongs to StatsPanelBase. It is fetched only when null, and clearData nulls
        // it so the next applyData fetches again.
        if (dataSource == null) {
            dataSource = Poller.getInstance(firewall.getDatabase());
        }

        int firewallType = firewall.getModelId();

        // Number of processors depends on the platform
        if (firewallType == Firewall.aoModelIdA || firewallType == Firewall.aoModelIdB
                || firewall.isVirtualPlatform()) {
            cpuCount = 1;
        } else if (firewallType == Firewall.aoModelIdC || firewallType == Firewall.KIND_L) {
            cpuCount = 2;
        }
        else {
            // Other models count cores and halve them with integer division: 8 gives 4 processors,
            // 3 gives 1.
            cpuCount = MonitorTree.countCoresFromOutput(firewall) / 2;
        }

        // Twice cpuCount entries; with cpuCount 2 the arrays have 4 slots.
        int processorCount = cpuCount * 2;
        String[] labels = new String[processorCount];
        String[] keys = new String[processorCount];

        // Each processor takes two entries: its usage and its state
        for (int i = 0; i < processorCount; i += 2) {

            // Trace: i = 0 gives j = 1, so "Processor 1", "Processor 1State", "PROC1",
            // "PROC1State"; i = 2 gives j = 2 for slots 2 and 3.
            int j = i / 2 + 1;

            labels[i] = "Processor " + (j);

            labels[i + 1] = "Processor " + (j) + "State";

            keys[i] = "PROC" + (j);

            keys[i + 1] = "PROC" + (j) + "State";
        }

        // Check if the member list is valid before populating
        if (AppState.getSourceList() != null) {
            // For Each Member device, populate members key/value to data
            // structure
            // and create the corresponding chart for each member in Panel
            for (String key : AppState.getSourceList()) {

                // Connections, CPU and memory are kept in maps. The other resources below are held
                // in otherMetrics so that release unregisters them too.
                GraphableClusterMember memberConnections = new GraphableClusterMember(key, MainFrameController.getInstance2());
                // Registering before storing means every monitor can later be found and
                // unregistered by clearData. applyData does not empty the collections first, so
                // checkMembers runs clearData before calling it.
                MetricRegistry.registerMetric(memberConnections);
                connectionsByMember.put(key, memberConnections);

                ClusterMemberCpu memberCpu = new ClusterMemberCpu(key, MainFrameController.getInstance2());
                MetricRegistry.registerMetric(memberCpu);
                cpuByMember.put(key, memberCpu);

                ClusterMemberMemory memberMemory = new ClusterMemberMemory(key, MainFrameController.getInstance2());
                MetricRegistry.registerMetric(memberMemory);
                memoryByMember.put(key, memberMemory);

                HistoryMonitor tempHwResource = new ClusterMemberConnection(key, MainFrameController.getInstance2());
                MetricRegistry.registerMetric(tempHwResource);
                otherMetrics.add(tempHwResource);

                tempHwResource = new ClusterMemberXlate(key, MainFrameController.getInstance2());
                MetricRegistry.registerMetric(tempHwResource);
                otherMetrics.add(tempHwResource);

                tempHwResource = new ClusterMemberFanModule(key, MainFrameController.getInstance2());
                MetricRegistry.registerMetric(tempHwResource);
                otherMetrics.add(tempHwResource);

                tempHwResource = new ClusterMemberPowerSupply(key, MainFrameController.getInstance2());
                MetricRegistry.registerMetric(tempHwResource);
                otherMetrics.add(tempHwResource);

                tempHwResource = new ClusterMemberPowerInput(key, MainFrameController.getInstance2());
                MetricRegistry.registerMetric(tempHwResource);
                otherMetrics.add(tempHwResource);

                tempHwResource = new ClusterMemberPowerSupplyFan(key, MainFrameController.getInstance2());
                MetricRegistry.registerMetric(tempHwResource);
                otherMetrics.add(tempHwResource);

                tempHwResource = new ClusterMemberPsTemp(key, MainFrameController.getInstance2());
                MetricRegistry.registerMetric(tempHwResource);
                otherMetrics.add(tempHwResource);

                tempHwResource = new ClusterMemberProcessorFan(key, MainFrameController.getInstance2(), false);
                MetricRegistry.registerMetric(tempHwResource);
                otherMetrics.add(tempHwResource);

                // The only monitor built from the platform's processor layout: count, labels and
                // keys from above.
                tempHwResource = new ClusterMemberProcTemp(key, processorCount, labels, keys, MainFrameController.getInstance2());
                MetricRegistry.registerMetric(tempHwResource);
                otherMetrics.add(tempHwResource);

                tempHwResource = new ClusterMemberChassisFan(key, MainFrameController.getInstance2());
                MetricRegistry.registerMetric(tempHwResource);
                otherMetrics.add(tempHwResource);

                ClusterMemberChassisTemp blockMemoryPool;

                // Block memory regions differ between models
                if (firewallType == Firewall.aoModelIdC || firewallType == Firewall.KIND_L) {
                    // Tests run in this order: model C or KIND_L gets 6, models A or B get 4, a
                    // virtual platform gets 3 with front/back names and codes, and any other gets
                    // 4 with chassis names and codes.
                    blockMemoryPool = new ClusterMemberChassisTemp(key, 6, ClusterMemberChassisTemp.PROCESSOR_SENSOR_NAMES,
                            ClusterMemberChassisTemp.CHASSIS_SENSOR_SLOTS, MainFrameController.getInstance2());
                } else if (firewallType == Firewall.aoModelIdA || firewallType == Firewall.aoModelIdB) {
                    blockMemoryPool = new ClusterMemberChassisTemp(key, 4, ClusterMemberChassisTemp.PROCESSOR_SENSOR_NAMES,
                            ClusterMemberChassisTemp.CHASSIS_SENSOR_SLOTS, MainFrameController.getInstance2());
                } else if (firewall.isVirtualPlatform()) {
                    blockMemoryPool = new ClusterMemberChassisTemp(key, 3, ClusterMemberChassisTemp.CHASSIS_FRONT_BACK_NAMES,
                            ClusterMemberChassisTemp.CHASSIS_FRONT_BACK_CODES, MainFrameController.getInstance2());
                } else {
                    blockMemoryPool = new ClusterMemberChassisTemp(key, 4, ClusterMemberChassisTemp.CHASSIS_SENSOR_NAMES,
                            ClusterMemberChassisTemp.CHASSIS_SENSOR_CODES, MainFrameController.getInstance2());
                }

                MetricRegistry.registerMetric(blockMemoryPool);
                otherMetrics.add(blockMemoryPool);

                addEnvironmentPanel(key);
            }
        }

        // Runs even when the source list is null; the maps are then empty or keep earlier
        // contents.
        memberTable.updateMembers(firewall, connectionsByMember, cpuByMember, memoryByMember);
        systemResources.load(firewall);
        memberGraphs.load(firewall);
        // Moves the divider back to what the new preferred sizes ask for.
        splitPane.resetToPreferredSizes();
    }

    private void addEnvironmentPanel(String key) {

        // A name seen again replaces its earlier panel in the map.
        ClusterHardwarePanel panel = new ClusterHardwarePanel(key);
        environmentPanels.put(key, panel);
    }

    /**
     * Reloads when the member names or their order differ from what initialize registered. Names
     * are compared pairwise in iteration order. getSourceList must not be null here, unlike in
     * initialize.
     */
    public void checkMembers() {

        // Example: source list [a, b] against keys [b, a] has equal sizes, but the first pair
        // already differs, so b becomes true.
        boolean b = (AppState.getSourceList().size() != connectionsByMember.size());

        if (!b) {
            Iterator clusterList = AppState.getSourceList().iterator();
            Iterator connections = connectionsByMember.keySet().iterator();
            while (clusterList.hasNext() && connections.hasNext() && !b) {
                if (!((String) clusterList.next()).equals(connections.next())) {
                    b = true;
                }
            }
        }

        if (b) {
            clearData();
            // The reload uses the current device; updateData skips applyData when it is null,
            // leaving everything cleared.
            updateData(MainFrameController.currentDevice());
        }
    }

    @Override
    public void clearData() {

        if (dataSource != null) {
            dataSource = null;
        }

        // Connections, CPU and memory maps are unregistered and emptied in turn; otherMetrics is
        // handled by the loop below.
        unregisterAll(connectionsByMember);
        unregisterAll(cpuByMember);
        unregisterAll(memoryByMember);
        for (HistoryMonitor metric : otherMetrics) {
            MetricRegistry.unregisterMetric(metric);
        }
        otherMetrics.clear();
        // Releases the table, the system-resource graphs and the traffic tab's charts and
        // notifier.
        memberTable.release();
        systemResources.dispose();
        memberGraphs.clearCharts();
    }

    /**
     * Accepts the LinkedHashMap fields as HashMaps. Every value must be a HistoryMonitor or the
     * cast throws, and the map is emptied afterwards.
     */
    private void unregisterAll(HashMap<String, ?> connections) {
        Iterator iterator = connections.values().iterator();
        HistoryMonitor connection;
        while (iterator.hasNext()) {
            connection = (HistoryMonitor) iterator.next();
            MetricRegistry.unregisterMetric(connection);
            connection = null;
        }
        connections.clear();
    }

    @Override
    public void updateData(Firewall firewall) {

        // A null firewall does nothing.
        if (firewall != null) {
            applyData(firewall);
        }
    }

    public ClusterMembersPanel getMemberTable() {
        return memberTable;
    }

    /**
     * Gives callers the traffic tab through its AbstractStatusPanel base, which offers load,
     * clearCharts and setStayActive.
     */
    public AbstractStatusPanel getGraphsPanel() {
        return memberGraphs;
    }
}
