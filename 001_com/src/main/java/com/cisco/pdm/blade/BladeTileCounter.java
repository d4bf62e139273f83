/*
 * Per-member memory graph for a blade tile with the "Blade Tile " prefix; it reads each member's
 * memory value from AppState's shared size map, keyed by serial number.
 */
package com.cisco.pdm.blade;

import com.cisco.pdm.cluster.graph.ClusterMemberMemory;
import com.cisco.pdm.pdmdata.ServiceContext;
import com.cisco.pdm.support.AppState;

public class BladeTileCounter extends ClusterMemberMemory {
    public final static String TILE_COUNTER_PREFIX = "Blade Tile ";

    public BladeTileCounter(String id, ServiceContext ctx) {
        super(id, TILE_COUNTER_PREFIX, ctx);
    }

    @Override
    protected long getMemoryValue(String serialNum) {
        return AppState.getSizeMap().get(serialNum);
    }
}
