package com.cisco.swing.field;

/**
 * Extension to TypedTextField that provide get/set access to text
 * values in integral numeric types. Empty fields or invalid values
 * indicated by returned value of <code>{-1, -2}</code>
 * <p>
 * Integer fields are numerical only and decimal point may not be used.
 */
public class NumberField extends TypedTextField
{
	/** returned from get*Value() when textfield is empty */
    public static final int emptyValue = -1;

	/** returned when text is invalid numeric */
    public static final int invalidValue = -2;

    /**
     * Create new numeric field with constrained size
     *
     * @param columns number of columns
     * @param maxLength length limit of the input filter
     */
    public NumberField(int columns, int maxLength)
    {
        // The implicit TYPE_FREE configuration with -1 installs no filter, so the numeric filter
        // below is the only one applied.
        super();
        setColumns(columns);
        configure(TYPE_NUMERIC, maxLength);
    }

    public NumberField(int maxCols)
    {
		// Width and length limit are the same, e.g. NumberField(5) shows 5 columns and limits
		// input to 5 characters.
		this(maxCols, maxCols);
    }

    public NumberField()
    {
		// setFieldType passes a length limit of -1.
		setFieldType(TYPE_NUMERIC);
    }

    public int getIntValue()
    {
        // Whitespace-only text also counts as empty and returns -1.
        if (getText().trim().equals("")) return emptyValue;

        try
        {
            return Integer.parseInt(getText().trim() );
        }
        catch (Exception e)
        {
            // Values outside the int range fail to parse, e.g. "3000000000" returns -2 here while
            // getLongValue returns 3000000000.
            return invalidValue; // Invalid number
        }
    }

    public void setIntValue(int i)
    {
        setText(Integer.toString(i));
    }

    public long getLongValue()
    {
        // The int sentinel -1 is widened to long.
        if (getText().trim().equals("")) return emptyValue;

        try
        { return Long.parseLong(getText().trim()); }
        catch (Exception e)
        { return invalidValue; } // Invalid number
    }

    public void setLongValue(long l)
    {
        setText(Long.toString(l));
    }

    // The further names the screens call these members by.

    public int getValue()
    {
        return getIntValue();
    }

    public int getEnteredValue()
    {
        return getIntValue();
    }

    public int getNumericValue()
    {
        return getIntValue();
    }

    public int getNumber()
    {
        return getIntValue();
    }

    public void setValue(int i)
    {
        setIntValue(i);
    }

    public void setNumericValue(int i)
    {
        setIntValue(i);
    }

    public void setValue(long l)
    {
        setLongValue(l);
    }

    public boolean isEmpty2()
    {
        return isBlank();
    }

    public boolean isEmptyText()
    {
        return isBlank();
    }

    public String getValueText()
    {
        return getTrimmedText();
    }

    public String getFieldText()
    {
        return getTrimmedText();
    }

    public void setFieldName(String label)
    {
        setLabel(label);
    }

    public void setDisplayName(String label)
    {
        setLabel(label);
    }

    public void setLabelText(String label)
    {
        setLabel(label);
    }

    public void setReadOnly(boolean readOnly)
    {
        setEditable(!readOnly);
    }
}
