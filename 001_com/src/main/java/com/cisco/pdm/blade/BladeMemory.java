/*
 * Blade variant of the cluster memory graph named "Blade Memory"; its key ignores both arguments
 * and is the command prefix plus "memory <CLIENT_NAME> cluster".
 */
package com.cisco.pdm.blade;

import com.cisco.pdm.cluster.graph.ClusterMemory;
import com.cisco.pdm.pdmdata.ServiceContext;

public class BladeMemory extends ClusterMemory {
    public final static String MEMORY_NAME = "Blade Memory";

    public BladeMemory(ServiceContext ctx) {
        super(MEMORY_NAME, ctx);
    }

    @Override
    public String buildKey(String titleId, int dataFormat) {
        return getCommandPrefix() + "memory " + CLIENT_NAME + " cluster";
    }
}
