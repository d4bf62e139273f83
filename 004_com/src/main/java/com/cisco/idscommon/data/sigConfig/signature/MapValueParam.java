/*
 * Editable map parameter with an empty base value that remembers the schema item it was built
 * from.
 */
package com.cisco.idscommon.data.sigConfig.signature;

import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.data.sigConfig.MapParam;

import java.util.TreeMap;

public class MapValueParam extends MapParam
{

    public MapValueParam(String xmlName, String title, String description, boolean isOptional, String defaultValue, String minLength, String maxLength, TreeMap valueMap, 
            int primaryFrom, int secondaryFrom)
    {
        // Unlike CompositeParam, the primary and secondary counts given by the caller are kept.
        super(xmlName, title, description, isOptional, true, "", defaultValue, minLength, maxLength, valueMap, primaryFrom, secondaryFrom);
        source = null;
    }

    public void setSource(SchemaItem item)
    {
        source = item;
    }

    public SchemaItem getSource()
    {
        return source;
    }

    private SchemaItem source;
}
