package com.cisco.pdm.cluster.monitor;

import com.cisco.pdm.core.ClusterInfo;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.gui.monitor.tabs.MonitorTab;
import com.cisco.pdm.gui.platform.PlatformInfo;
import com.cisco.pdm.hw.ConnectionMonitor;
import com.cisco.pdm.hw.HwResource;
import com.cisco.pdm.hw.ResourceRegistry;
import com.cisco.pdm.hw.member.MemberBlockMemory;
import com.cisco.pdm.hw.member.MemberConnections;
import com.cisco.pdm.hw.member.MemberCpu;
import com.cisco.pdm.hw.member.MemberEnvironment;
import com.cisco.pdm.hw.member.MemberFans;
import com.cisco.pdm.hw.member.MemberInterfaces;
import com.cisco.pdm.hw.member.MemberMemory;
import com.cisco.pdm.hw.member.MemberModules;
import com.cisco.pdm.hw.member.MemberPowerSupplies;
import com.cisco.pdm.hw.member.MemberProcessorState;
import com.cisco.pdm.hw.member.MemberTemperature;
import com.cisco.pdm.hw.member.MemberThroughput;
import com.cisco.pdm.hw.member.MemberTraffic;
import com.cisco.pdm.hw.member.MemberUptime;
import com.cisco.pdm.pdmdata.Firewall;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

/**
 * Cluster monitor tab. The member table is on top; cluster resource graphs and per-member graphs
 * are below. They are fed by resources that initialize registers for each member.
 */
public class ClusterStatusPanel extends MonitorTab {

    /**
     * LinkedHashMap keeps the member order from ClusterInfo.getMemberNames. checkMembers depends
     * on this order when it compares names.
     */
    private LinkedHashMap<String, MemberConnections> connectionsByMember = new LinkedHashMap<String, MemberConnections>();
    private LinkedHashMap<String, MemberCpu> cpuByMember = new LinkedHashMap<String, MemberCpu>();
    private LinkedHashMap<String, MemberMemory> memoryByMember = new LinkedHashMap<String, MemberMemory>();
    /**
     * release leaves this map as it is. initialize overwrites the entry for each current member.
     */
    private HashMap<String, MemberEnvironmentPanel> environmentPanels = new HashMap<String, MemberEnvironmentPanel>();
    private MemberTablePanel memberTable = new MemberTablePanel(connectionsByMember, cpuByMember, memoryByMember,
            environmentPanels);
    private SystemResourcesPanel systemResources = new SystemResourcesPanel();
    private MemberGraphsPanel memberGraphs = new MemberGraphsPanel();

    /**
     * updateUI is overridden so that a look-and-feel change still ends with a white background.
     * splitPane below does the same.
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
     * Number of CPUs. Each CPU takes two processor entries, usage and state.
     */
    private int cpuCount = 1;

    public ClusterStatusPanel() {

        // A minimum height of 50 keeps the divider from hiding the table entirely.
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
        // Weights 0.4 and 0.6 share extra width between the cluster graphs and the member graphs.
        bottomPanel.add(systemResources, new GridBagConstraints(0, 1, 1, 1, 0.4, 0.9, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(4, 6, 4, 6), 0, 0));
        bottomPanel.add(memberGraphs, new GridBagConstraints(1, 1, 1, 1, 0.6, 0.9, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(4, 6, 4, 6), 0, 0));

        // Construct spliter Panel
        splitPane.setOneTouchExpandable(true);
        // 30% of extra height goes to the table and 70% to the graphs.
        splitPane.setResizeWeight(0.3);

        setLayout(new BorderLayout());
        add(splitPane, BorderLayout.CENTER);

        // Fix UI Size of Bottom Panel
        systemResources.setPreferredSize(new Dimension(200, 300));
        // Both bottom panels get the same preferred size, so the weights decide how extra space is
        // split.
        memberGraphs.setPreferredSize(new Dimension(200, 300));
    }

