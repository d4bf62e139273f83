package com.cisco.idscommon.config;

import java.util.Iterator;

import org.jdom.Element;

/**
 * class which handles the <b>&lt;tMap&gt;</b> tag of the typedefs file. The child entries are the
 * key members of the map, in key order, and every one of them is required in a key (they are
 * marked selected). The valType, valName, valDescr and valGuiName attributes describe the one
 * data member each map entry holds; min and max bound the number of entries.
 */
public class RangedData extends ChoiceSetting
{
    int    minimum      = 0;
    /**
     * Same value as SchemaConstants.INT_MAX_DIGITS.
     */
    int    maximum      = 999999999;
    String valueType    = null;
    String valueName    = null;
    String valueDescr   = null;
    String valueGuiName = null;

    public RangedData(Element map)
    {
        super(map);

        // A non-numeric attribute throws NumberFormatException, which createTypedef turns into a
        // null typedef.
        String str = map.getAttributeValue(SchemaConstants.XML_MIN);
        if (str != null)
            minimum = Integer.parseInt(str);
        str = map.getAttributeValue(SchemaConstants.XML_MAX);
        if (str != null)
            maximum = Integer.parseInt(str);

        valueType    = map.getAttributeValue(SchemaConstants.XML_VAL_TYPE);
        valueName    = map.getAttributeValue(SchemaConstants.XML_VAL_NAME);
        valueDescr   = map.getAttributeValue(SchemaConstants.XML_VAL_DESCR);
        valueGuiName = map.getAttributeValue(SchemaConstants.XML_VAL_GUI_NAME);

        for (Iterator iter = orderedItems.iterator(); iter.hasNext();)
            ((ValueEntry)iter.next()).setSelected(true);
    }

    /**
     * The key members in key order.
     */
    public Iterator getEntryIterator()
    {
        return getItemIterator();
    }

    /**
     * The key member of the given name, or null.
     */
    public ValueEntry getEntry(String name)
    {
        return getItem(name);
    }

    public int getMinimum()
    {
        return minimum;
    }

    public int getMaximum()
    {
        return maximum;
    }

    public String getValueType()
    {
        return valueType;
    }

    public String getValueName()
    {
        return valueName;
    }

    public String getValueDescription()
    {
        return valueDescr;
    }

    public String getValueGuiName()
    {
        return valueGuiName;
    }
}
