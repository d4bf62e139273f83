/*
 * Abstract configuration entry with a name and a parameter group that it owns. Subclasses supply
 * the two key parts, the descriptive fields, and how the entry refreshes and writes itself out.
 * The object key joins the two key parts, equality looks only at the value groups, and a clone
 * gets its own group.
 */
package com.cisco.idscommon.data.sigConfig;

import com.cisco.dmcommon.data.model.InputValidator;
import com.cisco.idscommon.data.base.IDSObject;

public abstract class ConfigEntry extends IDSObject
{

    public ConfigEntry(IDSObject parent, String s)
    {
        super(parent);
        configName = "idconf";
        valueList = null;
        // A null name is rejected before any group is created, so a constructed entry always has a
        // non-null name and group.
        if(s == null)
        {
            throw new IllegalArgumentException();
        } else
        {
            configName = s;
            // The group is created with this entry as its parent.
            valueList = new ParamGroup(this);
            return;
        }
    }

    public ParamGroup getValueList()
    {
        return valueList;
    }

    /**
     * Builds "first-second"; for example, first key "1000" and second key "0" give "1000-0". If
     * either part is null the whole key is null.
     */
    public String getObjectKey()
    {
        String s = getFirstKey();
        String s1 = getSecondKey();
        if(s == null || s1 == null)
        {
            return null;
        } else
        {
            return (new StringBuffer()).append(s).append("-").append(s1).toString();
        }
    }

    public abstract void refresh()
        throws Exception;

    public abstract boolean writeDetails(StringBuffer stringbuffer)
        throws Exception;

    public void generateDelta(IDSObject object)
    {
    }

    public void generateDelete()
    {
    }

    /**
     * Only the value groups are compared, so two entries with different names or keys but equal
     * groups are equal.
     */
    public boolean equals(Object obj)
    {
        if(obj == null || !(obj instanceof ConfigEntry))
        {
            return false;
        } else
        {
            ConfigEntry other = (ConfigEntry)obj;
            return InputValidator.objectsEqual(other.getValueList(), getValueList());
        }
    }

    public Object clone()
    {
        ConfigEntry copy = (ConfigEntry)super.clone();
        if(valueList != null)
        {
            // The copy's group is a clone reparented to the copy, so edits to one entry's values
            // do not reach the other.
            copy.valueList = (ParamGroup)valueList.clone();
            copy.valueList.setParent2(copy);
        }
        return copy;
    }

    public abstract String getFirstKey();

    public abstract String getSecondKey();

    public abstract String getTypeName();

    public abstract String getDescription();

    public abstract String getValueType();

    public abstract String getDefaultValue();

    public abstract String getCategory();

    public abstract String getPriority();

    public abstract String getStatus();

    public abstract String getTag();

    protected String configName;
    protected ParamGroup valueList;
}
