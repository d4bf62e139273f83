/*
 * Links the PDM redistribution route types to constants that display as labels such as NSSA
 * External 1. The static block fills BY_PDM_TYPE from values() after all five constants are built,
 * so fromPdmType can turn a PDM route type back into its constant.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.ospf2.Redistribution;
import com.cisco.pdm.pdmdata.ospf2.Redistribution.RouteType;

import java.util.HashMap;
import java.util.Map;

enum ExternalRouteType {
	INTERNAL(Redistribution.RouteType.INTERNAL, "Internal"), 
	EXTERNAL1(RouteType.EXTERNAL1, "External 1"), 
	EXTERNAL2(RouteType.EXTERNAL2,"External 2"), 
	NSSA_EXTERNAL1(RouteType.NSSA_EXTERNAL1, "NSSA External 1"), 
	NSSA_EXTERNAL2(RouteType.NSSA_EXTERNAL2, "NSSA External 2");
	private final String label;
	private final RouteType pdmType;
	private final static Map<RouteType,ExternalRouteType> BY_PDM_TYPE = new HashMap<RouteType, ExternalRouteType>();
	static {
		for (ExternalRouteType i : values())
			BY_PDM_TYPE.put(i.pdmType, i);
	}
	private ExternalRouteType(final Redistribution.RouteType pdmType,
			final String label) {
		this.label = label;
		this.pdmType = pdmType;
	}

	public Redistribution.RouteType getPdmType() {
		return pdmType;
	}

	@Override
	public String toString() {
		return label;
	}

	public static ExternalRouteType fromPdmType(final RouteType pdmType) {
		// A route type absent from the table, or null, gives null.
		return BY_PDM_TYPE.get(pdmType);
	}
}
