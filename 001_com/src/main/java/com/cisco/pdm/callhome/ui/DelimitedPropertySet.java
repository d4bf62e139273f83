/*
 * Keeps a set of strings in one user-preference entry as a single string joined by the delimiter,
 * ";" by default, and reads it back by splitting. For example, the set {a, b} is saved as "a;b" or
 * "b;a", since HashSet order is not fixed.
 */
package com.cisco.pdm.callhome.ui;

import com.cisco.applet.support.UserPreferences;

import java.util.HashSet;

public class DelimitedPropertySet
{
    protected final String propertyName;
    protected String delimiter = ";";

    public DelimitedPropertySet(String propName)
    {
        if (propName == null || propName.trim().length() == 0)
        {
            throw new IllegalArgumentException("propName cannot be empty");
        }
        propertyName = propName;
    }

    public HashSet<String> getValues()
    {
        HashSet<String> values = new HashSet<String>();

        String fieldValues = UserPreferences.getValue(propertyName);
        if (fieldValues != null)
        {
            // split treats the delimiter as a regular expression. ";" has no special meaning
            // there.
            String[] addrs = fieldValues.split(delimiter);
            for (String addr: addrs)
            {
                values.add(addr);
            }
        }

        return values;
    }

    public void setValues(HashSet<String> subscribers)
    {
        // An empty set leaves text null, and that null is what gets stored.
        String text = null;
        for (String s1: subscribers)
        {
            if (text == null)
            {
                text = s1;
            }
            else
            {
                text += delimiter + s1;
            }
        }

        UserPreferences.setValue(propertyName, text);
    }
}
