/*
 * Editable simple parameter that remembers its schema item and checks candidate values against it
 * when that item is a VariableItem.
 */
package com.cisco.idscommon.data.sigConfig.signature;

import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config.SchemaItem;
import com.cisco.idscommon.config.VariableItem;
import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;

import java.util.Vector;

public class ValueParam extends BaseSimpleParam
{

    public ValueParam(String xmlName, String title, String description, boolean isOptional, String baseValue, String defaultValue, String minLength, String maxLength)
    {
        super(xmlName, title, description, isOptional, true, baseValue, defaultValue, minLength, maxLength);
        source = null;
    }

    /**
     * Errors come only from a VariableItem source; with any other source the vector stays empty,
     * so the method returns true. The formatted errors are added to the message in either case,
     * and the result is true only when no errors were collected.
     */
    public boolean appendValues(String values, StringBuffer message)
    {
        Vector v = new Vector();
        if(source != null && (source instanceof VariableItem))
        {
            VariableItem item = (VariableItem)source;
            item.validateInto(v, values);
        }
        message.append(ConfigUtil.formatErrors(v));
        return v.size() == 0;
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