    @Override
    public void initialize(Firewall firewall) {

        // The monitor is created once and kept across initialize calls until release drops it.
        if (connectionMonitor == null) {
            connectionMonitor = ConnectionMonitor.create(firewall.getAddress());
        }

        int firewallType = firewall.getPlatformType();

        // Number of processors depends on the platform
        if (firewallType == Firewall.ENTRY_PLATFORM || firewallType == Firewall.ENTRY_PLUS_PLATFORM
                || firewall.isVirtualPlatform()) {
            cpuCount = 1;
        } else if (firewallType == Firewall.DUAL_CPU_PLATFORM || firewallType == Firewall.DUAL_CPU_PLUS_PLATFORM) {
            cpuCount = 2;
        }
        else {
            // On other platforms the count is half the reported cores, by integer division. For
            // example, 8 cores gives 4 CPUs and 8 processor entries; 1 core gives 0 and no
            // entries.
            cpuCount = PlatformInfo.getCoreCount(firewall) / 2;
        }

        // For example, cpuCount 2 gives labels "Processor 1", "Processor 1State", "Processor 2",
        // "Processor 2State" and keys "PROC1", "PROC1State", "PROC2", "PROC2State". There is no
        // space before "State".
        int processorCount = cpuCount * 2;
        String[] labels = new String[processorCount];
        String[] keys = new String[processorCount];

        // Each processor takes two entries: its usage and its state
        for (int i = 0; i < processorCount; i += 2) {

            int j = i / 2 + 1;

            labels[i] = "Processor " + (j);

            labels[i + 1] = "Processor " + (j) + "State";

            keys[i] = "PROC" + (j);

            keys[i + 1] = "PROC" + (j) + "State";
        }

        // Check if the member list is valid before populating
        if (ClusterInfo.getMemberNames() != null) {
            // For Each Member device, populate members key/value to data
            // structure
            // and create the corresponding chart for each member in Panel
            for (String key : ClusterInfo.getMemberNames()) {

                // Only connections, CPU and memory are kept in maps, and release unregisters only
                // these. The other resources below are registered but not held here.
                MemberConnections memberConnections = new MemberConnections(key, MainFrameController.getInstance().getConnectionSettings());
                ResourceRegistry.register(memberConnections);
                connectionsByMember.put(key, memberConnections);

                MemberCpu memberCpu = new MemberCpu(key, MainFrameController.getInstance().getConnectionSettings());
                ResourceRegistry.register(memberCpu);
                cpuByMember.put(key, memberCpu);

                MemberMemory memberMemory = new MemberMemory(key, MainFrameController.getInstance().getConnectionSettings());
                ResourceRegistry.register(memberMemory);
                memoryByMember.put(key, memberMemory);

                HwResource tempHwResource = new MemberInterfaces(key, MainFrameController.getInstance().getConnectionSettings());
                ResourceRegistry.register(tempHwResource);

                tempHwResource = new MemberTraffic(key, MainFrameController.getInstance().getConnectionSettings());
                ResourceRegistry.register(tempHwResource);

                tempHwResource = new MemberThroughput(key, MainFrameController.getInstance().getConnectionSettings());
                ResourceRegistry.register(tempHwResource);

                tempHwResource = new MemberEnvironment(key, MainFrameController.getInstance().getConnectionSettings());
                ResourceRegistry.register(tempHwResource);

                tempHwResource = new MemberPowerSupplies(key, MainFrameController.getInstance().getConnectionSettings());
                ResourceRegistry.register(tempHwResource);

                tempHwResource = new MemberTemperature(key, MainFrameController.getInstance().getConnectionSettings());
                ResourceRegistry.register(tempHwResource);

                tempHwResource = new MemberFans(key, MainFrameController.getInstance().getConnectionSettings());
                ResourceRegistry.register(tempHwResource);

                tempHwResource = new MemberModules(key, MainFrameController.getInstance().getConnectionSettings(), false);
                ResourceRegistry.register(tempHwResource);

                tempHwResource = new MemberProcessorState(key, processorCount, labels, keys, MainFrameController.getInstance().getConnectionSettings());
                ResourceRegistry.register(tempHwResource);

                tempHwResource = new MemberUptime(key, MainFrameController.getInstance().getConnectionSettings());
                ResourceRegistry.register(tempHwResource);

                MemberBlockMemory blockMemoryPool;

                // Block memory regions differ between models
                if (firewallType == Firewall.DUAL_CPU_PLATFORM || firewallType == Firewall.DUAL_CPU_PLUS_PLATFORM) {
                    blockMemoryPool = new MemberBlockMemory(key, 6, MemberBlockMemory.EXTENDED_POOL_KEYS,
                            MemberBlockMemory.EXTENDED_POOL_LABELS, MainFrameController.getInstance().getConnectionSettings());
                } else if (firewallType == Firewall.ENTRY_PLATFORM || firewallType == Firewall.ENTRY_PLUS_PLATFORM) {
                    blockMemoryPool = new MemberBlockMemory(key, 4, MemberBlockMemory.EXTENDED_POOL_KEYS,
                            MemberBlockMemory.EXTENDED_POOL_LABELS, MainFrameController.getInstance().getConnectionSettings());
                } else if (firewall.isVirtualPlatform()) {
                    blockMemoryPool = new MemberBlockMemory(key, 3, MemberBlockMemory.REDUCED_POOL_KEYS,
                            MemberBlockMemory.REDUCED_POOL_LABELS, MainFrameController.getInstance().getConnectionSettings());
                } else {
                    blockMemoryPool = new MemberBlockMemory(key, 4, MemberBlockMemory.DEFAULT_POOL_KEYS,
                            MemberBlockMemory.DEFAULT_POOL_LABELS, MainFrameController.getInstance().getConnectionSettings());
                }

                ResourceRegistry.register(blockMemoryPool);

                // One panel per member, stored under the same name that MemberStatusEditor looks
                // up.
                addEnvironmentPanel(key);
            }
        }

        // The table, graphs and divider are set up only after every member resource is registered.
        memberTable.populate(firewall, connectionsByMember, cpuByMember, memoryByMember);
        systemResources.start(firewall);
        memberGraphs.start(firewall);
        splitPane.resetToPreferredSizes();
    }

