/*
 * An AWT checkbox that joins the given group when constructed and carries one arbitrary object,
 * null until setValue, for handlers to read back.
 */
package com.cisco.idscommon.gui.alert;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;

public class ObjectCheckbox extends Checkbox
{

    private Object value;

    public ObjectCheckbox(String str, CheckboxGroup checkboxgroup)
    {
        super(str);
        value = null;
        setCheckboxGroup(checkboxgroup);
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
