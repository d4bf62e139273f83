/*
 * Abstract map parameter that also holds an ordered group of child values, which subclasses create
 * and fill through applyValue. Cloning gives the copy its own group, and equality adds an in-order
 * comparison of that group to the parent's checks.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.dmcommon.data.model.InputValidator;

import java.util.TreeMap;

public abstract class CompositeParam extends MapParam
{

    public CompositeParam(String name, String label, String description, boolean isOptional, boolean isEditable, String baseValue, String defaultValue, String minValue, String maxValue, TreeMap paramMap, int primaryFrom, int secondaryFrom)
    {
        super(name, label, description, isOptional, isEditable, baseValue, defaultValue, minValue, maxValue, paramMap, primaryFrom, secondaryFrom);
        // Both counts are reset to 1 after the super call, so the primaryFrom and secondaryFrom
        // arguments have no lasting effect here.
        primaryCount = 1;
        secondaryCount = 1;
    }

    public ParamGroup getValueList()
    {
        return valueList;
    }

    public Object clone()
    {
        CompositeParam copy = (CompositeParam)super.clone();
        if(valueList != null)
        {
            // The cloned group is reparented to the copy so that its elements resolve to the copy,
            // not the original.
            copy.valueList = (ParamGroup)valueList.clone();
            copy.valueList.setParent2(copy);
        }
        return copy;
    }

    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof CompositeParam))
        {
            return false;
        }
        if(!super.equals(obj))
        {
            return false;
        }
        CompositeParam other = (CompositeParam)obj;
        // Lists of different length differ at once; otherwise each position is compared with
        // InputValidator.objectsEqual, so the same values in another order are unequal.
        if(valueList.size() != other.valueList.size())
        {
            return false;
        }
        int count = valueList.size();
        for(int index = 0; index < count; index++)
        {
            if(!InputValidator.objectsEqual(valueList.elementAt(index), other.valueList.elementAt(index)))
            {
                return false;
            }
        }

        return true;
    }

    public abstract void applyValue(boolean flag, String s)
        throws Exception;

    /**
     * Stays null until a subclass constructor assigns a concrete group.
     */
    protected ParamGroup valueList = null;
}
