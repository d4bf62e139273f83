package com.cisco.pdm.gui.common.fields;

import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

/**
 * A text field bounded by a field type and a length limit: a BoundedTextField under the name
 * some screens use.
 */
public class TextInputField extends BoundedTextField
{
    public TextInputField()
    {
        super();
    }

    public TextInputField(int fieldType)
    {
        super(fieldType);
    }
}
