/*
 * Blade variant of the cluster CPU graph named "Blade CPU"; its key ignores both arguments and is
 * the command prefix plus "cpu <CLIENT_NAME> cluster".
 */
package com.cisco.pdm.blade;

import com.cisco.pdm.cluster.graph.ClusterCpu;
import com.cisco.pdm.pdmdata.ServiceContext;

public class BladeCpu extends ClusterCpu {
    public final static String CPU_NAME = "Blade CPU";

    public BladeCpu(ServiceContext ctx) {
        super(CPU_NAME, ctx);
    }

    @Override
    public String buildKey(String titleId, int dataFormat) {
        return getCommandPrefix() + "cpu " + CLIENT_NAME + " cluster";
    }
}