    private void addEnvironmentPanel(String key) {

        MemberEnvironmentPanel panel = new MemberEnvironmentPanel(key);
        environmentPanels.put(key, panel);
    }

    /**
     * Reloads when the member names or their order differ from what initialize registered. Names
     * are compared pairwise in iteration order. getMemberNames must not be null here, unlike in
     * initialize.
     */
    public void checkMembers() {

        boolean b = (ClusterInfo.getMemberNames().size() != connectionsByMember.size());

        if (!b) {
            Iterator clusterList = ClusterInfo.getMemberNames().iterator();
            Iterator connections = connectionsByMember.keySet().iterator();
            while (clusterList.hasNext() && connections.hasNext() && !b) {
                if (!((String) clusterList.next()).equals(connections.next())) {
                    b = true;
                }
            }
        }

        if (b) {
            // release runs first, so the old resources are unregistered and the maps emptied
            // before initialize fills them again.
            release();
            reload(MainFrameController.currentDevice());
        }
    }

    @Override
    public void release() {

        // The monitor is dropped so that the next initialize creates a new one.
        if (connectionMonitor != null) {
            connectionMonitor = null;
        }

        unregisterAll(connectionsByMember);
        unregisterAll(cpuByMember);
        unregisterAll(memoryByMember);
        memberTable.clear();
        systemResources.stop();
        memberGraphs.stop();
    }

    /**
     * Each value is cast to HwResource, so only maps of HwResource values may be passed. The map
     * is emptied after unregistering.
     */
    private void unregisterAll(HashMap<String, ?> connections) {
        Iterator iterator = connections.values().iterator();
        HwResource connection;
        while (iterator.hasNext()) {
            connection = (HwResource) iterator.next();
            ResourceRegistry.unregister(connection);
            connection = null;
        }
        connections.clear();
    }

    @Override
    public void reload(Firewall firewall) {

        // A null firewall makes reload do nothing. After release in checkMembers, that leaves the
        // tab empty.
        if (firewall != null) {
            initialize(firewall);
        }
    }

    public MemberTablePanel getMemberTable() {
        return memberTable;
    }

    public AbstractStatusPanel getGraphsPanel() {
        return memberGraphs;
    }
}
