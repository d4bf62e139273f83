/*
 * Maps each area choice shown to the user to an OspfArea.AreaType and back, with toString giving
 * the display label.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.pdm.pdmdata.ospf2.OspfArea;

import java.util.HashMap;
import java.util.Map;

enum Ospfv3AreaType
{
    NORMAL (OspfArea.AreaType.NORMAL, "Normal"),
    NSSA (OspfArea.AreaType.NSSA, "NSSA"),
    STUB (OspfArea.AreaType.STUB, "Stub");

    private static final Map<OspfArea.AreaType, Ospfv3AreaType> BY_PDM_TYPE;

    private final String label;
    private final OspfArea.AreaType pdmType;

    /**
     * Enum constants exist before this block runs, so values() is complete here; fromPdmType
     * returns null for any type not listed above.
     */
    static
    {
        BY_PDM_TYPE = new HashMap<OspfArea.AreaType, Ospfv3AreaType>();

        for (Ospfv3AreaType value : values())
        {
            BY_PDM_TYPE.put(value.pdmType, value);
        }
    }

    private Ospfv3AreaType (OspfArea.AreaType pdmType, String label)
    {
        this.label = label;
        this.pdmType = pdmType;
    }

    public OspfArea.AreaType getPdmType()
    {
        return pdmType;
    }

    @Override
    public String toString()
    {
        return label;
    }

    public static Ospfv3AreaType fromPdmType(OspfArea.AreaType pdmType)
    {
        return BY_PDM_TYPE.get(pdmType);
    }
}
