package com.cisco.pdm.ui;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.StringConverter;

import java.util.Map;

/**
 * Utility class for combo boxes implemented in JIDE
 **/
abstract class MappedStringConverter extends StringConverter   {
	protected Map<Object, String> valueMap;
    protected ConverterContext context;
    
    MappedStringConverter(Map<Object, String> valueMap, ConverterContext context) {
        this.valueMap = valueMap;
        this.context = context;
    }
   
    /**
     * We don't support fromString
     */
    public boolean supportFromString(String object, ConverterContext context) {
        // Conversion is one-way; text is never turned back into a key.
        return false;
    }
    
    /**
     * Because the values in the combo is the definition of keys
     * we need to find the actual data value for the given index
     */
    public String toString(Object object, ConverterContext context) {
        // Keys without a mapping, or mapped to null, fall back to the default string conversion.
        String result = valueMap.get(object);
        return result != null ? result : super.toString(object, context);
    }
    
    /**
     * Key order follows the map's own iteration order.
     */
    Object[] getKeys() { return valueMap.keySet().toArray(); }
    ConverterContext getContext() { return context; }
   
}
