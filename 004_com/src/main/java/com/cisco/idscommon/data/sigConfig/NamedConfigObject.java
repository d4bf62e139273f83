/*
 * Abstract configuration object that is identified by a mutable name and carries a parameter
 * group. Subclasses load the object, write it out and copy it. The group must be set by a subclass
 * before clone or equals is called, because both read it without a null check.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.data.base.IDSObject;

public abstract class NamedConfigObject extends IDSObject
{

    public NamedConfigObject(String name)
    {
        // Starts null; a subclass must assign the group before clone or equals is used.
        valueList = null;
        objectName = name;
    }

    public String getObjectName()
    {
        return objectName;
    }

    public void setObjectName(String name)
    {
        objectName = name;
    }

    public ParamGroup getValueList()
    {
        return valueList;
    }

    public abstract void load()
        throws Exception;

    public abstract void writeTo(StringBuffer stringbuffer)
        throws Exception;

    public abstract NamedConfigObject copy()
        throws Exception;

    public Object clone()
    {
        NamedConfigObject copy = (NamedConfigObject)super.clone();
        copy.valueList = (ParamGroup)valueList.clone();
        copy.valueList.setParent2(copy);
        return copy;
    }

    public void generateDelta(IDSObject object)
    {
    }

    public void generateDelete()
    {
    }

    /**
     * The object key is the current name, so setObjectName also changes the key.
     */
    public String getObjectKey()
    {
        return objectName;
    }

    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof NamedConfigObject))
        {
            return false;
        }
        if(!super.equals(obj))
        {
            return false;
        }
        NamedConfigObject other = (NamedConfigObject)obj;
        // Beyond super.equals, groups must have the same size and equal elements at each index.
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

    protected String objectName;
    protected ParamGroup valueList;
}
