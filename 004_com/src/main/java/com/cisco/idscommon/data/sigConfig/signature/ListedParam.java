/*
 * Editable composite parameter that mirrors a schema UnionData item, keeping a SigConfigCloner as
 * its value group. applyValue changes the current value on the union item, looks the item up again
 * by name in the parent, and copies its first child into the cloner. The result becomes the new
 * source, so setSource must have given a UnionData before applyValue runs. getOptions reads
 * enumerated choices from the union's type definitions.
 */
package com.cisco.idscommon.data.sigConfig.signature;

import com.cisco.idscommon.config.BaseType;
import com.cisco.idscommon.config.EnumType;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.UnionData;
import com.cisco.idscommon.data.base.IDSObject;
import com.cisco.idscommon.data.sigConfig.CompositeParam;

import java.util.Iterator;
import java.util.TreeMap;

public class ListedParam extends CompositeParam
{

    public ListedParam(IDSObject parent, String xmlName, String title, String description, boolean isOptional, String defaultValue, String minLength, 
            String maxLength, TreeMap valueMap)
    {
        super(xmlName, title, description, isOptional, true, "", defaultValue, minLength, maxLength, valueMap, 1, 1);
        source = null;
        // The value group is a SigConfigCloner, which applyValue casts back to that type.
        valueList = new SigConfigCloner(this);
    }

    public void applyValue(boolean pastValue, String newValue)
        throws Exception
    {
        SigConfigCloner cloner = (SigConfigCloner)valueList;
        // The group is cleared before any change, so it ends up holding only what the re-fetched
        // item supplies.
        cloner.clear2();
        UnionData u = (UnionData)source;
        // The parent is taken before the value changes, so the item can be found again by name
        // afterward.
        SchemaItem parent = u.getParent();
        // When pastValue is true, the current value is cleared and the union is validated against
        // its parent. Otherwise the new value is stored and an item built from it is passed to
        // isDeletable.
        if(pastValue)
        {
            setCurrentValue(null);
            u.validateWithParent();
        } else
        {
            setCurrentValue(newValue);
            u.isDeletable(u.createItem(newValue));
        }
        // The item is found again by xmlName, and only its first child, if any, is copied into the
        // group.
        u = (UnionData)parent.findItem(xmlName);
        Iterator it = u.iterator2();
        if(it.hasNext()) 
            cloner.copyNode(cloner, (SchemaItem)it.next(), pastValue);
        source = u;
    }

    /**
     * Returns the enum values keyed by GUI name for the type that guiName names in the union
     * source; it returns null when the source is not a UnionData or that type is not an EnumType.
     */
    public TreeMap getOptions(String guiName)
    {
        Signature sig = (Signature)getSigConfigOwner(this);
        if(source != null && (source instanceof UnionData))
        {
            UnionData u = (UnionData)source;
            BaseType baseType = u.getTypeDefFor(guiName);
            if(baseType != null && (baseType instanceof EnumType))
            {
                EnumType enumType = (EnumType)baseType;
                return enumType.getValuesByGuiName();
            }
        }
        return null;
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
