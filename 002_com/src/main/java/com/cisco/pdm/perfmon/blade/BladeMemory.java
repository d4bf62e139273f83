package com.cisco.pdm.perfmon.blade;

import com.cisco.pdm.perfmon.cluster.CpuPerfmonBase;
import com.cisco.pdm.pdmdata.DeviceContext;

/**
 * Memory perfmon for the blade. Only the name and graph label differ from the base.
 */
public class BladeMemory extends CpuPerfmonBase {
  
  /** The name prefix used for BladeMemory perfmon data */
  public static final  String 			BLADE_MEMORY_NAME = "Blade Memory" ;

  /**
   * Construct a BladeMemory object with the default name
   */
  public BladeMemory(DeviceContext d) {
      super(BLADE_MEMORY_NAME, d);
  }

    @Override
    public String getLabel(String pName, int chassis_cluster) {
		// Arguments are ignored. The label is the prefix followed by "memory <vpn> cluster".
		return getLabelPrefix() + "memory " + vpn + " cluster" ;
	}
}
