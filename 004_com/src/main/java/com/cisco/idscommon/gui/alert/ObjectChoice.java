/*
 * An AWT drop-down list that holds one caller-supplied object beside its items; the object is null
 * until setValue.
 */
package com.cisco.idscommon.gui.alert;

import java.awt.Choice;

public class ObjectChoice extends Choice
{

    private Object value;

    public ObjectChoice()
    {
        value = null;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }
}
