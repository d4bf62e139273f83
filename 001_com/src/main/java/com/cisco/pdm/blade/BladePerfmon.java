/*
 * Blade variant of the cluster perfmon graph named "Blade Perfmon"; its key ignores both arguments
 * and is the command prefix plus "cpu <CLIENT_NAME> cluster".
 */
package com.cisco.pdm.blade;

import com.cisco.pdm.cluster.graph.ClusterPerfmon;
import com.cisco.pdm.pdmdata.ServiceContext;

public class BladePerfmon extends ClusterPerfmon {
    public final static String PERFMON_NAME = "Blade Perfmon";

    public BladePerfmon(ServiceContext ctx) {
        super(PERFMON_NAME, ctx);
    }

    @Override
    public String buildKey(String titleId, int dataFormat) {
        return getCommandPrefix() + "cpu " + CLIENT_NAME + " cluster";
    }
}
