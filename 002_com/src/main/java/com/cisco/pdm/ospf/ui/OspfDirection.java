/*
 * Enum pairing each data-layer filter direction with the label shown to the user, plus a reverse
 * lookup from data value to constant.
 */
package com.cisco.pdm.ospf.ui;

import java.util.HashMap;
import java.util.Map;

import com.cisco.pdm.pdmdata.ospf.OspfFilterRule;

enum OspfDirection {
    IN(OspfFilterRule.Direction.IN, "Inbound"), OUT(OspfFilterRule.Direction.OUT, "Outbound");

    private final String label;
    private final OspfFilterRule.Direction dataValue;
    /**
     * Filled once by the static block after both constants exist, so it holds exactly two entries.
     */
    private static final Map<OspfFilterRule.Direction,OspfDirection> DATA_VALUE_MAP =
    	new HashMap<OspfFilterRule.Direction,OspfDirection>();

    static
    {
        for (OspfDirection direction : values())
        {
        	DATA_VALUE_MAP.put(direction.dataValue, direction);
        }
    }

    private OspfDirection(OspfFilterRule.Direction dataValue, String label)
    {
        this.label = label;
        this.dataValue = dataValue;
    }

    public OspfFilterRule.Direction getDataValue()
    {
        return dataValue;
    }

    @Override
    public String toString()
    {
        // Returning the label means anything rendering the constant through toString shows
        // "Inbound" or "Outbound".
        return label;
    }

    /**
     * Given an OspfFilterRule.Direction data value, return its equivalent
     * OspfDirection
     *
     * @param value data value
     * @return instance of OspfDirection
     */
    public static OspfDirection fromDataValue(OspfFilterRule.Direction value)
    {
        // Returns null for any value that is not in the map, including null.
        return DATA_VALUE_MAP.get(value);
    }
}
