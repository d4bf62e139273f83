/*
 * Turns a ConfigObject into the semicolon-joined text of the items that the current device reports
 * as added for it. It does so only when called with the shared bindContext; any other object or
 * context gives null. Conversion runs one way only: fromString returns null and supportFromString
 * reports false.
 */
package com.cisco.pdm.widgets;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.Mergeable;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.util.Collection;

public class BindingConverter implements ObjectConverter {

    /**
     * Callers must pass this exact instance, because toString compares contexts by reference, not
     * by name.
     */
    public static ConverterContext bindContext = new ConverterContext("Bind");

    @Override
    public String toString(Object object, ConverterContext context) {
        if (object instanceof ConfigObject && context==bindContext) {
            Collection<Mergeable> objects = MainFrameController.currentDevice().getAddedItems((ConfigObject) object);
            // Starting from null lets the first item go in without a leading separator, so items
            // A, B, C give "A;B;C". With no added items the method returns null, not an empty
            // string.
            String objectsString = null;
            for (Mergeable o : objects) {
                if (objectsString==null)
                    objectsString = o.toString();
                else
                    objectsString += (";" + o.toString());
            }
            return objectsString;
        }
        return null;
    }

    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    @Override
    public Object fromString(String string, ConverterContext context) {
        return null;
    }

    @Override
    public boolean supportFromString(String string, ConverterContext context) {
        return false;
    }
}
