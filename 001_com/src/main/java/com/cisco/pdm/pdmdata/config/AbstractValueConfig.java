/*
 * Stores one string value for subclasses and compares it in converted form. setEncryptedValue
 * passes the input through Md5Digest.toCryptString before storing it, and matchesValue passes a
 * candidate through the same call and compares the result with what is stored. Equality looks only
 * at that value.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.Md5Digest;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Base for config objects that hold a single encoded string value.
 */
public abstract class AbstractValueConfig extends ConfigObject

{
    public static final int CODE_ONE = 1;

    public static final int CODE_TWO = 2;

    public static final int CODE_THREE = 3;

    public static final int LENGTH_LIMIT = 32;

    public final static int MAX_LENGTH = 32;

    public final static int MIN_LENGTH = 1;

    public static String SPECIAL_CHARS = " ?";

    protected String value;

    public AbstractValueConfig(ConfigObject top)
    {
        super(top);
    }

    /**
     * Null is rejected, and setModified fires only when the value really changes, so setting the
     * same value again leaves the object unmodified.
     */
    public final void setValue(String valueString)
    {
        if (valueString == null)
            throw new IllegalArgumentException();

        if (!valueString.equals(value))
        {
            value = valueString;
            setModified();
        }
    }

    public final void setEncryptedValue(String valueString)
    {
        if (valueString == null)
            valueString = "";

        setValue(Md5Digest.toCryptString(valueString));
    }

    /**
     * This matches only if the stored value came from the same conversion, for example through
     * setEncryptedValue. A null candidate is treated as empty.
     */
    public final boolean matchesValue(String newValue)
    {
        if (newValue == null)
            newValue = "";

        return (Md5Digest.toCryptString(newValue).equals(value));
    }

    /**
     * Only value is compared, so instances of two different subclasses holding the same string are
     * equal.
     */
    public final boolean equals(Object obj)
    {
        if (!(obj instanceof AbstractValueConfig))
            return false;

        AbstractValueConfig temp = (AbstractValueConfig) obj;

        return bothEqual(value, temp.value);
    }

    public void generateDelete(Vector settings)
    {
        // Intentionally empty.
    }

    /**
     * Returns the position of the first special character in SPECIAL_CHARS order, not the leftmost
     * one. For "a?b c" the space is checked first, so 3 is returned rather than 1. Returns -1 when
     * no special character occurs.
     */
    public static int indexOfSpecial(String password)
    {
        if (password == null)
            throw new IllegalArgumentException();

        int index = -1;

        for (int i = 0; i < SPECIAL_CHARS.length(); i++)
        {
            index = password.indexOf(SPECIAL_CHARS.charAt(i));
            if (index >= 0)
                break;
        }
        return index;
    }
}
