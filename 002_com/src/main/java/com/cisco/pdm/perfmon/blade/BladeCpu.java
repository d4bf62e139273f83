package com.cisco.pdm.perfmon.blade;

import com.cisco.pdm.perfmon.cluster.ItemBase;
import com.cisco.pdm.pdmdata.DeviceContext;

/**
 * Blade CPU data, with its own name and graph label.
 */
public class BladeCpu extends ItemBase {
	   
	/** The prefix used to identity all Blade CPU perfmon data names */
    public static final String	BLADE_CPU_NAME = "Blade CPU";
	   
    /**
     * Construct a BladeCpu object with a default name
     */
    public BladeCpu(DeviceContext d) {
        super(BLADE_CPU_NAME, d);
    }

    /**
     * Get the label to use when displaying a graph using Blade CPU sources 
     * @param pName Not used
     * @param chassis_cluster Not used
     * @return String containing the label
     */
    @Override
    public String getLabel(String pName, int chassis_cluster) {
		// Arguments are ignored. The label is the prefix followed by "cpu <vpn> cluster".
		return getLabelPrefix() + "cpu " + vpn + " cluster" ;
    }
}
