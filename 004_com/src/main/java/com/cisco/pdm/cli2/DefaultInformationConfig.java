/*
 * Applies an OSPF "default-information originate" line to the routing process that the owning
 * RouterCommand currently holds. The constructor builds the keyword grammar first and then
 * registers the tree under "default-information" with that command. Later, execute reads the slots
 * the grammar filled: int slot 1 for always, slot pairs 2/3 and 4/5 for metric and metric-type,
 * and flag slot 6 with string slot 1 for the route-map name.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.ospf.DefaultInformation;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;

public class DefaultInformationConfig extends CommandTree {
    /**
     * Owning router command; it is both where this tree is registered and, at execute time, the
     * source of the current OspfProcess.
     */
    private RouterCommand handler;

    public DefaultInformationConfig(RouterCommand tree) {
        handler = tree;
        buildGrammar();
        registerRoot();
    }

    private void registerRoot() {
        handler.addProcessEntry("default-information", this);
    }

    /**
     * Origination is always enabled, and always is rewritten on every call: it becomes false
     * unless slot 1 is 1. Metric, metric-type and route-map are copied only when their flag slot
     * equals 1, so options missing from the line keep their earlier values. Example:
     * "default-information originate metric 10" gives slot 2 = 1 and slot 3 = 10, so setMetric(10)
     * is the only option setter that runs.
     */
    public Object execute(TokenReader val) {
        val.getConfig();
        OspfProcess proc = handler.getOspfProcess();
        proc.getProcessId();
        DefaultInformation def = proc.getRouterConfig();
        def.setEnabled(true);
        def.setAlways(val.getInt(1) == 1);
        if (val.getInt(2) == 1) {
            def.setMetric(val.getInt(3));
        }
        if (val.getInt(4) == 1) {
            def.setMetricType(val.getInt(5));
        }
        if (val.getInt(6) == 1) {
            def.setRouteMap(val.getString(1));
        }
        return null;
    }

    //============= Grammar code to parse and execute commands for this subsystem

    static int nextOrdinal = 0;
    /**
     * Node ids come from the counter in declaration order: 0 for this keyword through 8 for the
     * route-map name. The root takes the next value, 9, without advancing the counter.
     */
    public static final int defaultInformationKeyword = nextOrdinal++;
    public static final int originateKeyword = nextOrdinal++;
    public static final int alwaysKeyword = nextOrdinal++;
    public static final int metricKeyword = nextOrdinal++;
    public static final int metricValue = nextOrdinal++;
    public static final int metricTypeKeyword = nextOrdinal++;
    public static final int metricTypeValue = nextOrdinal++;
    public static final int routeMapKeyword = nextOrdinal++;
    public static final int routeMapName = nextOrdinal++;
    public static final int defaultInformationRoot = nextOrdinal;

    final int unusedOne = 1;
    final int unusedZero = 1;
    final int unusedFour = 1;
    final int unusedSix = 1;
    final int unusedFive = 1;
    /**
     * Nodes are added from the end of the command back to the first keyword, so each successor id
     * already exists. In each option keyword, the fourth and fifth arguments are the flag slot and
     * the value that execute tests; for example, route-map writes 1 into slot 6. Metric and
     * metric-type values accept 0 through Integer.MAX_VALUE.
     */
    public void buildGrammar() {
        initRootNode(defaultInformationRoot);
        addElseNode(routeMapName, defaultInformationRoot, -1, 1, "Route map name");
        addRangeHelpNode(routeMapKeyword, routeMapName, defaultInformationRoot, 6, 1, "route-map", "route-map keyword");
        addRangeNode(metricTypeValue, routeMapKeyword, -1, 5, 0, Integer.MAX_VALUE, "metric-type value");
        addRangeHelpNode(metricTypeKeyword, metricTypeValue, routeMapKeyword, 4, 1, "metric-type", "metric-type keyword");
        addRangeNode(metricValue, metricTypeKeyword, -1, 3, 0, Integer.MAX_VALUE, "metric value");
        addRangeHelpNode(metricKeyword, metricValue, metricTypeKeyword, 2, 1, "metric", "metric keyword");
        addRangeHelpNode(alwaysKeyword, metricKeyword, metricKeyword, 1, 1, "always", "always keyword");
        addHelpNode(originateKeyword, alwaysKeyword, -1, "originate", "originate keyword ");
        addHelpNode(defaultInformationKeyword, originateKeyword, -1, "default-information", "default-information keyword ");
    }
}
