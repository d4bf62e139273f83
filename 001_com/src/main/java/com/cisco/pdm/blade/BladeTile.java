/*
 * Per-member CPU graph for a blade tile, built from an id and the "Blade Tile " prefix, which are
 * handed to the parent class.
 */
package com.cisco.pdm.blade;

import com.cisco.pdm.cluster.graph.ClusterMemberCpu;
import com.cisco.pdm.pdmdata.ServiceContext;

public class BladeTile extends ClusterMemberCpu {
    public final static String TILE_PREFIX = "Blade Tile ";

    public BladeTile(String id, ServiceContext ctx) {
        super(id, TILE_PREFIX, ctx);
    }

    @Override
    public String buildKey(String titleId, int dataFormat) {
        return null;
    }
}
