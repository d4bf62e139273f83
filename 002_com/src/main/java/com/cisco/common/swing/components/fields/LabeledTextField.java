package com.cisco.common.swing.components.fields;

import com.cisco.swing.field.TypedTextField;

import java.awt.Component;

/**
 * A text field that carries its label (the name used in validation messages): a TypedTextField
 * with the names some screens read it by.
 */
public class LabeledTextField extends TypedTextField
{
    public LabeledTextField()
    {
        super();
    }

    public LabeledTextField(String value, String label)
    {
        super(value, label);
    }

    public Component getComponent()
    {
        return this;
    }

    public String getValue()
    {
        return getTrimmedText();
    }
}
