/*
 * Extends a choice set with its element's default attribute, which is null when that attribute is
 * absent.
 */
package com.cisco.idscommon.config;

import org.jdom.Element;

public class DefaultChoiceSetting extends ChoiceSetting
{
    String defaultValue = null;

    public DefaultChoiceSetting(Element element)
    {
        super(element);
        defaultValue = element.getAttributeValue("default");
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

}
