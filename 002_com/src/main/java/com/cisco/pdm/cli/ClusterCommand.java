/*
 * Parses the cluster configuration sub-commands and writes their values into a ClusterData entry.
 * The constructor builds the grammar and then registers each top-level keyword with the session,
 * all pointing at this one handler. Matched keywords store their node id at keywordArgIndex, and
 * their arguments go into numbered slots. execute switches on that node id, applies the
 * command-specific values, and then applies the shared interface and MAC settings for every
 * handled keyword. Node ids and slot numbers are shared constants, so the grammar and execute must
 * stay in step.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.pdmdata.ClusterData;
import com.cisco.pdm.pdmdata.ClusterInterface;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.MacAddress;

public class ClusterCommand
    extends CliCommand
{
    /**
     * Used only during construction to register keywords; execute finds its ClusterData through
     * the static ClusterCommand2.resolveEntry instead.
     */
    private ClusterCommand2 session;

    //
    // Node Constants.
    //

    final static int localUnitNode = 0;
    /**
     * Fixed ids 0–44 name the keyword nodes; most keyword nodes store their own id at
     * keywordArgIndex, so these names are also the case labels in execute.
     */
    final static int clusterInterfaceNode = 1;
    final static int genericArgNode = 2;
    final static int ipCommandNode = 3;
    final static int priorityNode = 4;
    final static int keyNode = 5;
    final static int vpnModeRootNode = 6;
    final static int centralizedNode = 7;
    final static int healthCheckNode = 8;
    final static int holdtimeNode = 9;
    final static int consoleReplicateNode = 10;
    final static int clacpNode = 11;
    final static int systemMacNode = 12;
    final static int autoNode = 13;
    final static int systemPriorityNode = 14;
    final static int enableNode = 15;
    final static int unused2Node = 16;
    final static int staticPortPriorityNode = 17;
    final static int monitorInterfaceNode = 18;
    final static int clusterRejoinNode = 19;
    final static int dataRejoinNode = 20;
    final static int autoRejoinNode = 21;
    final static int siteIdNode = 22;
    final static int flowMobilityNode = 23;
    final static int directorLocalizationNode = 24;
    final static int enableFlagNode = 25;
    final static int vpnModeNode = 26;
    final static int siteRedundancyNode = 27;
    final static int systemRejoinNode = 28;
    final static int unitCommandNode = 29;
    final static int parallelJoinNode = 30;
    final static int unitParallelJoinNode = 31;
    final static int maxBundleDelayNode = 32;
    final static int maxBundleDelayArgNode = 33;
    final static int unitJoinNode = 34;
    final static int joinAccelerationNode = 35;
    final static int sitePeriodicGarpNode = 36;
    final static int garpIntervalNode = 37;
    final static int loadMonitorNode = 38;
    final static int loadMonitorFrequencyNode = 39;
    final static int unused3Node = 40;
    final static int intervalsCommandNode = 41;
    final static int configReplicateParallelNode = 42;
    final static int configReplicateNode = 43;
    final static int clusterMemberLimitNode = 44;

    /**
     * Consumed by the argument-index initializers in textual order, giving keywordArgIndex = 1 up
     * to maxDelayArgIndex = 8; the last one reads it without incrementing.
     */
    static int nextConstant = 1;

    //
    // Argument indexes.
    //

    final static int keywordArgIndex = nextConstant++;
    final static int ipAddressArgIndex = nextConstant++;
    final static int intArgIndex = nextConstant++;
    final static int stringArgIndex = nextConstant++;
    final static int intArgIndex2 = nextConstant++;
    final static int shortArgIndex = nextConstant++;
    final static int bladesArgIndex = nextConstant++;
    final static int maxDelayArgIndex = nextConstant;

    /**
     * Starts at 45, one past clusterMemberLimitNode (44), so argument node ids never collide with
     * the fixed keyword ids; localUnitArgNode gets 45 and rootNode ends at 75.
     */
    static int nextNode = 45;

    static int localUnitArgNode = nextNode++;
    static int vlanArgNode = nextNode++;
    static int vlanNumberNode = nextNode++;
    static int ipNode = nextNode++;
    static int clusterIpNode = nextNode++;
    static int priorityArgNode = nextNode++;
    static int holdtimeArgNode = nextNode++;
    static int keyArgNode = nextNode++;
    static int rebalanceFrequencyNode = nextNode++;
    static int healthHoldtimeNode = nextNode++;
    static int clacpSystemMacArgNode = nextNode++;
    static int clacpPriorityArgNode = nextNode++;
    static int healthInterfaceArgNode = nextNode++;
    static int serviceModuleNode = nextNode++;
    static int debounceTimeNode = nextNode++;
    static int debounceArgNode = nextNode++;
    static int unused1Node = nextNode++;
    static int maxRejoinAttemptsNode = nextNode++;
    static int rejoinIntervalNode = nextNode++;
    static int rejoinVariationNode = nextNode++;
    static int siteIdArgNode = nextNode++;
    static int lispNode = nextNode++;
    static int centralizedVpnNode = nextNode++;
    static int distributedNode = nextNode++;
    static int backupNode = nextNode++;
    static int vpnModeArgNode = nextNode++;
    static int garpArgNode = nextNode++;
    static int frequencyArgNode = nextNode++;
    static int intervalsArgNode = nextNode++;
    static int memberLimitArgNode = nextNode++;
    /**
     * Highest id (75); it is the grammar root and the node most complete argument branches lead
     * back to.
     */
    static int rootNode = nextNode;


    /**
     * The grammar is built before this object is handed to the session, so any registered keyword
     * already has its nodes in place.
     */
    public ClusterCommand(ClusterCommand2 session)
    {
        this.session = session;
        buildGrammar();
        registerKeywords();
    }

    /**
     * Every option maps to this same command object; "frequency" and "intervals" are registered
     * too, even though the grammar reaches them only after load-monitor.
     */
    private void registerKeywords(    )
    {
        session.putOption("local-unit", this);
        session.putOption("cluster-interface", this);
        session.putOption("priority", this);
        session.putOption("key", this);
        session.putOption("vpn-mode", this);
        session.putOption("site-redundancy", this);
        session.putOption("conn-rebalance", this);
        session.putOption("health-check", this);
        session.putOption("site-id", this);
        session.putOption("site-periodic-garp", this);
        session.putOption("flow-mobility", this);
        session.putOption("console-replicate", this);
        session.putOption("clacp", this);
        session.putOption("enable", this);
        session.putOption("director-localization", this);
        session.putOption("unit", this);
        session.putOption("load-monitor", this);
        session.putOption("frequency", this);
        session.putOption("intervals", this);
        session.putOption("config-replicate-parallel", this);
        session.putOption("cluster-member-limit", this);
    }

    /**
     * Returns null in every case; the effect is the change made to the resolved ClusterData, or no
     * change when the keyword slot holds an id with no case.
     */
    @Override
    public Object execute(CommandArgs args)
    {
        String stringVal;
        MacAddress macAddress;

        ClusterData cluster = ClusterCommand2.resolveEntry(args);

        // Holds the id stored by the last keyword that wrote one; for example "cluster-interface
        // vlan 10 ip ..." ends on ipCommandNode because "ip" stores its id after
        // cluster-interface, which has no case of its own.
        switch (args.getInt(keywordArgIndex)) {

             case localUnitNode:
            {
                //reset config-replicate-parallel to false
                if (args.getInt(0) == 0)
                {
                    // The null test keeps trim() from failing; the flag is cleared only when slot
                    // 0 holds 0 and this slot equals the keyword, ignoring case.
                    String str = args.getString(configReplicateParallelNode);
                    if (str != null && !(str.trim().length()==0) && str.equalsIgnoreCase("config-replicate-parallel")){
                        cluster.setConfigReplicateParallel(false);
                    }
                }

                // The name comes from slot 45; when it is absent the local unit is left unchanged.
                stringVal = args.getString(localUnitArgNode);

                if (stringVal != null) {
                    cluster.setLocalUnit(stringVal);
                }

                break;
            }

            case ipCommandNode: {
                IpAddress ip = args.getIpAddress(0);
                IpAddress mask = args.getIpAddress(1);
                cluster.setControlLinkIp(ip.toString());
                cluster.setControlLinkNetmask(mask.toString());
                break;
            }

            case priorityNode: {
                // Slot 4 is priorityNode's value, limited to 1–100 by priorityArgNode.
                cluster.setPriority(args.getInt(4));
                break;
            }

            case keyNode: {
                // The key text is taken from slot 2, where keyArgNode stores it.
                stringVal = args.getString(2);
                cluster.setKey(stringVal);
                break;
            }

            case centralizedNode: {
                cluster.setConnRebalance(true);
                // "conn-rebalance frequency 5" turns rebalancing on and stores 5, the 1–360 value
                // that rebalanceFrequencyNode puts in slot 3.
                cluster.setRebalanceFrequency(args.getInt(intArgIndex));
                break;
            }

            case consoleReplicateNode: {
                cluster.setConsoleReplicate(true);
                break;
            }

            case enableNode: {
                cluster.setClusterEnabled(true);
                break;
            }

            case healthCheckNode: {
                // Health check follows the args' flag field rather than being forced on, unlike
                // the holdtime cases.
                cluster.setHealthCheck(args.flag);
                break;
            }

            case autoNode: {
                cluster.setAutoMac(true);
                break;
            }

            case clusterRejoinNode: {
                stringVal = args.getString(stringArgIndex);

                // A max-attempts text containing "unlimited" becomes -1, and anything else goes
                // through Integer.parseInt, which throws on non-numeric text; "unlimited 5 2"
                // yields ("cluster-interface", -1, 5, 2) with interval 2–60 and variation 1–3.
                ClusterInterface entry = new ClusterInterface("cluster-interface", (stringVal.contains("unlimited")? -1 : Integer.parseInt(stringVal)), args.getInt(
                        intArgIndex2), (short)args.getInt(shortArgIndex));

                cluster.getMonitorEntries().add(entry);
                break;
            }

            case holdtimeNode: {
                // Giving a holdtime also turns health check on.
                cluster.setHoldTime(args.getString(1));
                cluster.setHealthCheck(true);
                break;
            }

            case systemPriorityNode: {
                // LACP system priority, 1–65535, read from slot 2.
                cluster.setLacpPriority(args.getInt(2));
                break;
            }

            case unused2Node: {
                // Reached when "vss-enabled" follows the hold time; it records the hold time as
                // holdtimeNode does and also turns on broadcast to all ports.
                cluster.setHoldTime(args.getString(1));
                cluster.setHealthCheck(true);
                cluster.setBroadcastToAllPorts(true);
                break;
            }

            case staticPortPriorityNode: {
                cluster.setStaticPortPriority(true);
                break;
            }

            case dataRejoinNode: {
                stringVal = args.getString(stringArgIndex);
                // Same parsing as the cluster-interface rejoin entry, but tagged "data-interface";
                // entries go into the same monitor list.
                ClusterInterface entry = new ClusterInterface("data-interface", (stringVal.contains("unlimited")? -1 : Integer.parseInt(stringVal)), args.getInt(
                        intArgIndex2), (short)args.getInt(shortArgIndex));
                cluster.getMonitorEntries().add(entry);
                break;
            }

            case monitorInterfaceNode: {
               
              // Slot 2 tells the three monitor-interface forms apart: service-module stores
              // serviceModuleNode there and debounce-time stores debounceTimeNode. Anything else
              // is treated as an interface name.
              if(args.getInt(genericArgNode)==serviceModuleNode){
                  cluster.setMonitorServiceModule(true);
                  break;
                }
              
              else if(args.getInt(genericArgNode)==debounceTimeNode)
              {
                // Debounce value of 300–9000, from slot 3.
                cluster.setDebounceTime(args.getInt(intArgIndex));
                break;
               }

             else{
                
                // The interface name is stored at slot 18 by healthInterfaceArgNode; repeated
                // commands add further names and are not checked for duplicates.
                String name = args.getString(monitorInterfaceNode);
                cluster.getMonitorInterfaces().add(name);
                break;
              }

            }

            case systemRejoinNode: {
                // The entry is added only when the device reports feature 409 enabled; otherwise
                // the command is accepted with no change.
                if (AsdmMainWindow.getFirePowerDevice().isFeatureEnabled(409)) {
                    stringVal = args.getString(stringArgIndex);
                    ClusterInterface entry = new ClusterInterface("system", (stringVal.contains("unlimited")? -1 : Integer.parseInt(
                            stringVal)), args.getInt(intArgIndex2), (short)args.getInt(shortArgIndex));
                    cluster.getMonitorEntries().add(entry);
                }

                break;
            }

            case siteIdNode: {
                // Site id 1–8, stored by siteIdArgNode in slot 22.
                cluster.setSiteId(args.getInt(siteIdNode));
                break;
            }

            case flowMobilityNode: {
                // True only when "lisp" followed, because that node writes lispNode into slot 23;
                // bare flow-mobility gives false.
                cluster.setFlowMobilityLisp(args.getInt(flowMobilityNode) == lispNode);
                break;
            }

            case directorLocalizationNode: {
                cluster.setDirectorLocalization(true);
                break;
            }

            case enableFlagNode: {
                // Director localization is on only when slot 25 holds 24, the
                // directorLocalizationNode id.
                cluster.setDirectorLocalization(args.getInt(enableFlagNode) == 24);
                break;
            }

            case vpnModeNode: {
                // "centralized" and "distributed" each write their node id into slot 6, and the
                // chosen mode clears the other.
                if (args.getInt(vpnModeRootNode) == centralizedVpnNode) {
                    cluster.setVpnCentralized(true);
                    cluster.setVpnDistributed(false);
                } else if (args.getInt(vpnModeRootNode) == distributedNode) {
                    cluster.setVpnDistributed(true);
                    cluster.setVpnCentralized(false);

                    // With no backup word the slot holds no string, so plain "distributed" picks
                    // flat backup; "backup remote-chassis" picks remote-chassis, and any other
                    // word sets neither.
                    if (args.getString(vpnModeRootNode) == null
                            || args.getString(vpnModeRootNode).equals("flat")) {
                        cluster.setFlatBackup(true);
                    } else if (args.getString(vpnModeRootNode).equals("remote-chassis")) {
                        cluster.setRemoteChassisBackup(true);
                    }
                }

                break;
            }

            case siteRedundancyNode: {
                cluster.setSiteRedundancy(true);
                break;
            }

            case parallelJoinNode: {
                // The parallel-join text from slot 7 goes to setParallelJoin, and the
                // max-bundle-delay number (0–30) from slot 8 goes to setBlades.
                cluster.setParallelJoin(args.getString(bladesArgIndex));
                cluster.setBlades(args.getInt(maxDelayArgIndex));
                break;
            }

            case joinAccelerationNode: {
                cluster.setUnitJoinAcceleration(args.getBoolean());
                break;
            }
            case sitePeriodicGarpNode: {
                // Interval 1–1000000, which garpArgNode stores in slot 36.
                cluster.setSitePeriodicGarp(args.getInt(sitePeriodicGarpNode));
                break;
            }
            case loadMonitorNode: {
                // When slot 0 is 1, "load-monitor frequency 20 intervals 5" stores frequency 20
                // from slot 7 and intervals 5 from slot 8; any other slot-0 value only turns load
                // monitoring off.
                if(args.getInt(0) == 1){
                    cluster.setLoadMonitor(true);
                    cluster.setLoadMonitorIntervals(args.getInt(8));
                    cluster.setLoadMonitorFrequency(args.getInt(7));
                }
                else{
                    cluster.setLoadMonitor(false);
                }
                break;
            }
            case configReplicateParallelNode: {
                cluster.setConfigReplicateParallel(args.getBoolean());
                break;
            }

               case clusterMemberLimitNode:
                // Limit 2–16 from slot 44; giving a limit also marks the limit as enabled.
                cluster.setMemberLimit(args.getInt(clusterMemberLimitNode));
                cluster.setMemberLimitEnabled(true);
                break;

            default:
                // Returns before the shared settings below, so an id with no case changes nothing.
                return null;
            }

        // Settings applied after every handled keyword.
        stringVal = args.getString(vlanArgNode);

        // A named cluster interface such as an Ethernet or port-channel name comes from slot 46.
        if (stringVal != null) {
            cluster.setClusterInterface(stringVal);
        }

        int vlan = args.getInt(vlanNumberNode);

        // A VLAN number overrides the name set just above; "vlan 10" sets the interface to
        // "Vlan10", and 0 means no VLAN was given.
        if (vlan != 0) {
            cluster.setClusterInterface("Vlan" + vlan);
        }

        // A system MAC given through clacp system-mac is stored as an object in slot 2.
        macAddress = (MacAddress)args.getObject(ipAddressArgIndex);

        if (macAddress != null) {
            cluster.setSystemMac(macAddress.toString());
        }

        // Runs for every handled keyword, so any command without a MAC sets auto-MAC to true, and
        // one with a MAC sets it to false.
        cluster.setAutoMac(macAddress == null? true : false);

        return null;
    }

    /**
     * Nodes are added from the leaves upward. Each call names a node, then the node after it, then
     * the sibling to try instead (-1 for none). The keyword nodes form one sibling chain from
     * local-unit down to config-replicate-parallel.
     */
    public void buildGrammar()
    {
        setRoot(rootNode);

        addNode(configReplicateNode, rootNode, -1, 0, 0);
        // Stores 42, the configReplicateParallelNode id, so execute reaches that case.
        addKeywordNode(configReplicateParallelNode, configReplicateNode, -1, keywordArgIndex, 42, "config-replicate-parallel", "config-replicate-parallel");

        // Load-monitor path: "load-monitor", an optional "frequency <10-360>" into slot 7, then
        // "intervals <1-60>" into slot 8.
        addNumericNode(intervalsArgNode, rootNode, rootNode,8,1,60,"load-monitor frequency <10-360> intervals <1-60>");

        addKeyword(intervalsCommandNode, intervalsArgNode, -1 , "intervals", "load-monitor frequency <10-360> intervals");
        addNumericNode(frequencyArgNode, intervalsCommandNode, -1, 7,10,360, "load-monitor frequency <10-360>");
        addKeyword(unused3Node, frequencyArgNode, -1, "frequency", "load-monitor frequency");
        // This plain node leads either to the frequency keyword or straight to the root, so
        // frequency is optional.
        addNode(loadMonitorFrequencyNode, rootNode, unused3Node , 0,0);
        addKeywordNode(loadMonitorNode, loadMonitorFrequencyNode, configReplicateParallelNode, keywordArgIndex, 38, "load-monitor", "load-monitor");
        // The enable that follows director-localization stores no keyword id, so the
        // director-localization case handles it.
        addKeyword(enableFlagNode, rootNode, rootNode, "enable", "enable");
        addKeywordNode(directorLocalizationNode, enableFlagNode, loadMonitorNode, keywordArgIndex, 24, "director-localization", "director-localization");
        addKeywordNode(enableNode, rootNode, directorLocalizationNode, keywordArgIndex, enableNode, "enable", "enable");
        // Clacp path: "clacp system-mac auto|<H.H.H> system-priority <1-65535>" or "clacp
        // static-port-priority".
        addNumericNode(clacpPriorityArgNode, rootNode, rootNode, 2, 1, 65535, "clacp system-mac [auto|<H.H.H>] system-priority 1-65535");
        addKeywordNode(systemPriorityNode, clacpPriorityArgNode, enableNode, keywordArgIndex, 14, "system-priority", "system-priority keyword");
        addKeywordNode(staticPortPriorityNode, rootNode, rootNode, keywordArgIndex, staticPortPriorityNode, "static-port-priority", "clacp static-port-priority");
        // The MAC goes into slot 2, where the shared code after the switch reads it.
        addMacNode(clacpSystemMacArgNode, systemPriorityNode, rootNode, ipAddressArgIndex, "clacp system-mac <H.H.H.>");
        addKeywordNode(autoNode, systemPriorityNode, clacpSystemMacArgNode, keywordArgIndex, autoNode, "auto", "clacp system-mac auto");
        addKeywordNode(systemMacNode, autoNode, staticPortPriorityNode, keywordArgIndex, systemMacNode, "system-mac", "clacp system-mac");
        addKeyword(clacpNode, systemMacNode, enableNode, "clacp", "clacp");
        addKeywordNode(consoleReplicateNode, rootNode, clacpNode, keywordArgIndex, consoleReplicateNode, "console-replicate", "console-replicate");
        addKeywordNode(unused2Node, rootNode, rootNode, keywordArgIndex, unused2Node, "vss-enabled", "vss-enabled");

        // Writes lispNode into slot 23, which the flow-mobility case compares against.
        addKeywordNode(lispNode, rootNode, -1, flowMobilityNode, lispNode, "lisp", "lisp");

        addKeywordNode(flowMobilityNode, lispNode, consoleReplicateNode, keywordArgIndex, flowMobilityNode, "flow-mobility", "flow-mobility");
        addKeywordNode(joinAccelerationNode, rootNode, -1, keywordArgIndex, joinAccelerationNode, "join-acceleration", "join-acceleration");
        addKeyword(unitJoinNode, joinAccelerationNode, flowMobilityNode, "unit", "unit");
        addKeywordNode(siteRedundancyNode, rootNode, unitJoinNode, keywordArgIndex, siteRedundancyNode, "site-redundancy", "site-redundancy");
        // Garp path: "site-periodic-garp interval <1-1000000>"; the interval keyword also stores
        // sitePeriodicGarpNode.
        addNumericNode(garpArgNode, rootNode, -1, sitePeriodicGarpNode, 1, 1000000, "site-periodic-garp interval");
        addKeywordNode(garpIntervalNode, garpArgNode, -1, keywordArgIndex, sitePeriodicGarpNode, "interval", "interval");
        addKeywordNode(sitePeriodicGarpNode, garpIntervalNode, siteRedundancyNode, keywordArgIndex, sitePeriodicGarpNode, "site-periodic-garp", "site-periodic-garp");
        addNumericNode(memberLimitArgNode, rootNode, -1, clusterMemberLimitNode, 2, 16, "Cluster member limit value");
        addKeywordNode(clusterMemberLimitNode, memberLimitArgNode, sitePeriodicGarpNode, keywordArgIndex, clusterMemberLimitNode, "cluster-member-limit", "cluster-member-limit");
        addNumericNode(siteIdArgNode, rootNode, -1, siteIdNode, 1, 8, "site-id value");
        addKeywordNode(siteIdNode, siteIdArgNode, clusterMemberLimitNode, keywordArgIndex, siteIdNode, "site-id", "site-id");
        // Health-check monitor forms: "monitor-interface service-module", "monitor-interface
        // debounce-time <300-9000>", or "monitor-interface <name>".
        addStringNode(healthInterfaceArgNode, rootNode, -1, monitorInterfaceNode, "Interface name for health-check monitoring");

        addNumericNode(debounceArgNode, rootNode,  -1, intArgIndex, 300, 9000, "health check debouce value");
        addKeywordNode(debounceTimeNode, debounceArgNode, healthInterfaceArgNode, 2, debounceTimeNode, "debounce-time", "health check for debounce");

        addKeywordNode(serviceModuleNode, rootNode, debounceTimeNode, 2, serviceModuleNode, "service-module", "health check for service-module");

        addKeywordNode(monitorInterfaceNode, serviceModuleNode, rootNode, keywordArgIndex, monitorInterfaceNode, "monitor-interface", "health-check monitor interface");

        // Auto-rejoin path: "<system|cluster-interface|data-interface> auto-rejoin <max-attempts>
        // <2-60> <1-3>", using slots 4, 5 and 6.
        addNumericNode(rejoinVariationNode, rootNode, rootNode, shortArgIndex, 1, 3, "auto-rejion interval variation");
        addNumericNode(rejoinIntervalNode, rejoinVariationNode, rootNode, intArgIndex2, 2, 60, "auto-rejoin interval");
        addStringNode(maxRejoinAttemptsNode, rejoinIntervalNode, -1, stringArgIndex, "max-rejoin-attempts");
        addKeyword(autoRejoinNode, maxRejoinAttemptsNode, -1, "auto-rejoin", "auto-rejoin");
        addKeywordNode(systemRejoinNode, autoRejoinNode, monitorInterfaceNode, keywordArgIndex, systemRejoinNode, "system", "auto rejoin system");
        addKeywordNode(clusterRejoinNode, autoRejoinNode, systemRejoinNode, keywordArgIndex, clusterRejoinNode, "cluster-interface", "auto rejoin data-interface");
        addKeywordNode(dataRejoinNode, autoRejoinNode, clusterRejoinNode, keywordArgIndex, dataRejoinNode, "data-interface", "auto rejoin cluster-interface");
        // The hold-time text goes into slot 1, and the node after it is vss-enabled.
        addStringNode(healthHoldtimeNode, unused2Node, rootNode, 1, "health-check holdtime <holdtime>");
        addKeywordNode(holdtimeNode, healthHoldtimeNode, dataRejoinNode, keywordArgIndex, holdtimeNode, "holdtime", "health-check holdtime");
        // Health-check is followed by holdtime, with data-interface, cluster-interface, system and
        // monitor-interface as siblings.
        addKeywordNode(healthCheckNode, holdtimeNode, siteIdNode, keywordArgIndex, healthCheckNode, "health-check", "health-check");
        // Conn-rebalance path: "conn-rebalance frequency <1-360>"; the frequency keyword stores
        // centralizedNode.
        addNumericNode(rebalanceFrequencyNode, rootNode, rootNode, 3, 1, 360, "conn-rebalance frequency <1-360>");
        addKeywordNode(centralizedNode, rebalanceFrequencyNode, rootNode, keywordArgIndex, centralizedNode, "frequency", "conn-rebalance frequency");
        addKeyword(vpnModeRootNode, centralizedNode, healthCheckNode, "conn-rebalance", "conn-rebalance");
        // Backup text ("flat" or "remote-chassis") goes into slot 6, the same slot the mode nodes
        // write their ids to.
        addStringNode(vpnModeArgNode, rootNode, rootNode, vpnModeRootNode, " vpn-mode {centralized | distributed [backup {flat | remote-chassis}]}");
        addKeyword(backupNode, vpnModeArgNode, rootNode, "backup", "backup");
        addKeywordNode(distributedNode, backupNode, -1, vpnModeRootNode, distributedNode, "distributed", " distributed");
        addKeywordNode(centralizedVpnNode, rootNode, distributedNode, vpnModeRootNode, centralizedVpnNode, "centralized", "centralized");
        addKeywordNode(vpnModeNode, centralizedVpnNode, vpnModeRootNode, keywordArgIndex, vpnModeNode, "vpn-mode", "vpn-mode");

        // Unit

        addNumericNode(maxBundleDelayArgNode, rootNode, rootNode, maxDelayArgIndex, 0, 30, "max-bundle-delay <max_bundle_delay_time>");
        // Unit path: "unit parallel-join <text> max-bundle-delay <0-30>"; a second "unit" node
        // later in the chain handles "unit join-acceleration".
        addKeyword(maxBundleDelayNode, maxBundleDelayArgNode, -1, "max-bundle-delay", "max-bundle-delay");
        addStringNode(unitParallelJoinNode, maxBundleDelayNode, -1, bladesArgIndex, "unit parallel-join <num_of_blades> ");
        addKeywordNode(parallelJoinNode, unitParallelJoinNode, joinAccelerationNode, keywordArgIndex, parallelJoinNode, "parallel-join", "parallel-join");
        addKeywordNode(unitCommandNode, parallelJoinNode, vpnModeNode, keywordArgIndex, unitCommandNode, "unit", "unit");
        addStringNode(keyArgNode, rootNode, rootNode, 2, "key <key>");
        addKeywordNode(keyNode, keyArgNode, unitCommandNode, keywordArgIndex, keyNode, "key", "key");
        addNumericNode(priorityArgNode, rootNode, rootNode, priorityNode, 1, 100, "priority <number>");
        addKeywordNode(priorityNode, priorityArgNode, keyNode, keywordArgIndex, priorityNode, "priority", "priority");

        addIpAddressNode(clusterIpNode, rootNode, rootNode, 1, "cluster-interface <interface> ip <ip_address> <mask>");
        addIpNode(ipNode, clusterIpNode, clusterIpNode, 0, "cluster-interface <interface> ip <ip_address> <mask>");
        addKeywordNode(ipCommandNode, ipNode, rootNode, keywordArgIndex, ipCommandNode, "ip", "cluster-interface <interface> ip");
        addStringNode(vlanArgNode, ipCommandNode, -1, vlanArgNode, "cluster-interface <Ethernet, port-channel etc.>");
        addNumericNode(vlanNumberNode, ipCommandNode, -1, vlanNumberNode, 1, 4094, "cluster-interface vlan <number>");
        // The vlan keyword reuses genericArgNode (2) as its node id, and the named-interface
        // string node is its sibling.
        addKeyword(genericArgNode, vlanNumberNode, vlanArgNode, "vlan", "cluster-interface vlan");
        addKeywordNode(clusterInterfaceNode, genericArgNode, priorityNode, keywordArgIndex, clusterInterfaceNode, "cluster-interface", "cluster-interface");
        addStringNode(localUnitArgNode, rootNode, rootNode, localUnitArgNode, "local-unit <name >");
        // Last node added, so local-unit heads the keyword chain.
        addKeywordNode(localUnitNode, localUnitArgNode, clusterInterfaceNode, keywordArgIndex, localUnitNode, "local-unit", "local-unit");
    }
}
