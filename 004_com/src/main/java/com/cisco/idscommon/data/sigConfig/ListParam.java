/*
 * Parameter that holds a list of values in a ParamGroup and has no base, default, minimum or
 * maximum. Subclasses create the group. Cloning gives the copy its own group, and equality
 * compares the groups position by position.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.dmcommon.data.model.InputValidator;

public class ListParam extends BaseSimpleParam
{

    public ListParam(String name, String label, String description, boolean isOptional, boolean isEditable)
    {
        super(name, label, description, isOptional, isEditable, null, null, null, null);
        // Null until a subclass assigns a group; clone and equals both allow this state.
        valueList = null;
    }

    public ParamGroup getValueList()
    {
        return valueList;
    }

    public Object clone()
    {
        ListParam copy = (ListParam)super.clone();
        if(valueList != null)
        {
            copy.valueList = (ParamGroup)valueList.clone();
            copy.valueList.setParent2(copy);
        }
        return copy;
    }

    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof ListParam))
        {
            return false;
        }
        if(!super.equals(obj))
        {
            return false;
        }
        ListParam other = (ListParam)obj;
        // If either side has no group, the two are equal only when both have none.
        if(valueList == null || other.valueList == null)
        {
            return valueList == other.valueList;
        }
        // Groups of different size differ; same-size groups must match at every index under
        // InputValidator.objectsEqual.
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

    protected ParamGroup valueList;
}
