package com.cisco.pdm.ui.widgets.fields;

import com.cisco.swing.field.NumberField;
import com.cisco.ui.widgets.EnterKeyButton;

/**
 * A field that accepts digits only: a NumberField (columns and length limit from the
 * constructor, int and long values) under the name the screens use.
 */
public class NumericField extends NumberField
{
    public NumericField()
    {
        super();
    }

    public NumericField(int maxCols)
    {
        super(maxCols);
    }

    public NumericField(int columns, int maxLength)
    {
        super(columns, maxLength);
    }

    /**
     * Restricts the input to digits again, as the constructors do.
     */
    public void setNumbersOnly(boolean numbersOnly)
    {
        setFieldType(numbersOnly ? TYPE_NUMERIC : TYPE_FREE);
    }

    public String getFieldName()
    {
        return getLabel();
    }

    /** Turns b on whenever the text changes: the screens' names for attachApplyButton. */
    public void attachButtons(EnterKeyButton b)
    {
        attachApplyButton(b);
    }

    public void bindActionButtons(EnterKeyButton b)
    {
        attachApplyButton(b);
    }
}
