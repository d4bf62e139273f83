/*
 * Editable list parameter whose value group is a SigConfigCloner and which remembers the schema
 * item it was built from.
 */
package com.cisco.idscommon.data.sigConfig.signature;

import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.data.sigConfig.ListParam;

public class TypedParam extends ListParam
{

    public TypedParam(String xmlName, String title, String description, boolean isOptional)
    {
        super(xmlName, title, description, isOptional, true);
        source = null;
        valueList = new SigConfigCloner(this);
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
