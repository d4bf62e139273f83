/*
 * Serves RADIUS accounting policy maps, by building a new map for each name or by returning the
 * shared instance for a protection level.
 */
package com.cisco.pdm.pdmdata.radius;

import com.cisco.pdm.pdmdata.classmatch.InspectMapLookup;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;

public class RadiusAccountingFactory implements InspectMapLookup {
  @Override
  public InspectPolicyMap findPolicyMap(String mapName) {
    return new RadiusAccounting(mapName);
  }
  
  @Override
  public String getMapType() {
	return RadiusAccounting.MAP_TYPE;
  }
  
  @Override
  public InspectPolicyMap findPolicyMapAt(int level) {
	return RadiusAccounting.lookupPolicyMap(level);
  }
}
