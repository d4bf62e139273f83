package com.cisco.pdm.perfmon.blade;

import com.cisco.pdm.perfmon.cluster.ClusterPerfmon;
import com.cisco.pdm.pdmdata.DeviceContext;

/***************************************************************************
 * BladePerfmon represents the perfmon data for the current blade server
 ***************************************************************************/
public class BladePerfmon extends ClusterPerfmon {

	/** The prefix used to identity all blade perfmon data names */
    public static final String	BLADE_PERFMON_NAME = "Blade Perfmon";

	/**
   * Construct a BladePerfmon object with the default name
   */
    public BladePerfmon(DeviceContext d) {
        // Same parsing as ClusterPerfmon, under the "Blade Perfmon" name.
        super(BLADE_PERFMON_NAME, d);
  }

  @Override
  public String getLabel(String pName, int chassis_cluster) { 
	  // Arguments are ignored. The label matches ClusterPerfmon's "cpu <vpn> cluster" form.
	  return getLabelPrefix() + "cpu " + vpn + " cluster" ;
  }
}
