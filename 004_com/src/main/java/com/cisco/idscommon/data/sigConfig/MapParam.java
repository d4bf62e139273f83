/*
 * Simple parameter that carries a map of options plus primary and secondary counts fixed at
 * construction. The map is held in a TreeMap built by TextUtils.copyAsStrings, both in the
 * constructor and in clone.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.idscommon.strings.TextUtils;

import java.util.TreeMap;

public class MapParam extends BaseSimpleParam
{

    public MapParam(String name, String label, String description, boolean isOptional, boolean isEditable, String baseValue, String defaultValue, String minValue, String maxValue, TreeMap paramMap, int primaryFrom, int secondaryFrom)
    {
        super(name, label, description, isOptional, isEditable, baseValue, defaultValue, minValue, maxValue);
        this.paramMap = null;
        this.paramMap = new TreeMap();
        // Fills a new TreeMap from the caller's map, so later additions to or removals from the
        // caller's map do not change this one.
        TextUtils.copyAsStrings(paramMap, this.paramMap);
        primaryCount = primaryFrom;
        secondaryCount = secondaryFrom;
    }

    public int getPrimaryCount()
    {
        return primaryCount;
    }

    public int getSecondaryCount()
    {
        return secondaryCount;
    }

    public TreeMap getParamMap()
    {
        return paramMap;
    }

    public Object clone()
    {
        MapParam copy = (MapParam)super.clone();
        // The copy gets a newly built map, so changes to either object's map do not reach the
        // other.
        copy.paramMap = new TreeMap();
        TextUtils.copyAsStrings(paramMap, copy.paramMap);
        return copy;
    }

    protected TreeMap paramMap;
    protected int primaryCount;
    protected int secondaryCount;
}
