package com.cisco.pdm.perfmon.blade;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.perfmon.cluster.CounterBase;
import com.cisco.pdm.pdmdata.DeviceContext;

public class BladeTileCounter extends CounterBase {

	/** The prefix used to identity all Blade Tile counters */
    public static final String BLADE_TILE_PREFIX = "Blade Tile ";
    
    /**
     * Construct a BladeTileCounter object with a default name
     */
    public BladeTileCounter(String tileName, DeviceContext d) {
        super(tileName, BLADE_TILE_PREFIX, d);
    }
    
    /**
     * Look up the value of the given Blade Tile counter in the shared counter map.
     * @param counterName The name of the counter to read or return
     * @return The value of the given counter
     */
    @Override
    protected long readValue(String counterName) {
      // Unboxes the map value. A missing counter gives null and a NullPointerException, and a
      // value that is not a Long throws ClassCastException.
      return (Long)AppState.getCounterMap().get(counterName) ;
    }

}
