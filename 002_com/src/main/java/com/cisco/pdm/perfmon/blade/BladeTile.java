package com.cisco.pdm.perfmon.blade;

import com.cisco.pdm.perfmon.cluster.TileBase;
import com.cisco.pdm.pdmdata.DeviceContext;

/**
 * A single blade tile, named with the "Blade Tile " prefix.
 */
public class BladeTile extends TileBase {
	
	/** The prefix used to identify this blade tile */
	public static final String  BLADE_TILE_PREFIX = "Blade Tile ";

    /**
     * Construct a BladeTile object with a default name
     * @param tileName The name to be used for the tile being represented
     */
    public BladeTile(String tileName, DeviceContext d) {
        super(tileName, BLADE_TILE_PREFIX, d);
    }

	/**
	 * BladeTile does not use graphable data
	 */
    @Override
    public String getLabel(String pName, int chassis_cluster) { 
    	// Always null, because blade tiles have no graph label.
    	return null;
    }
}
