package com.cisco.pdm.ui.widgets.fields;

import com.cisco.swing.field.DocumentUpdateListener;
import com.cisco.swing.field.TypedTextField;

import javax.swing.JButton;

/**
 * A text field whose input is bounded by a field type and a length limit: a TypedTextField
 * (free text by default) under the name the screens use, with their names for its label, its
 * trimmed text and its bound buttons.
 */
public class BoundedTextField extends TypedTextField
{
    private boolean required;

    public BoundedTextField()
    {
        super();
    }

    public BoundedTextField(int fieldType)
    {
        super(fieldType);
    }

    public BoundedTextField(int fieldType, int maxLength)
    {
        super(fieldType, maxLength);
    }

    public BoundedTextField(String value, String label)
    {
        super(value, label);
    }

    public String getValue()
    {
        return getTrimmedText();
    }

    public String getInputText()
    {
        return getTrimmedText();
    }

    public void setFieldName(String label)
    {
        setLabel(label);
    }

    public String getFieldName()
    {
        return getLabel();
    }

    /**
     * Shows the hint as the field's tool tip.
     */
    public void hint(String text)
    {
        setToolTipText(text);
    }

    /**
     * Tells a listener of the page (one that takes document updates) when the text changes.
     */
    public void attachTo(Object listener)
    {
        if (listener instanceof DocumentUpdateListener)
            addChangeListener((DocumentUpdateListener) listener);
    }

    public void setDefaultButton(JButton button)
    {
        bindButton(button);
    }

    public void setAccessibleText(String text)
    {
        getAccessibleContext().setAccessibleName(text);
    }

    public void setLocked(boolean locked)
    {
        setEditable(!locked);
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public boolean isRequired()
    {
        return required;
    }
}
