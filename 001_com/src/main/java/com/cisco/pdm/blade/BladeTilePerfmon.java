/*
 * Per-member perfmon graph for blade tiles named "Blade Tile Perfmon", which passes the given
 * titles and context to the parent unchanged.
 */
package com.cisco.pdm.blade;

import com.cisco.pdm.cluster.graph.ClusterMemberPerfmon;
import com.cisco.pdm.pdmdata.ServiceContext;

import java.util.Vector;

public class BladeTilePerfmon extends ClusterMemberPerfmon {
    public final static String TILE_PERFMON_NAME = "Blade Tile Perfmon";

    public BladeTilePerfmon(Vector<String> titles, ServiceContext ctx) {
        super(TILE_PERFMON_NAME, titles, ctx);
    }
}
