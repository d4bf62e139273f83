package com.cisco.common.swing.components.fields;

import com.cisco.swing.field.InputField;

import java.awt.Component;

/**
 * A text input that carries its label, the name used in validation messages: the InputField
 * of the fields (TypedTextField and the fields built on it) under the name some validators use.
 */
public interface LabeledTextField extends InputField
{
    /** The field itself, as a component to focus or show an error at. */
    default Component getComponent()
    {
        return getTextComponent();
    }
}
