package com.cisco.pdm.perfmon.blade;

import com.cisco.pdm.perfmon.cluster.TilePerfmonBase;
import com.cisco.pdm.pdmdata.DeviceContext;

import java.util.Vector;

/**
 * Tile perfmon for the blade. Only the data name differs from the base.
 */
public class BladeTilePerfmon extends TilePerfmonBase {
	
	/** The prefix used to identity all Blade Tile perfmon data names */
    public static final String	BLADE_TILE_PERFMON_NAME = "Blade Tile Perfmon";
	
    /**
     * Construct a new BladeTilePerfmon object with the given tiles
     * @param tiles A vector of tile names to be used by this perfmon
     */
    public BladeTilePerfmon(Vector<String> tiles, DeviceContext d) {
        // The tile list is passed to the base unchanged.
        super(BLADE_TILE_PERFMON_NAME, tiles, d);
    }
}
